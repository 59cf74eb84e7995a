// Stand-in for Minecraft 1.21.1
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import com.mojang.serialization.*;

import io.netty.buffer.ByteBuf;

import java.util.*;

import net.minecraft.ChatFormatting;
import net.minecraft.network.codec.*;

public class ComponentSerialization {

	public static final Codec<Component> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) {
			try {
				return DataResult.success(decode(ops, input));
			} catch (IllegalStateException e) {
				return DataResult.error(e::getMessage);
			}
		}

		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component input) {
			return DataResult.success(encode(ops, input));
		}
	};

	/**
	 * Sends components as a JSON string; Minecraft writes them as NBT.
	 */
	public static final StreamCodec<ByteBuf, Component> TRUSTED_CONTEXT_FREE_STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(
			json -> CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow(),
			component -> CODEC.encodeStart(JsonOps.INSTANCE, component).getOrThrow().toString());

	/**
	 * Reads only text or translate contents, format flags, named colors and extra; Minecraft also
	 * reads hex colors, events, other content kinds and JSON arrays.
	 */
	private static <T> MutableComponent decode(DynamicOps<T> ops, T input) {
		DataResult<String> plain = ops.getStringValue(input);
		if (plain.isSuccess()) return Component.literal(plain.getOrThrow());
		Map<String, T> map = ops.getMap(input).getOrThrow();
		MutableComponent out;
		if (map.containsKey("translate")) {
			Object[] args = map.containsKey("with") ? ops.getStream(map.get("with")).getOrThrow().map(arg -> {
				DataResult<String> s = ops.getStringValue(arg);
				DataResult<Number> n = ops.getNumberValue(arg);
				return s.isSuccess() ? s.getOrThrow() : n.isSuccess() ? n.getOrThrow() : decode(ops, arg);
			}).toArray() : new Object[0];
			out = Component.translatable(ops.getStringValue(map.get("translate")).getOrThrow(), args);
		} else if (map.containsKey("text")) {
			out = Component.literal(ops.getStringValue(map.get("text")).getOrThrow());
		} else {
			throw new IllegalStateException("Neither text nor translate in component " + input);
		}
		for (ChatFormatting f : ChatFormatting.values()) {
			T value = map.get(f.getName());
			if (!f.isColor() && value != null && ops.getBooleanValue(value).getOrThrow()) out.withStyle(f);
		}
		if (map.containsKey("color")) {
			ChatFormatting color = ChatFormatting.getByName(ops.getStringValue(map.get("color")).getOrThrow());
			if (color == null || !color.isColor()) throw new IllegalStateException("Unknown color in component " + input);
			out.withStyle(color);
		}
		if (map.containsKey("extra")) {
			ops.getStream(map.get("extra")).getOrThrow().forEach(e -> out.append(decode(ops, e)));
		}
		return out;
	}

	private static <T> T encode(DynamicOps<T> ops, Component component) {
		MutableComponent c = (MutableComponent) component;
		Map<String, T> map = new LinkedHashMap<>();
		if (c.key != null) {
			map.put("translate", ops.createString(c.key));
			if (c.args.length > 0) {
				map.put("with", ops.createList(Arrays.stream(c.args).map(arg -> arg instanceof Component a ? encode(ops, a)
						: arg instanceof Number n ? ops.createNumeric(n) : ops.createString(String.valueOf(arg)))));
			}
		} else {
			map.put("text", ops.createString(c.text));
		}
		Style style = c.getStyle();
		if (style.color != null) map.put("color", ops.createString(style.color.getName()));
		style.formats.forEach(f -> map.put(f.getName(), ops.createBoolean(true)));
		if (!c.getSiblings().isEmpty()) {
			map.put("extra", ops.createList(c.getSiblings().stream().map(s -> encode(ops, s))));
		}
		return ops.createMap(map);
	}

}
