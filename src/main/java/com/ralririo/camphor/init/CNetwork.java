/*
 * Defines five payload types, three client-to-server settings and two server-to-client updates,
 * and binds each to its codec in init. init has to run before any of them is sent or received,
 * since a direction's registry only knows a type once its codec is registered there.
 */
package com.ralririo.camphor.init;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.data.network.C2SSetCurrencyCoinsPerTier;
import com.ralririo.camphor.data.network.C2SSetCurrencyEmblem;
import com.ralririo.camphor.data.network.C2SSetCurrencyName;
import com.ralririo.camphor.data.network.S2CCurrencyDataUpdate;
import com.ralririo.camphor.data.network.S2CMintScreenSync;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class CNetwork {

	/**
	 * The type fields are plain constants; registration happens only in init.
	 */
	public static final CustomPacketPayload.Type<C2SSetCurrencyName> SET_CURRENCY_NAME = new CustomPacketPayload.Type<>(Camphor.id("set_currency_name"));
	public static final CustomPacketPayload.Type<C2SSetCurrencyEmblem> SET_CURRENCY_EMBLEM = new CustomPacketPayload.Type<>(Camphor.id("set_currency_emblem"));
	public static final CustomPacketPayload.Type<C2SSetCurrencyCoinsPerTier> SET_CURRENCY_COINS_PER_TIER = new CustomPacketPayload.Type<>(Camphor.id("set_currency_coins_per_tier"));
	public static final CustomPacketPayload.Type<S2CCurrencyDataUpdate> CURRENCY_DATA_UPDATE = new CustomPacketPayload.Type<>(Camphor.id("currency_data_update"));
	public static final CustomPacketPayload.Type<S2CMintScreenSync> MINT_SCREEN_SYNC = new CustomPacketPayload.Type<>(Camphor.id("mint_screen_sync"));

	public static void init() {
		// Registering in playC2S lets a type travel only from client to server, and playS2C only
		// the reverse.
		PayloadTypeRegistry.playC2S().register(SET_CURRENCY_NAME, C2SSetCurrencyName.CODEC);
		PayloadTypeRegistry.playC2S().register(SET_CURRENCY_EMBLEM, C2SSetCurrencyEmblem.CODEC);
		PayloadTypeRegistry.playC2S().register(SET_CURRENCY_COINS_PER_TIER, C2SSetCurrencyCoinsPerTier.CODEC);
		PayloadTypeRegistry.playS2C().register(CURRENCY_DATA_UPDATE, S2CCurrencyDataUpdate.CODEC);
		PayloadTypeRegistry.playS2C().register(MINT_SCREEN_SYNC, S2CMintScreenSync.CODEC);
	}

}
