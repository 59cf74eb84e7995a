// Stand-in for Minecraft 1.21.1
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public interface MenuProvider {

	@Nullable
	AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player);

	Component getDisplayName();

}
