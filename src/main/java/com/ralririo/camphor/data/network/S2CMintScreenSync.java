/*
 * Server payload that goes with a mint menu: a sync id, the issuer and the minted totals.
 */
package com.ralririo.camphor.data.network;

import com.ralririo.camphor.init.CNetwork;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * The minted totals per coin type, by ordinal, as they stood when the menu opened.
 */
public record S2CMintScreenSync(int syncId, UUID issuer, List<Long> minted) implements CustomPacketPayload {

	/**
	 * Fields are encoded in declaration order: a var-int sync id, a UUID, then a length-prefixed
	 * list of variable-length longs. Reordering the coin types changes what each list index means.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, S2CMintScreenSync> CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, S2CMintScreenSync::syncId,
			UUIDUtil.STREAM_CODEC, S2CMintScreenSync::issuer,
			ByteBufCodecs.VAR_LONG.apply(ByteBufCodecs.list()), S2CMintScreenSync::minted,
			S2CMintScreenSync::new);

	@Override
	public Type<S2CMintScreenSync> type() {
		return CNetwork.MINT_SCREEN_SYNC;
	}

}
