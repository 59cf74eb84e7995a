// Stand-in for Minecraft 1.21.1
package net.minecraft.client.multiplayer;

import java.util.*;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.*;
import net.minecraft.world.level.block.Block;

public class ClientPacketListener implements ClientGamePacketListener {
	private final Minecraft minecraft;
	/**
	 * System chat is kept in this list rather than shown in a chat window.
	 */
	public final List<Component> chat = new ArrayList<>();

	public ClientPacketListener(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	@Override
	public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
		ClientPlayNetworking.receive(packet.payload());
	}

	@Override
	public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
		var blockEntity = minecraft.level.getBlockEntity(packet.pos());
		if (blockEntity != null && blockEntity.getType() == packet.type() && !packet.tag().isEmpty()) {
			blockEntity.loadWithComponents(packet.tag(), minecraft.level.registryAccess());
		}
	}

	@Override
	public void handleBlockUpdate(ClientboundBlockUpdatePacket packet) {
		minecraft.level.setBlock(packet.pos(), packet.blockState(), Block.UPDATE_ALL);
	}

	@Override
	public void handleBlockEvent(ClientboundBlockEventPacket packet) {
		minecraft.level.blockEvent(packet.pos(), packet.block(), packet.b0(), packet.b1());
	}

	@Override
	public void handleOpenScreen(ClientboundOpenScreenPacket packet) {
		MenuScreens.create(packet.type(), minecraft, packet.containerId(), packet.title());
	}

	@Override
	public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
		var menu = minecraft.player.containerMenu;
		// Only -1 and the open menu's id are handled; Minecraft also puts -2 into the player
		// inventory and id 0 into the inventory menu.
		if (packet.containerId() == -1) {
			menu.setCarried(packet.itemStack());
		} else if (packet.containerId() == menu.containerId) {
			menu.getSlot(packet.slot()).set(packet.itemStack());
		}
	}

	@Override
	public void handleContainerSetData(ClientboundContainerSetDataPacket packet) {
		var menu = minecraft.player.containerMenu;
		if (packet.containerId() == menu.containerId) menu.setData(packet.id(), packet.value());
	}

	@Override
	public void handleSystemChat(ClientboundSystemChatPacket packet) {
		chat.add(packet.content());
	}

	@Override
	public void handleSoundEvent(ClientboundSoundPacket packet) {
		minecraft.getSoundManager().play(packet.sound().getLocation());
	}
}
