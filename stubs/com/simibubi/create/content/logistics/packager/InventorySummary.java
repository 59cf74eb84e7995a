// Stand-in for Create 6
package com.simibubi.create.content.logistics.packager;

import com.simibubi.create.content.logistics.BigItemStack;

import java.util.*;

import net.minecraft.world.item.ItemStack;

public class InventorySummary {
	private final List<BigItemStack> stacks = new ArrayList<>();

	public void add(ItemStack stack, int count) {
		for (BigItemStack entry : stacks) {
			if (ItemStack.isSameItemSameComponents(entry.stack, stack)) {
				entry.count += count;
				return;
			}
		}
		stacks.add(new BigItemStack(stack.copyWithCount(1), count));
	}

	public List<BigItemStack> getStacks() {
		return stacks;
	}
}
