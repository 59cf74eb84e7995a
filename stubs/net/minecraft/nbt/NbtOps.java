// Stand-in for Minecraft 1.21.1
package net.minecraft.nbt;

import com.mojang.serialization.*;

import java.util.*;
import java.util.stream.*;

public class NbtOps implements DynamicOps<Tag> {

	public static final NbtOps INSTANCE = new NbtOps();

	@Override
	public Tag createNumeric(Number number) {
		if (number instanceof Byte b) return ByteTag.valueOf(b);
		if (number instanceof Short s) return ShortTag.valueOf(s);
		if (number instanceof Integer i) return IntTag.valueOf(i);
		// Doubles and floats become truncated longs here, 2.7 giving 2; Minecraft makes double and
		// float tags.
		return LongTag.valueOf(number.longValue());
	}

	@Override
	public Tag createString(String value) {
		return StringTag.valueOf(value);
	}

	@Override
	public Tag createList(Stream<Tag> input) {
		// Tags of mixed types are each wrapped in a compound under the empty key
		List<Tag> tags = input.toList();
		boolean mixed = tags.stream().map(Tag::getId).distinct().count() > 1;
		// Lists of only bytes, ints or longs stay ListTags; Minecraft makes the matching array
		// tag.
		ListTag list = new ListTag();
		tags.forEach(t -> list.add(mixed && !(t instanceof CompoundTag) ? wrap(t) : t));
		return list;
	}

	private static CompoundTag wrap(Tag tag) {
		CompoundTag wrapper = new CompoundTag();
		wrapper.put("", tag);
		return wrapper;
	}

	@Override
	public Tag createMap(Map<String, Tag> map) {
		CompoundTag tag = new CompoundTag();
		tag.tags.putAll(map);
		return tag;
	}

	@Override
	public Tag createIntList(IntStream input) {
		return new IntArrayTag(input.toArray());
	}

	@Override
	public DataResult<Number> getNumberValue(Tag input) {
		return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
	}

	@Override
	public DataResult<String> getStringValue(Tag input) {
		return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
	}

	@Override
	public DataResult<Stream<Tag>> getStream(Tag input) {
		return input instanceof CollectionTag<?> c ? DataResult.success(c.stream().map(t -> t instanceof CompoundTag w && w.size() == 1 && w.contains("") ? w.get("") : t))
				: DataResult.error(() -> "Not a list: " + input);
	}

	@Override
	public DataResult<Map<String, Tag>> getMap(Tag input) {
		return input instanceof CompoundTag c ? DataResult.success(Collections.unmodifiableMap(c.tags)) : DataResult.error(() -> "Not a map: " + input);
	}

	@Override
	public DataResult<IntStream> getIntStream(Tag input) {
		return input instanceof IntArrayTag a ? DataResult.success(Arrays.stream(a.getAsIntArray())) : DynamicOps.super.getIntStream(input);
	}

}
