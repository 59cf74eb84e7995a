// Stand-in for Minecraft 1.21.1
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps the given stack; Minecraft copies it.
 */
public record ClientboundContainerSetSlotPacket(int containerId, int slot, ItemStack itemStack) implements Packet<ClientGamePacketListener> {

	@Override
	public void handle(ClientGamePacketListener handler) {
		handler.handleContainerSetSlot(this);
	}

}
