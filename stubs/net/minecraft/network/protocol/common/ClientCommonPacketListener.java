// Stand-in for Minecraft 1.21.1
package net.minecraft.network.protocol.common;

public interface ClientCommonPacketListener {

	void handleCustomPayload(ClientboundCustomPayloadPacket packet);

}
