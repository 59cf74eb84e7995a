// Stand-in for Minecraft 1.21.1
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {

	public final ServerPlayer player;
	private final Consumer<Packet<?>> connection;

	public ServerGamePacketListenerImpl(ServerPlayer player, Consumer<Packet<?>> connection) {
		this.player = player;
		this.connection = connection;
		player.connection = this;
	}

	public void send(Packet<?> packet) {
		// Packets go to the given consumer, not to a network connection.
		connection.accept(packet);
	}

}
