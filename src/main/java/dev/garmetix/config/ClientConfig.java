/*
 * Builds the client config spec once in the static initializer, with four visual settings under a
 * "visuals" section. Each public field is a handle into that one SPEC, so a value read through a
 * field comes from the same built spec.
 */
package dev.garmetix.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ClientConfig {
  public static final ForgeConfigSpec SPEC;
  public static final ForgeConfigSpec.EnumValue<HudSide> HUD_SIDE;
  public static final ForgeConfigSpec.DoubleValue HUD_SCALE;
  public static final ForgeConfigSpec.DoubleValue TRANSFORMATION_SCREEN_SHAKE;
  public static final ForgeConfigSpec.BooleanValue TRANSFORMATION_FLASH;

  static {
    ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
    builder.comment("Reserved visual preferences; no HUD or transformations in M0.")
      .push("visuals");
    HUD_SIDE = builder.defineEnum("hudSide", HudSide.LEFT);
    // The default is 1.0 and the allowed range is 0.5 to 2.0. Forge corrects a file value outside
    // that range when it loads the config.
    HUD_SCALE = builder.defineInRange("hudScale", 1.0D, 0.5D, 2.0D);
    // The default of 1.0 sits at the top of the allowed range, so the setting can only be turned
    // down.
    TRANSFORMATION_SCREEN_SHAKE = builder.defineInRange("transformationScreenShake", 1.0D, 0.0D, 1.0D);
    TRANSFORMATION_FLASH = builder.define("transformationFlash", true);
    // pop closes the "visuals" section before build, so the builder is back at root level when the
    // spec is built.
    builder.pop();
    SPEC = builder.build();
  }

  private ClientConfig() {}

  public enum HudSide {
    LEFT,
    RIGHT,
    HIDDEN
  }
}
