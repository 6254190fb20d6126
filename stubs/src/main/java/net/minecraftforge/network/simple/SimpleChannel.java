// Stand-in for Forge's SimpleChannel: plain replacement so the mod runs without the game.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Messages are encoded into a buffer (index byte, then the encoder's bytes), decoded from it and
 * handed to the consumer on the receiving side, in this JVM.
 */
public class SimpleChannel {
    /** Host-side: the player whose client runs in this JVM, or null when only the server runs. */
    public static ServerPlayer client;

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    private record Message<M>(int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(type, index, direction);
    }

    /** From the client to the server; the sender is the client's player. Nothing is sent without a client. */
    public void sendToServer(Object message) {
        if (client != null) transmit(message, NetworkDirection.PLAY_TO_SERVER, client, true);
    }

    /** From the server to the target players' clients: only the one client in this JVM receives it. */
    public void send(PacketDistributor.PacketTarget target, Object message) {
        for (ServerPlayer player : target.players()) transmit(message, NetworkDirection.PLAY_TO_CLIENT, null, player == client);
    }

    /** Answers a received message: back to the sending player's client, or from the client to the server. */
    public void reply(Object message, NetworkEvent.Context context) {
        if (context.getSender() != null) send(PacketDistributor.PLAYER.with(context::getSender), message);
        else sendToServer(message);
    }

    @SuppressWarnings("unchecked")
    private <M> void transmit(M message, NetworkDirection direction, ServerPlayer sender, boolean received) {
        Message<M> sent = (Message<M>) byType.get(message.getClass());
        if (sent == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + name);
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.writeByte(sent.index());
        sent.encoder().accept(message, buffer);
        if (!received) return;
        Message<Object> arrived = (Message<Object>) byIndex.get((int) buffer.readUnsignedByte());
        // A message registered for the other direction is dropped by the receiver.
        if (arrived.direction() != direction) return;
        Object decoded = arrived.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        arrived.consumer().accept(decoded, () -> context);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, int index, NetworkDirection direction) {
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            Message<M> message = new Message<>(index, direction, encoder, decoder, consumer);
            if (byIndex.putIfAbsent(index, message) != null) throw new IllegalStateException("Message index " + index + " is already registered on channel " + name);
            byType.put(type, message);
        }
    }
}
