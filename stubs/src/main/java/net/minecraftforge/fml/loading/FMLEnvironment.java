// Stand-in for Forge's FMLEnvironment: plain replacement so the mod runs without the game.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The side this JVM plays; the launcher sets CLIENT when it runs a client beside the server. */
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {}
}
