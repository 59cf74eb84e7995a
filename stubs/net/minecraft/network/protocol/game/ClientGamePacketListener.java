// Stand-in for Minecraft 1.21.1
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.common.ClientCommonPacketListener;

public interface ClientGamePacketListener extends ClientCommonPacketListener {

	void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);

	void handleBlockUpdate(ClientboundBlockUpdatePacket packet);

	void handleBlockEvent(ClientboundBlockEventPacket packet);

	void handleOpenScreen(ClientboundOpenScreenPacket packet);

	void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet);

	void handleContainerSetData(ClientboundContainerSetDataPacket packet);

	void handleSystemChat(ClientboundSystemChatPacket packet);

	void handleSoundEvent(ClientboundSoundPacket packet);

}
