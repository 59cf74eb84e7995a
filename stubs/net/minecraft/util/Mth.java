// Stand-in for Minecraft 1.21.1
package net.minecraft.util;

public class Mth {

	public static final float PI = (float) Math.PI;

	/**
	 * Exact Math.sin here; the game's Mth.sin reads a lookup table.
	 */
	public static float sin(float value) {
		return (float) Math.sin(value);
	}

	public static double lerp(double delta, double start, double end) {
		return start + delta * (end - start);
	}

}
