// Stand-in for Minecraft 1.21.1
package net.minecraft.nbt;

import java.util.*;

public class ByteArrayTag extends CollectionTag<ByteTag> {

	private final byte[] data;

	public ByteArrayTag(byte[] data) {
		this.data = data;
	}

	public ByteArrayTag(List<Byte> data) {
		this.data = new byte[data.size()];
		for (int i = 0; i < this.data.length; i++) {
			this.data[i] = data.get(i);
		}
	}

	@Override
	public byte getId() {
		return TAG_BYTE_ARRAY;
	}

	@Override
	public ByteTag get(int index) {
		return ByteTag.valueOf(data[index]);
	}

	@Override
	public int size() {
		return data.length;
	}

	@Override
	public ByteArrayTag copy() {
		return new ByteArrayTag(data.clone());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ByteArrayTag t && Arrays.equals(t.data, data);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(data);
	}

}
