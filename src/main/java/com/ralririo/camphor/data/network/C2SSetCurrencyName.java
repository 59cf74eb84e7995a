/*
 * Client payload carrying a requested currency name as one UTF-8 string.
 */
package com.ralririo.camphor.data.network;

import com.ralririo.camphor.init.CNetwork;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record C2SSetCurrencyName(String name) implements CustomPacketPayload {

	/**
	 * The string is sent as given; this codec does not filter line breaks or other characters.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, C2SSetCurrencyName> CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, C2SSetCurrencyName::name,
			C2SSetCurrencyName::new);

	@Override
	public Type<C2SSetCurrencyName> type() {
		return CNetwork.SET_CURRENCY_NAME;
	}

}
