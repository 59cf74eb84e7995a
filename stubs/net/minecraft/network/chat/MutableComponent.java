// Stand-in for Minecraft 1.21.1
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.*;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {

	private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

	@Nullable
	final String text;
	@Nullable
	final String key;
	final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}

	private String contents() {
		if (key == null) return text;
		Matcher m = ARG.matcher(Language.getInstance().getOrDefault(key));
		StringBuilder out = new StringBuilder();
		int next = 0;
		while (m.find()) {
			String replacement = "%";
			// Any conversion letter and a bad index are filled here, a missing argument as empty
			// text; Minecraft supports only %s and %% and otherwise shows the raw translation.
			if (!m.group(2).equals("%")) {
				int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
				Object arg = index >= 0 && index < args.length ? args[index] : "";
				replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
			}
			m.appendReplacement(out, Matcher.quoteReplacement(replacement));
		}
		m.appendTail(out);
		return out.toString();
	}

	@Override
	public String getString() {
		StringBuilder out = new StringBuilder(contents());
		siblings.forEach(s -> out.append(s.getString()));
		return out.toString();
	}

	@Override
	public Style getStyle() {
		return style;
	}

	public List<Component> getSiblings() {
		return siblings;
	}

	public MutableComponent withStyle(ChatFormatting... formats) {
		for (ChatFormatting f : formats) {
			style = style.applyFormat(f);
		}
		return this;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent append(String text) {
		return append(Component.literal(text));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key) && Arrays.equals(c.args, args)
				&& c.style.equals(style) && c.siblings.equals(siblings);
	}

	@Override
	public int hashCode() {
		return Objects.hash(text, key, Arrays.hashCode(args), style, siblings);
	}

	@Override
	public String toString() {
		return (key == null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}")
				+ (style.equals(Style.EMPTY) ? "" : "[" + style + "]") + (siblings.isEmpty() ? "" : siblings);
	}

}
