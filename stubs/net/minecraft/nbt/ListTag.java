// Stand-in for Minecraft 1.21.1
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends CollectionTag<Tag> {

	private final List<Tag> list = new ArrayList<>();
	private byte type;

	@Override
	public byte getId() {
		return TAG_LIST;
	}

	public byte getElementType() {
		return type;
	}

	@Override
	public Tag get(int index) {
		return list.get(index);
	}

	public CompoundTag getCompound(int index) {
		return list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
	}

	@Override
	public int size() {
		return list.size();
	}

	private void check(Tag tag, int others) {
		if (others == 0) type = tag.getId();
		else if (tag.getId() != type) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
	}

	@Override
	public Tag set(int index, Tag tag) {
		// Retypes a one-element list on set; Minecraft throws on a type change.
		check(tag, list.size() - 1);
		return list.set(index, tag);
	}

	@Override
	public void add(int index, Tag tag) {
		check(tag, list.size());
		list.add(index, tag);
	}

	@Override
	public Tag remove(int index) {
		return list.remove(index);
	}

	@Override
	public ListTag copy() {
		ListTag copy = new ListTag();
		list.forEach(t -> copy.add(t.copy()));
		return copy;
	}

}
