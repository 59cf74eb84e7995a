/*
 * Client payload carrying a requested coins-per-tier value, written as a single variable-length
 * int.
 */
package com.ralririo.camphor.data.network;

import com.ralririo.camphor.init.CNetwork;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record C2SSetCurrencyCoinsPerTier(int coinsPerTier) implements CustomPacketPayload {

	/**
	 * VAR_INT spends fewer bytes on small values: 1000 fits in two bytes, while any negative value
	 * takes five.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, C2SSetCurrencyCoinsPerTier> CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, C2SSetCurrencyCoinsPerTier::coinsPerTier,
			C2SSetCurrencyCoinsPerTier::new);

	@Override
	public Type<C2SSetCurrencyCoinsPerTier> type() {
		return CNetwork.SET_CURRENCY_COINS_PER_TIER;
	}

}
