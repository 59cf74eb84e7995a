// Stand-in for Minecraft 1.21.1
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.*;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {

	public ServerGamePacketListenerImpl connection;
	private int containerCounter;
	private final ContainerSynchronizer containerSynchronizer = new ContainerSynchronizer() {
		@Override
		public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
			connection.send(new ClientboundContainerSetSlotPacket(menu.containerId, slot, stack));
		}

		@Override
		public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
			connection.send(new ClientboundContainerSetSlotPacket(-1, -1, stack));
		}

		@Override
		public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
			connection.send(new ClientboundContainerSetDataPacket(menu.containerId, id, value));
		}
	};

	public ServerPlayer(ServerLevel level, UUID uuid, String name) {
		super(level, uuid, name);
	}

	@Override
	public OptionalInt openMenu(@Nullable MenuProvider provider) {
		if (provider == null) return OptionalInt.empty();
		if (containerMenu != inventoryMenu) closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) return OptionalInt.empty();
		connection.send(new ClientboundOpenScreenPacket(menu.containerId, menu.getType(), provider.getDisplayName()));
		// Minecraft also adds the player's slot listener to the menu at this step; this stub only
		// sets the synchronizer.
		menu.setSynchronizer(containerSynchronizer);
		containerMenu = menu;
		return OptionalInt.of(containerCounter);
	}

	@Override
	public void displayClientMessage(Component message, boolean actionBar) {
		// This stub sends the message whatever the player's chat visibility, unlike Minecraft,
		// which drops non-overlay messages when chat is hidden.
		connection.send(new ClientboundSystemChatPacket(message, actionBar));
	}

	@Override
	public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
		connection.send(new ClientboundSoundPacket(sound, source, getX(), getY(), getZ(), volume, pitch));
	}

}
