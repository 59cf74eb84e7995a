/*
 * Lets a class act as a Container by forwarding each method defined here to the container returned
 * by getDelegateInv, so an implementer supplies only that getter. The getter is called again on
 * every forwarded call, so its result may change between calls.
 */
package com.ralririo.camphor.util;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface DelegatingInventory extends Container {

	public Container getDelegateInv();
	
	@Override
	default void clearContent() {
		getDelegateInv().clearContent();
	}

	@Override
	default int getContainerSize() {
		return getDelegateInv().getContainerSize();
	}

	@Override
	default boolean isEmpty() {
		return getDelegateInv().isEmpty();
	}

	@Override
	default ItemStack getItem(int slot) {
		return getDelegateInv().getItem(slot);
	}

	@Override
	default ItemStack removeItem(int slot, int amount) {
		return getDelegateInv().removeItem(slot, amount);
	}

	@Override
	default ItemStack removeItemNoUpdate(int slot) {
		return getDelegateInv().removeItemNoUpdate(slot);
	}

	@Override
	default void setItem(int slot, ItemStack stack) {
		getDelegateInv().setItem(slot, stack);
	}

	@Override
	default int getMaxStackSize() {
		return getDelegateInv().getMaxStackSize();
	}

}
