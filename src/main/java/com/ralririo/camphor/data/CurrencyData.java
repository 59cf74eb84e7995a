/*
 * Settings for one currency: its emblem, display name and coins per tier. DEFAULT is what
 * CoinType.valuePerCoin falls back to when there is no issuer. The with methods return changed
 * copies, and the buffer constructor reads fields in the same order that write writes them.
 */
package com.ralririo.camphor.data;

import com.ralririo.camphor.Camphor;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

public record CurrencyData(Emblem emblem, Component name, int coinsPerTier) {

	public static final CurrencyData DEFAULT = new CurrencyData(Emblem.DEFAULT, Component.translatable("camphor.default_coin_name"), Camphor.DEFAULT_COINS_PER_TIER);
	public static final CurrencyData GENERIC = new CurrencyData(Emblem.DEFAULT, Component.translatable("camphor.zero_coin_name"), Camphor.DEFAULT_COINS_PER_TIER);

	public CurrencyData(FriendlyByteBuf buf) {
		// The read order must match write: emblem bits as an int, then the name component, then
		// coins per tier as a varint.
		this(new Emblem(buf.readInt()), ComponentSerialization.TRUSTED_CONTEXT_FREE_STREAM_CODEC.decode(buf), buf.readVarInt());
	}

	public CurrencyData withEmblem(Emblem emblem) {
		return new CurrencyData(emblem, name, coinsPerTier);
	}

	public CurrencyData withName(Component name) {
		return new CurrencyData(emblem, name, coinsPerTier);
	}

	public CurrencyData withCoinsPerTier(int coinsPerTier) {
		return new CurrencyData(emblem, name, coinsPerTier);
	}

	public void write(FriendlyByteBuf buf) {
		buf.writeInt(emblem().bits());
		ComponentSerialization.TRUSTED_CONTEXT_FREE_STREAM_CODEC.encode(buf, name());
		buf.writeVarInt(coinsPerTier());
	}

}
