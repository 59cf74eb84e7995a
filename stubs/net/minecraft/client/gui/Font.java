// Stand-in for Minecraft 1.21.1
package net.minecraft.client.gui;

import java.util.*;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.*;
import net.minecraft.util.FormattedCharSequence;

import org.joml.*;

/**
 * Every code point is 6 wide, not measured per glyph, and split breaks only at spaces. drawInBatch
 * draws nothing; it just logs the text and its transformed position.
 */
public class Font {
	public int width(String text) {
		return text.codePointCount(0, text.length())*6;
	}

	public int width(Component text) {
		return width(text.getString());
	}

	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		List<FormattedCharSequence> lines = new ArrayList<>();
		StringBuilder line = new StringBuilder();
		for (String word : text.getString().split(" ")) {
			if (line.length() > 0 && width(line+" "+word) > maxWidth) {
				lines.add(FormattedCharSequence.forward(line.toString(), text.getStyle()));
				line.setLength(0);
			}
			line.append(line.length() > 0 ? " " : "").append(word);
		}
		lines.add(FormattedCharSequence.forward(line.toString(), text.getStyle()));
		return lines;
	}

	public int drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
		if (buffer instanceof MultiBufferSource.BufferSource source) {
			Vector3f p = matrix.transformPosition(x, y, 0, new Vector3f());
			source.log.add(String.format(Locale.ROOT, "text \"%s\" at %.0f,%.0f #%08x", text.getString(), p.x, p.y, color));
		}
		return (int)x+width(text)+(dropShadow ? 1 : 0);
	}

	public enum DisplayMode {
		NORMAL, SEE_THROUGH, POLYGON_OFFSET
	}
}
