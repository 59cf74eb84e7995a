// Stand-in for NeoForge 21.1
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public class SidedInvWrapper implements IItemHandler {
	protected final WorldlyContainer inv;
	@Nullable protected final Direction side;

	public SidedInvWrapper(WorldlyContainer inv, @Nullable Direction side) {
		this.inv = inv;
		this.side = side;
	}

	@Override
	public int getSlots() {
		return inv.getSlotsForFace(side).length;
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		// An index past the face's slots throws here, unlike NeoForge's wrapper, which returns an
		// empty stack.
		return inv.getItem(inv.getSlotsForFace(side)[slot]);
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		int invSlot = inv.getSlotsForFace(side)[slot];
		// Only the face check runs here; NeoForge also asks the container's canPlaceItem.
		if (stack.isEmpty() || !inv.canPlaceItemThroughFace(invSlot, stack, side)) {
			return stack;
		}
		ItemStack existing = inv.getItem(invSlot);
		if (!existing.isEmpty() && !ItemStack.isSameItemSameComponents(existing, stack)) {
			return stack;
		}
		int inserted = Math.min(stack.getCount(), Math.min(inv.getMaxStackSize(), stack.getMaxStackSize()) - existing.getCount());
		if (inserted <= 0) {
			return stack;
		}
		if (!simulate) {
			inv.setItem(invSlot, stack.copyWithCount(existing.getCount() + inserted));
			inv.setChanged();
		}
		return stack.copyWithCount(stack.getCount() - inserted);
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		int invSlot = inv.getSlotsForFace(side)[slot];
		ItemStack stack = inv.getItem(invSlot);
		if (amount <= 0 || stack.isEmpty() || !inv.canTakeItemThroughFace(invSlot, stack, side)) {
			return ItemStack.EMPTY;
		}
		if (simulate) {
			return stack.copyWithCount(Math.min(amount, stack.getCount()));
		}
		ItemStack taken = inv.removeItem(invSlot, amount);
		inv.setChanged();
		return taken;
	}
}
