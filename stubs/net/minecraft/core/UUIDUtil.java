// Stand-in for Minecraft 1.21.1
package net.minecraft.core;

import com.mojang.serialization.*;

import io.netty.buffer.ByteBuf;

import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {

	public static final Codec<UUID> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<UUID> parse(DynamicOps<T> ops, T input) {
			return ops.getIntStream(input).flatMap(s -> {
				int[] array = s.toArray();
				return array.length == 4 ? DataResult.success(uuidFromIntArray(array)) : DataResult.error(() -> "Could not read UUID array of length " + array.length);
			});
		}

		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, UUID input) {
			return DataResult.success(ops.createIntList(IntStream.of(uuidToIntArray(input))));
		}
	};

	public static final Codec<UUID> AUTHLIB_CODEC = Codec.STRING.flatXmap(s -> {
		try {
			return DataResult.success(UUID.fromString(s));
		} catch (IllegalArgumentException e) {
			return DataResult.error(() -> "Invalid UUID " + s);
		}
	}, uuid -> DataResult.success(uuid.toString()));

	public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of((buf, uuid) -> {
		buf.writeLong(uuid.getMostSignificantBits());
		buf.writeLong(uuid.getLeastSignificantBits());
	}, buf -> new UUID(buf.readLong(), buf.readLong()));

	private UUIDUtil() {}

	public static int[] uuidToIntArray(UUID uuid) {
		long most = uuid.getMostSignificantBits();
		long least = uuid.getLeastSignificantBits();
		return new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
	}

	public static UUID uuidFromIntArray(int[] bits) {
		return new UUID((long) bits[0] << 32 | bits[1] & 0xFFFFFFFFL, (long) bits[2] << 32 | bits[3] & 0xFFFFFFFFL);
	}

}
