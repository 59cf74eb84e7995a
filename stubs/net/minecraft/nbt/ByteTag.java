// Stand-in for Minecraft 1.21.1
package net.minecraft.nbt;

public class ByteTag extends NumericTag {

	private final byte data;

	private ByteTag(byte data) {
		this.data = data;
	}

	/**
	 * New tag each call; Minecraft caches.
	 */
	public static ByteTag valueOf(byte data) {
		return new ByteTag(data);
	}

	@Override
	public byte getId() {
		return 1;
	}

	@Override
	public Number getAsNumber() {
		return data;
	}

}
