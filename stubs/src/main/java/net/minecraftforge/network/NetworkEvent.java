// Stand-in for Forge's NetworkEvent: plain replacement so the mod runs without the game.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        /** Host-side: sender is the sending player on the server side, null on the client side. */
        public Context(ServerPlayer sender) { this.sender = sender; }

        public ServerPlayer getSender() { return sender; }

        /** Consumers run on the main thread already (there is one thread), so the work runs now. */
        public void enqueueWork(Runnable work) { work.run(); }

        /** consumerMainThread marks its packets handled itself, as in Forge, so the flag changes nothing. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
