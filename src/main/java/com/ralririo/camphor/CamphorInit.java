/*
 * Mod entry point: registers content through the init classes, then sets up server receivers that
 * let a player change their own currency's name, emblem and coins per tier. At server start it
 * installs the server scoreboard as the thread default used by null-level currency lookups. The
 * receivers write through Camphor.modifyCurrencyData, which broadcasts each change to all players.
 */
package com.ralririo.camphor;

import com.ralririo.camphor.content.inventory.MintScreenHandler;
import com.ralririo.camphor.data.CurrencyData;
import com.ralririo.camphor.init.CBlockEntities;
import com.ralririo.camphor.init.CBlocks;
import com.ralririo.camphor.init.CComponents;
import com.ralririo.camphor.init.CHandledScreens;
import com.ralririo.camphor.init.CItemGroups;
import com.ralririo.camphor.init.CItems;
import com.ralririo.camphor.init.CNetwork;
import com.ralririo.camphor.init.CSounds;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.StringUtil;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class CamphorInit implements ModInitializer {

	@Override
	public void onInitialize() {
		CSounds.init();
		CBlocks.init();
		CBlockEntities.init();
		CComponents.init();
		CItems.init();
		CHandledScreens.init();
		CItemGroups.init();
		CNetwork.init();

		// The client-sent name is passed through StringUtil.filterText before being stored as a
		// literal component.
		ServerPlayNetworking.registerGlobalReceiver(CNetwork.SET_CURRENCY_NAME, (pkt, ctx) -> {
			Camphor.modifyCurrencyData(ctx.player().level(), ctx.player().getUUID(),
					d -> d.withName(Component.literal(StringUtil.filterText(pkt.name(), false))));
		});

		ServerPlayNetworking.registerGlobalReceiver(CNetwork.SET_CURRENCY_EMBLEM, (pkt, ctx) -> {
			boolean bad = false;
			CurrencyData d = Camphor.getCurrencyData(ctx.player().level(), ctx.player().getUUID());
			// Only a changed emblem is checked. Resubmitting the current one skips the in-use
			// check and reports not bad. If another currency already uses the emblem, nothing is
			// stored and the open mint screen is told the emblem is bad.
			if (d.emblem().emblemBits() != pkt.emblem().emblemBits()) {
				if (Camphor.isEmblemUsed(ctx.player().level(), pkt.emblem())) {
					bad = true;
				} else {
					Camphor.modifyCurrencyData(ctx.player().level(), ctx.player().getUUID(), nd -> nd.withEmblem(pkt.emblem()));
				}
			}
			AbstractContainerMenu menu = ctx.player().containerMenu;
			if (menu instanceof MintScreenHandler handler) {
				handler.setEmblemBad(bad);
			}
		});

		ServerPlayNetworking.registerGlobalReceiver(CNetwork.SET_CURRENCY_COINS_PER_TIER, (pkt, ctx) -> {
			// Values outside 2 to 999 are dropped without any reply to the client.
			if (pkt.coinsPerTier() < Camphor.MIN_COINS_PER_TIER || pkt.coinsPerTier() > Camphor.MAX_COINS_PER_TIER) {
				return;
			}
			Camphor.modifyCurrencyData(ctx.player().level(), ctx.player().getUUID(),
					d -> d.withCoinsPerTier(pkt.coinsPerTier()));
		});

		// Sets the supplier only on the thread that fires SERVER_STARTING.
		ServerLifecycleEvents.SERVER_STARTING.register((MinecraftServer s) -> Camphor.setThreadDefaultScoreboardSupplier(s::getScoreboard));
	}
}
