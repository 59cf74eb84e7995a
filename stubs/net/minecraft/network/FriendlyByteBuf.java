// Stand-in for Minecraft 1.21.1 (a view sharing its source's bytes and indices: swapped twice, big-endian again)
package net.minecraft.network;

import io.netty.buffer.*;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends SwappedByteBuf {

	public FriendlyByteBuf(ByteBuf source) {
		super(new SwappedByteBuf(source));
	}

	public static int readVarInt(ByteBuf buf) {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) throw new IllegalStateException("VarInt too big");
			byte b = buf.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}

	public static void writeVarInt(ByteBuf buf, int value) {
		while ((value & ~0x7F) != 0) {
			buf.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		buf.writeByte(value);
	}

	public static long readVarLong(ByteBuf buf) {
		long value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 70) throw new IllegalStateException("VarLong too big");
			byte b = buf.readByte();
			value |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}

	public static void writeVarLong(ByteBuf buf, long value) {
		while ((value & ~0x7FL) != 0) {
			buf.writeByte((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		buf.writeByte((int) value);
	}

	public static String readUtf(ByteBuf buf, int maxLength) {
		int length = readVarInt(buf);
		// Throws IllegalStateException here; Minecraft throws Netty's DecoderException and also
		// rejects lengths beyond the readable bytes.
		if (length < 0 || length > maxLength * 3) throw new IllegalStateException("String length " + length + " out of bounds");
		String s = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
		if (s.length() > maxLength) throw new IllegalStateException("String longer than " + maxLength + ": " + s.length());
		return s;
	}

	public static void writeUtf(ByteBuf buf, String s, int maxLength) {
		// Minecraft throws Netty's EncoderException here and also caps the encoded byte count.
		if (s.length() > maxLength) throw new IllegalStateException("String longer than " + maxLength + ": " + s.length());
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		writeVarInt(buf, bytes.length);
		buf.writeBytes(bytes);
	}

	public int readVarInt() {
		return readVarInt(this);
	}

	public FriendlyByteBuf writeVarInt(int value) {
		writeVarInt(this, value);
		return this;
	}

	public long readVarLong() {
		return readVarLong(this);
	}

	public FriendlyByteBuf writeVarLong(long value) {
		writeVarLong(this, value);
		return this;
	}

	public UUID readUUID() {
		return UUIDUtil.STREAM_CODEC.decode(this);
	}

	public FriendlyByteBuf writeUUID(UUID uuid) {
		UUIDUtil.STREAM_CODEC.encode(this, uuid);
		return this;
	}

}
