// Stand-in for Minecraft 1.21.1
package net.minecraft.world.entity.player;

import java.util.Collections;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {

	public final NonNullList<ItemStack> items;
	public int selected;
	public final Player player;

	public Inventory(Player player) {
		// Only the 36 main slots; the game also keeps armour and offhand lists.
		this.items = NonNullList.withSize(36, ItemStack.EMPTY);
		this.player = player;
	}

	public ItemStack getSelected() {
		return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY;
	}

	public boolean add(ItemStack stack) {
		return add(-1, stack);
	}

	/**
	 * Fills slots strictly in index order; the game tries the selected hotbar slot and the offhand
	 * first.
	 */
	public boolean add(int slot, ItemStack stack) {
		if (stack.isEmpty()) return false;
		int before = stack.getCount();
		int from = slot < 0 ? 0 : slot;
		int to = slot < 0 ? items.size() : slot + 1;
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
			for (int i = from; i < to && !stack.isEmpty(); i++) {
				ItemStack is = items.get(i);
				if (pass == 0 ? !is.isEmpty() && ItemStack.isSameItemSameComponents(is, stack) : is.isEmpty()) {
					int n = Math.min(stack.getCount(), getMaxStackSize(stack) - is.getCount());
					if (n > 0) {
						if (pass == 0) {
							is.grow(n);
						} else {
							items.set(i, stack.copyWithCount(n));
						}
						stack.shrink(n);
					}
				}
			}
		}
		return stack.getCount() < before;
	}

	public void placeItemBackInInventory(ItemStack stack) {
		add(stack);
		if (!stack.isEmpty()) player.drop(stack, false, false);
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
		return getItem(slot).split(amount);
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack is = getItem(slot);
		items.set(slot, ItemStack.EMPTY);
		return is;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
	}

	@Override
	public void setChanged() {}

	@Override
	public boolean stillValid(Player player) {
		return !this.player.isRemoved();
	}

	@Override
	public void clearContent() {
		Collections.fill(items, ItemStack.EMPTY);
	}

}
