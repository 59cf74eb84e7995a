// Stand-in for Minecraft 1.21.1
package com.mojang.blaze3d.platform;

public class InputConstants {
	public static final int KEY_1 = 49;
	public static final int KEY_E = 69;
	public static final int KEY_ESCAPE = 256;
	public static final int KEY_BACKSPACE = 259;
}
