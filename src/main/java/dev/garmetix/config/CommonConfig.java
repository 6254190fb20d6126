/*
 * Defines the common config spec with one top-level boolean, logServerStart, which defaults to
 * true. No section is pushed, and SPEC is built once in the static initializer.
 */
package dev.garmetix.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class CommonConfig {
  public static final ForgeConfigSpec SPEC;
  public static final ForgeConfigSpec.BooleanValue LOG_SERVER_START;

  static {
    ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
    LOG_SERVER_START = builder
      .comment("Log Garmetix initialization when a server starts.")
      .define("logServerStart", true);
    SPEC = builder.build();
  }

  private CommonConfig() {}
}
