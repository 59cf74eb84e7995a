/*
 * Exposes a menu slot as a slot reference: set writes through setByPlayer only when mayPlace
 * accepts the stack, otherwise returning false unchanged.
 */
package com.ralririo.camphor.util;

import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public record SlotStackReference(Slot slot) implements SlotAccess {

	@Override
	public ItemStack get() {
		return slot.getItem();
	}

	@Override
	public boolean set(ItemStack stack) {
		if (slot.mayPlace(stack)) {
			slot.setByPlayer(stack);
			return true;
		} else {
			return false;
		}
	}

}
