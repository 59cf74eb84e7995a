// Stand-in for Minecraft 1.21.1
package net.minecraft.network.chat;

import java.util.*;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public final class Style {

	public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

	@Nullable
	final ChatFormatting color;
	final Set<ChatFormatting> formats;

	private Style(@Nullable ChatFormatting color, Set<ChatFormatting> formats) {
		this.color = color;
		this.formats = formats;
	}

	public Style applyFormat(ChatFormatting format) {
		// RESET is kept here as a format; Minecraft's applyFormat returns the empty style for it.
		if (format.isColor()) return new Style(format, formats);
		EnumSet<ChatFormatting> set = EnumSet.noneOf(ChatFormatting.class);
		set.addAll(formats);
		set.add(format);
		return new Style(color, set);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Style s && s.color == color && s.formats.equals(formats);
	}

	@Override
	public int hashCode() {
		return Objects.hash(color, formats);
	}

	@Override
	public String toString() {
		return "Style{color=" + color + ", formats=" + formats + "}";
	}

}
