// Stand-in for Minecraft 1.21.1
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.util.*;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {

	StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
	StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
	StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(FriendlyByteBuf::writeVarLong, FriendlyByteBuf::readVarLong);
	StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> FriendlyByteBuf.writeUtf(buf, s, Short.MAX_VALUE), buf -> FriendlyByteBuf.readUtf(buf, Short.MAX_VALUE));

	static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
		return codec -> StreamCodec.of((buf, list) -> {
			FriendlyByteBuf.writeVarInt(buf, list.size());
			list.forEach(v -> codec.encode(buf, v));
		}, buf -> {
			int size = FriendlyByteBuf.readVarInt(buf);
			List<V> list = new ArrayList<>(Math.min(size, buf.readableBytes()));
			for (int i = 0; i < size; i++) {
				list.add(codec.decode(buf));
			}
			return list;
		});
	}

}
