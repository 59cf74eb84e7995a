// Stand-in for Minecraft 1.21.1
package net.minecraft.nbt;

import java.util.Arrays;

public class LongArrayTag extends CollectionTag<LongTag> {

	private final long[] data;

	public LongArrayTag(long[] data) {
		this.data = data;
	}

	@Override
	public byte getId() {
		return TAG_LONG_ARRAY;
	}

	@Override
	public LongTag get(int index) {
		return LongTag.valueOf(data[index]);
	}

	@Override
	public int size() {
		return data.length;
	}

	@Override
	public LongArrayTag copy() {
		return new LongArrayTag(data.clone());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LongArrayTag t && Arrays.equals(t.data, data);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(data);
	}

}
