/*
 * Server payload that pairs an issuer's UUID with that issuer's full currency data.
 */
package com.ralririo.camphor.data.network;

import com.ralririo.camphor.data.CurrencyData;
import com.ralririo.camphor.init.CNetwork;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record S2CCurrencyDataUpdate(UUID issuer, CurrencyData data) implements CustomPacketPayload {

	/**
	 * The UUID goes first. CurrencyData is written by its write method and read back by its buffer
	 * constructor, so those two must handle the same fields in the same order.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, S2CCurrencyDataUpdate> CODEC = StreamCodec.composite(
			UUIDUtil.STREAM_CODEC, S2CCurrencyDataUpdate::issuer,
			StreamCodec.<FriendlyByteBuf, CurrencyData>ofMember(CurrencyData::write, CurrencyData::new), S2CCurrencyDataUpdate::data,
			S2CCurrencyDataUpdate::new);

	@Override
	public Type<S2CCurrencyDataUpdate> type() {
		return CNetwork.CURRENCY_DATA_UPDATE;
	}

}
