// Stand-in for Forge, written for this project (the host is not served here): not the real Forge.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Every message is encoded and decoded as it would cross the wire. Messages for the local client's
 * player and for the server are handled from the client's task queue; a message for any other
 * player is printed as "[name] <- Type".
 */
public class SimpleChannel {
    private record Registration<M>(NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                                   Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> registrations = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * The id argument is ignored here; real Forge uses it as the message's discriminator on the
     * wire, so every message type must still get its own id.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, direction);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Registration<M> registration = registration(message, NetworkDirection.PLAY_TO_CLIENT);
        M received = crossWire(registration, message);
        ServerPlayer player = target.player();
        Minecraft client = Minecraft.m_91087_();
        if (client != null && player.m_20148_().equals(client.localPlayerId())) {
            client.execute(() -> registration.consumer.accept(received, () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null)));
        } else {
            player.f_8924_.say(player.m_6302_(), "<- " + message.getClass().getSimpleName());
        }
    }

    public <M> void sendToServer(M message) {
        Registration<M> registration = registration(message, NetworkDirection.PLAY_TO_SERVER);
        M received = crossWire(registration, message);
        Minecraft client = Minecraft.m_91087_();
        client.execute(() -> registration.consumer.accept(received, () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, client.localServerPlayer())));
    }

    @SuppressWarnings("unchecked")
    private <M> Registration<M> registration(M message, NetworkDirection direction) {
        Registration<M> registration = (Registration<M>) registrations.get(message.getClass());
        if (registration == null || registration.direction != direction) {
            throw new IllegalStateException(message.getClass().getSimpleName() + " is not registered " + direction + " on " + name);
        }
        return registration;
    }

    private static <M> M crossWire(Registration<M> registration, M message) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registration.encoder.accept(message, buffer);
        M received = registration.decoder.apply(buffer);
        if (buffer.readableBytes() > 0) {
            throw new IllegalStateException(message.getClass().getSimpleName() + " left " + buffer.readableBytes() + " bytes unread");
        }
        return received;
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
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
            channel.registrations.put(type, new Registration<>(direction, encoder, decoder, consumer));
        }
    }
}
