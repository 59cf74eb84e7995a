// Stand-in for Create 6
package com.simibubi.create.content.logistics;

import net.minecraft.world.item.ItemStack;

public class BigItemStack {
	public ItemStack stack;
	public int count;

	public BigItemStack(ItemStack stack, int count) {
		this.stack = stack;
		this.count = count;
	}
}
