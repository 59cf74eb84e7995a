/*
 * Makes Create stock ticker purchases respect coin issuers and coin purses. Just before
 * interactWithShop reads Iterate.trueAndFalse, coin costs are totalled per issuer and compared
 * with what the player holds, and the interaction is cancelled on any shortfall. Every
 * getInventory call in that method is also wrapped, so when the price includes coins the rest of
 * the method works on a CoinPurseGhostInventory around the real inventory.
 */
package com.ralririo.camphor.mixin.create;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.InventorySummary;
import com.simibubi.create.content.logistics.stockTicker.StockTickerInteractionHandler;
import com.ralririo.camphor.content.item.CoinItem;
import com.ralririo.camphor.data.CoinPurseContents;
import com.ralririo.camphor.init.CComponents;
import com.ralririo.camphor.init.CItems;
import com.ralririo.camphor.mixinsupport.CoinPurseGhostInventory;
import com.ralririo.camphor.util.LongOps;

import it.unimi.dsi.fastutil.objects.Object2LongArrayMap;
import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(StockTickerInteractionHandler.class)
public class MixinStockTickerInteractionHandler {
	
	// Refuse the purchase if the player's coins and coin purses can't cover the coin cost per issuer
	@Inject(at=@At(value="FIELD", target="net/createmod/catnip/data/Iterate.trueAndFalse:[Z"), method="interactWithShop", cancellable=true)
	private static void camphor$abortIfCannotAfford(Player player, Level level, BlockPos targetPos, ItemStack mainHandItem, CallbackInfo cbi, @Local(name="paymentEntries") InventorySummary paymentEntries) {
		// Cost per issuer is coin count times that issuer's value per coin; the count is widened
		// to long first so large totals cannot overflow int, and coins without an issuer add no
		// cost.
		Object2LongArrayMap<UUID> costs = new Object2LongArrayMap<>();
		for (BigItemStack is : paymentEntries.getStacks()) {
			if (is.stack.getItem() instanceof CoinItem ci) {
				UUID iss = CComponents.ISSUER.get(is.stack);
				if (iss != null) {
					costs.mergeLong(iss, (long)is.count*ci.type.valuePerCoin(level, iss), LongOps.ADD);
				}
			}
		}
		if (!costs.isEmpty()) {
			Object2LongOpenHashMap<UUID> available = new Object2LongOpenHashMap<>();
			// Only the main item list is searched; purse counts are added as stored, while loose
			// coins are weighted by valuePerCoin like the costs.
			for (ItemStack is : player.getInventory().items) {
				if (is.is(CItems.COIN_PURSE)) {
					CoinPurseContents cpc = CComponents.COIN_PURSE_CONTENTS.get(is);
					if (cpc != null) {
						for (Object2LongMap.Entry<UUID> en : cpc.counts().object2LongEntrySet()) {
							available.mergeLong(en.getKey(), en.getLongValue(), LongOps.ADD);
						}
					}
				} else if (is.getItem() instanceof CoinItem ci) {
					UUID iss = CComponents.ISSUER.get(is);
					if (iss != null) {
						available.mergeLong(iss, (long)is.getCount()*ci.type.valuePerCoin(level, iss), LongOps.ADD);
					}
				}
			}
			for (Object2LongMap.Entry<UUID> en : costs.object2LongEntrySet()) {
				// An issuer the player holds nothing of reads as 0. Example: three coins worth 5
				// each cost 15; holding 10 in loose coins plus 4 in a purse gives 14, so the shop
				// refuses.
				if (available.getLong(en.getKey()) < en.getLongValue()) {
					player.playNotifySound(BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.fromNamespaceAndPath("create", "deny")), SoundSource.PLAYERS, 1, 0.5f);
					player.displayClientMessage(Component.translatable("create.stock_keeper.too_broke").withStyle(ChatFormatting.RED), true);
					// Cancelling stops interactWithShop here, and break keeps the sound and
					// message to one per attempt.
					cbi.cancel();
					break;
				}
			}
		}
	}
	
	@WrapOperation(at=@At(value="INVOKE", target="net/minecraft/world/entity/player/Player.getInventory()Lnet/minecraft/world/entity/player/Inventory;"), method="interactWithShop")
	private static Inventory camphor$wrapInventory(Player subject, Operation<Inventory> next, @Local(name="paymentEntries") InventorySummary paymentEntries) {
		// A new wrapper is made on each call when any payment entry is a coin, even one without an
		// issuer; otherwise the real inventory is returned.
		for (BigItemStack is : paymentEntries.getStacks()) {
			if (is.stack.getItem() instanceof CoinItem) {
				return new CoinPurseGhostInventory(next.call(subject));
			}
		}
		return next.call(subject);
	}
	
}
