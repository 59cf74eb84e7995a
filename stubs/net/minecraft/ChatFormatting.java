// Stand-in for Minecraft 1.21.1
package net.minecraft;

import com.google.common.base.Ascii;

import org.jetbrains.annotations.Nullable;

/**
 * Only eight of Minecraft's formatting codes exist here, without their colors or code characters.
 */
public enum ChatFormatting {
	DARK_GRAY(true),
	GOLD(true),
	GRAY(true),
	RED(true),
	AQUA(true),
	YELLOW(true),
	WHITE(true),
	ITALIC(false);

	private final boolean isColor;

	private ChatFormatting(boolean isColor) {
		this.isColor = isColor;
	}

	public boolean isColor() {
		return isColor;
	}

	public String getName() {
		return Ascii.toLowerCase(name());
	}

	@Nullable
	public static ChatFormatting getByName(String name) {
		for (ChatFormatting f : values()) {
			if (f.getName().equals(name)) return f;
		}
		return null;
	}

}
