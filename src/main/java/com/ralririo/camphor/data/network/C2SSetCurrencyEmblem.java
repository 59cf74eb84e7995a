/*
 * Client payload carrying a requested currency emblem, sent as the emblem's raw int bits.
 */
package com.ralririo.camphor.data.network;

import com.ralririo.camphor.data.Emblem;
import com.ralririo.camphor.init.CNetwork;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record C2SSetCurrencyEmblem(Emblem emblem) implements CustomPacketPayload {

	/**
	 * The fixed four-byte INT carries all 32 bits, including those above the 25 pixel bits, and
	 * rebuilds the emblem through its constructor.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, C2SSetCurrencyEmblem> CODEC = StreamCodec.composite(
			ByteBufCodecs.INT.map(Emblem::new, Emblem::bits), C2SSetCurrencyEmblem::emblem,
			C2SSetCurrencyEmblem::new);

	@Override
	public Type<C2SSetCurrencyEmblem> type() {
		return CNetwork.SET_CURRENCY_EMBLEM;
	}

}
