/*
 * Defines the server config spec with one boolean, allowHybrids, which defaults to true. It sits
 * in a "general" section that is pushed and then popped before SPEC is built.
 */
package dev.garmetix.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ServerConfig {
  public static final ForgeConfigSpec SPEC;
  public static final ForgeConfigSpec.BooleanValue ALLOW_HYBRIDS;

  static {
    ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
    builder.comment("Garmetix world rules.").push("general");
    ALLOW_HYBRIDS = builder.define("allowHybrids", true);
    builder.pop();
    SPEC = builder.build();
  }

  private ServerConfig() {}
}
