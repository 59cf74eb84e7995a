// Stand-in for Minecraft 1.21.1
package net.minecraft.nbt;

public class ShortTag extends NumericTag {

	private final short data;

	private ShortTag(short data) {
		this.data = data;
	}

	/**
	 * Minecraft caches -128 to 1024 and compares by value; this stub does neither.
	 */
	public static ShortTag valueOf(short data) {
		return new ShortTag(data);
	}

	@Override
	public byte getId() {
		return 2;
	}

	@Override
	public Number getAsNumber() {
		return data;
	}

}
