/*
 * Client entry point that wires the mod into the client during startup. It replaces the coin and
 * mint models at load time and registers the two menu screens and the mint renderer. It also maps
 * coin purse tooltip data to its component and handles two server packets: currency updates write
 * into the client-level data and clear the purse tooltip cache, and mint sync packets go to the
 * open mint screen. Finally it sets a scoreboard supplier and the coindenser's tint and render
 * layer.
 */
package com.ralririo.camphor.client;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.client.model.CoinModel;
import com.ralririo.camphor.client.model.MintModel;
import com.ralririo.camphor.client.render.MintBlockEntityRenderer;
import com.ralririo.camphor.client.screen.CoindenserScreen;
import com.ralririo.camphor.client.screen.MintScreen;
import com.ralririo.camphor.data.CoinPurseTooltipData;
import com.ralririo.camphor.data.CoinType;
import com.ralririo.camphor.init.CBlockEntities;
import com.ralririo.camphor.init.CBlocks;
import com.ralririo.camphor.init.CHandledScreens;
import com.ralririo.camphor.init.CNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;

@Environment(EnvType.CLIENT)
public class CamphorClientInit implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// These ids are passed to addModels below, so they are requested for loading explicitly:
		// one base model per coin type, plus the mint base and piston.
		var addn = new ArrayList<ResourceLocation>();
		// Keyed by the inventory model id <type>_coin, so the load hook below can go from the
		// model being loaded straight to its coin type.
		var coins = new HashMap<ModelResourceLocation, CoinType>();
		for (var t : CoinType.values()) {
			coins.put(ModelResourceLocation.inventory(Camphor.id(t.getSerializedName()+"_coin")), t);
			addn.add(Camphor.id("item/"+t.getSerializedName()+"_coin_base"));
		}
		var mint = Camphor.id("mint");
		addn.add(Camphor.id("block/mint_base"));
		addn.add(Camphor.id("block/mint_piston"));

		ModelLoadingPlugin.register(pctx -> {
			pctx.modifyModelOnLoad().register((orig, ctx) -> {
				if (coins.containsKey(ctx.topLevelId())) {
					return new CoinModel(coins.get(ctx.topLevelId()));
				}
				// topLevelId can be null, so it is checked before use. Only the id is compared,
				// not the variant, so every model variant under the mint id is replaced.
				if (ctx.topLevelId() != null && ctx.topLevelId().id().equals(mint)) {
					return new MintModel();
				}
				return orig;
			});

			pctx.addModels(addn);
		});

		MenuScreens.register(CHandledScreens.MINT, MintScreen::new);
		MenuScreens.register(CHandledScreens.COINDENSER, CoindenserScreen::new);

		BlockEntityRenderers.register(CBlockEntities.MINT, MintBlockEntityRenderer::new);

		TooltipComponentCallback.EVENT.register(data -> {
			if (data instanceof CoinPurseTooltipData cptd) {
				return new CoinPurseTooltipComponent(cptd.contents());
			}
			return null;
		});
		ClientPlayNetworking.registerGlobalReceiver(CNetwork.CURRENCY_DATA_UPDATE, (pkt, ctx) -> {
			// The update function ignores the old value and stores the packet's data as is. The
			// tooltip cache is cleared next because cached purse text is built from this data.
			Camphor.modifyCurrencyData(Minecraft.getInstance().level, pkt.issuer(), d -> pkt.data());
			CoinPurseTooltipComponent.invalidateCache();
		});
		ClientPlayNetworking.registerGlobalReceiver(CNetwork.MINT_SCREEN_SYNC, (pkt, ctx) -> {
			// The packet is applied only if the open screen is a MintScreen for the same container
			// id; a packet for a menu that has closed or changed is dropped.
			if (Minecraft.getInstance().screen instanceof MintScreen ms && ms.getMenu().containerId == pkt.syncId()) {
				ms.applySync(pkt);
			}
		});

		// The supplier reads the current client level each time it is called, so it follows level
		// changes; it needs a loaded level when called.
		Camphor.setThreadDefaultScoreboardSupplier(() -> Minecraft.getInstance().level.getScoreboard());

		ColorProviderRegistry.BLOCK.register((state, world, pos, tintIndex) -> {
			// Tint index 0 returns -1, which leaves that layer untinted. Other indices take the
			// target's base colour, and fall back to COPPER when no coindenser block entity is
			// found at the position.
			if (tintIndex == 0) return -1;
			return world.getBlockEntity(pos, CBlockEntities.COINDENSER).map(cbe -> cbe.getTarget()).orElse(CoinType.COPPER).baseColor();
		}, CBlocks.COINDENSER);
		BlockRenderLayerMap.INSTANCE.putBlock(CBlocks.COINDENSER, RenderType.cutout());
	}

}
