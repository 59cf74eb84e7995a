/*
 * Exposes one list index as a slot: reading past the end gives an empty stack, and writing pads
 * with empties first, so index 3 on a one-element list appends three.
 */
package com.ralririo.camphor.util;

import java.util.List;

import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.item.ItemStack;

public record ListStackReference(List<ItemStack> li, int idx) implements SlotAccess {

	@Override
	public boolean set(ItemStack stack) {
		while (li.size() <= idx) {
			li.add(ItemStack.EMPTY);
		}
		li.set(idx, stack);
		return true;
	}

	@Override
	public ItemStack get() {
		if (li.size() <= idx) return ItemStack.EMPTY;
		return li.get(idx);
	}
	
}
