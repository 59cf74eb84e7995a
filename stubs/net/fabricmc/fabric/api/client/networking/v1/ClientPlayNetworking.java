// Stand-in for Fabric API
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class ClientPlayNetworking {
	private static final Map<ResourceLocation, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();
	public static volatile Consumer<CustomPacketPayload> sender = payload -> {
		throw new IllegalStateException("Cannot send packets when not in game!");
	};

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static void send(CustomPacketPayload payload) {
		sender.accept(payload);
	}

	/**
	 * Runs the handler at once on the calling thread; Fabric runs play payload handlers on the
	 * client's main thread.
	 */
	@SuppressWarnings("unchecked")
	public static boolean receive(CustomPacketPayload payload) {
		PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>)RECEIVERS.get(payload.type().id());
		if (handler == null) {
			return false;
		}
		handler.receive(payload, new Context(Minecraft.getInstance()));
		return true;
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(Minecraft client) {
	}
}
