// Stand-in for Minecraft 1.21.1
package net.minecraft.world;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public interface WorldlyContainer extends Container {

	int[] getSlotsForFace(Direction side);

	boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction dir);

	boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction dir);

}
