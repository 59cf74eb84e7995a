package com.ralririo.camphor.data;

import com.google.common.collect.ImmutableList;

/**
 * A 5x5 pixel emblem. Pixel (x, y) is bit 24-(y*5+x), so a binary literal reads row by row from
 * the top left. Bits above the 25 pixel bits are kept but never drawn or compared.
 */
public record Emblem(int bits) {

	public static final int MASK = 0b11111_11111_11111_11111_11111;

	public static final Emblem DEFAULT = new Emblem(0b00000_01110_01010_01110_00000);

	public static final ImmutableList<Emblem> SUGGESTIONS = ImmutableList.of(
			new Emblem(0b01110_10001_10001_10001_01110),
			new Emblem(0b00100_00100_11111_00100_00100),
			new Emblem(0b00100_01010_10001_01010_00100),
			new Emblem(0b10001_01010_00100_01010_10001),
			new Emblem(0b11111_10001_10001_10001_11111),
			new Emblem(0b01010_11111_11111_01110_00100),
			new Emblem(0b00100_01110_10101_00100_00100),
			new Emblem(0b10101_01010_10101_01010_10101)
	);

	public int emblemBits() {
		return bits & MASK;
	}

	public boolean get(int x, int y) {
		// Pixels outside the 5x5 grid read as unset, so callers may look one past the edge.
		if (x < 0 || x > 4 || y < 0 || y > 4) return false;
		return (bits & bit(x, y)) != 0;
	}

	public Emblem flip(int x, int y) {
		return new Emblem(bits ^ bit(x, y));
	}

	private static int bit(int x, int y) {
		return 1<<(24-(y*5+x));
	}

}
