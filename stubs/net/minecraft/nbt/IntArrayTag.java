// Stand-in for Minecraft 1.21.1
package net.minecraft.nbt;

import java.util.*;

public class IntArrayTag extends CollectionTag<IntTag> {

	private final int[] data;

	public IntArrayTag(int[] data) {
		this.data = data;
	}

	public IntArrayTag(List<Integer> data) {
		this.data = new int[data.size()];
		for (int i = 0; i < this.data.length; i++) {
			this.data[i] = data.get(i);
		}
	}

	@Override
	public byte getId() {
		return TAG_INT_ARRAY;
	}

	public int[] getAsIntArray() {
		return data;
	}

	@Override
	public IntTag get(int index) {
		return IntTag.valueOf(data[index]);
	}

	@Override
	public int size() {
		return data.length;
	}

	@Override
	public IntArrayTag copy() {
		return new IntArrayTag(data.clone());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IntArrayTag t && Arrays.equals(t.data, data);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(data);
	}

}
