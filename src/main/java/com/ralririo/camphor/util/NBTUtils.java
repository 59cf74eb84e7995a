/*
 * Copies a container's stacks to and from a list tag keyed by slot index, so empty slots take no
 * space, and loading puts each saved stack back in its old slot.
 */
package com.ralririo.camphor.util;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class NBTUtils {

	/**
	 * One compound per non-empty slot, the stack's own tag plus its slot index under "Slot".
	 */
	public static ListTag serializeInv(HolderLookup.Provider registryLookup, Container inv) {
		ListTag list = new ListTag();
		for (int i = 0; i < inv.getContainerSize(); i++) {
			ItemStack is = inv.getItem(i);
			if (!is.isEmpty()) {
				CompoundTag tag = (CompoundTag) is.save(registryLookup);
				tag.putInt("Slot", i);
				list.add(tag);
			}
		}
		return list;
	}

	public static void deserializeInv(HolderLookup.Provider registryLookup, ListTag list, Container inv) {
		// Clearing first leaves every slot that is absent from the list empty.
		inv.clearContent();
		for (int i = 0; i < list.size(); i++) {
			CompoundTag tag = list.getCompound(i);
			int slot = tag.getInt("Slot");
			// Out-of-range indices are skipped, and an entry that fails to parse leaves its slot
			// empty.
			if (slot >= 0 && slot < inv.getContainerSize()) {
				ItemStack.parse(registryLookup, tag).ifPresent(is -> inv.setItem(slot, is));
			}
		}
	}

	private NBTUtils() {}

}
