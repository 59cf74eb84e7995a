// Stand-in for Minecraft 1.21.1
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {

	private final NonNullList<ItemStack> items;

	public SimpleContainer(int size) {
		this.items = NonNullList.withSize(size, ItemStack.EMPTY);
	}

	@Override
	public int getContainerSize() {
		return items.size();
	}

	@Override
	public boolean isEmpty() {
		return items.stream().allMatch(ItemStack::isEmpty);
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack split = getItem(slot).split(amount);
		if (!split.isEmpty()) setChanged();
		return split;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack is = getItem(slot);
		if (is.isEmpty()) return ItemStack.EMPTY;
		items.set(slot, ItemStack.EMPTY);
		return is;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		// This stub stores the stack as given, unlike Minecraft, which trims it to
		// getMaxStackSize(stack).
		items.set(slot, stack);
		setChanged();
	}

	/**
	 * This stub's body is empty, unlike Minecraft's SimpleContainer, which notifies its added
	 * listeners.
	 */
	@Override
	public void setChanged() {}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public void clearContent() {
		java.util.Collections.fill(items, ItemStack.EMPTY);
		setChanged();
	}

}
