// Stand-in for Fabric API
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.*;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;

public final class ServerPlayNetworking {
	private static final Map<ResourceLocation, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		player.connection.send(createS2CPacket(payload));
	}

	public static Packet<ClientCommonPacketListener> createS2CPacket(CustomPacketPayload payload) {
		return new ClientboundCustomPayloadPacket(payload);
	}

	/**
	 * Runs the handler at once on the calling thread; Fabric runs play payload handlers on the
	 * server thread.
	 */
	@SuppressWarnings("unchecked")
	public static boolean receive(ServerPlayer player, CustomPacketPayload payload) {
		PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>)RECEIVERS.get(payload.type().id());
		if (handler == null) {
			return false;
		}
		handler.receive(payload, new Context(player));
		return true;
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(ServerPlayer player) {
		public MinecraftServer server() {
			return ((ServerLevel)player.level()).getServer();
		}
	}
}
