/*
 * Holds an issuer-to-total map, where each total is in base units of that issuer's currency. CODEC
 * is used for saved data and PACKET_CODEC for network transfer. add and modify build a modified
 * copy of the map and leave the receiving instance unchanged.
 */
package com.ralririo.camphor.data;

import com.mojang.serialization.Codec;
import com.ralririo.camphor.Camphor;

import it.unimi.dsi.fastutil.objects.Object2LongLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongMaps;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;

public record CoinPurseContents(Object2LongMap<UUID> counts) {

	public static final Codec<CoinPurseContents> CODEC = Codec.unboundedMap(UUIDUtil.AUTHLIB_CODEC, Camphor.FLEXIBLE_LONG_CODEC)
			.xmap(m -> new CoinPurseContents(new Object2LongLinkedOpenHashMap<>(m)), c -> c.counts());

	public static final StreamCodec<FriendlyByteBuf, CoinPurseContents> PACKET_CODEC = StreamCodec.ofMember(CoinPurseContents::write, CoinPurseContents::read);

	public static final CoinPurseContents EMPTY = new CoinPurseContents(Object2LongMaps.emptyMap());

	public static CoinPurseContents read(FriendlyByteBuf buf) {
		int count = buf.readVarInt();
		// each entry takes at least 17 bytes: a 16-byte UUID and a varlong of one or more bytes
		Object2LongLinkedOpenHashMap<UUID> map = new Object2LongLinkedOpenHashMap<>(Math.min(count, buf.readableBytes() / 17));
		for (int i = 0; i < count; i++) {
			// If a UUID repeats, the later value replaces the earlier one.
			map.put(buf.readUUID(), buf.readVarLong());
		}
		return new CoinPurseContents(Object2LongMaps.unmodifiable(map));
	}

	public void write(FriendlyByteBuf buf) {
		buf.writeVarInt(counts.size());
		for (Object2LongMap.Entry<UUID> en : counts.object2LongEntrySet()) {
			buf.writeUUID(en.getKey());
			buf.writeVarLong(en.getLongValue());
		}
	}

	public CoinPurseContents add(Level w, UUID issuer, CoinType type, long quantity) {
		return modify(copy -> {
			// The quantity is converted to base units before it is added: with 10 per tier, 3 gold
			// coins (ordinal 3) add 3 × 1000 = 3000 to that issuer's total.
			copy.put(issuer, copy.getLong(issuer) + (quantity*type.valuePerCoin(w, issuer)));
		});
	}

	public CoinPurseContents modify(Consumer<Object2LongMap<UUID>> cons) {
		Object2LongLinkedOpenHashMap<UUID> copy = new Object2LongLinkedOpenHashMap<>(counts);
		// With a default of 0, getLong on an issuer not yet in the map returns 0, so the first
		// deposit starts from zero.
		copy.defaultReturnValue(0);
		cons.accept(copy);
		return new CoinPurseContents(Object2LongMaps.unmodifiable(copy));
	}

}
