package com.ralririo.camphor.mixinsupport;

import java.util.function.IntSupplier;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * List backed by a delegate whose reported size comes from a supplier.
 */
public class PhonyList extends NonNullList<ItemStack> {

	/**
	 * Read on every size() call, so the reported size can differ from the delegate's length.
	 */
	private final IntSupplier size;

	public PhonyList(NonNullList<ItemStack> delegate, IntSupplier size) {
		super(delegate, ItemStack.EMPTY);
		this.size = size;
	}

	@Override
	public int size() {
		return size.getAsInt();
	}
	
}
