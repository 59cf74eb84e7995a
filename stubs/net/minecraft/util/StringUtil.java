// Stand-in for Minecraft 1.21.1
package net.minecraft.util;

public class StringUtil {

	public static String filterText(String text, boolean allowLineBreaks) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c != '\u00a7' && c >= ' ' && c != 127 || allowLineBreaks && c == '\n') {
				out.append(c);
			}
		}
		return out.toString();
	}

}
