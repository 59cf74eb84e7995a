// Stand-in for Minecraft 1.21.1
package net.minecraft.nbt;

public interface Tag {

	int TAG_BYTE_ARRAY = 7;
	int TAG_STRING = 8;
	int TAG_LIST = 9;
	int TAG_COMPOUND = 10;
	int TAG_INT_ARRAY = 11;
	int TAG_LONG_ARRAY = 12;

	byte getId();

	Tag copy();

	/**
	 * Minecraft prints SNBT through a StringTagVisitor instead.
	 */
	default String getAsString() {
		return toString();
	}

}
