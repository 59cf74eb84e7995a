// Stand-in for Create 6
package com.simibubi.create.content.logistics.stockTicker;

import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.InventorySummary;

import java.util.*;

import net.createmod.catnip.data.Iterate;
import net.minecraft.ChatFormatting;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class StockTickerInteractionHandler {
	public static final List<ItemStack> PRICE = new ArrayList<>();
	public static final List<ItemStack> GOODS = new ArrayList<>();
	private static final ResourceLocation DENY_ID = ResourceLocation.fromNamespaceAndPath("create", "deny");
	private static final SoundEvent DENY = Registry.register(BuiltInRegistries.SOUND_EVENT, DENY_ID, SoundEvent.createVariableRangeEvent(DENY_ID));

	/**
	 * Ignores level, position and held item and charges the fixed PRICE list; Create reads the
	 * order from the held shopping list.
	 */
	public static void interactWithShop(Player player, Level level, BlockPos targetPos, ItemStack mainHandItem) {
		InventorySummary paymentEntries = new InventorySummary();
		for (ItemStack price : PRICE) {
			paymentEntries.add(price, price.getCount());
		}
		// First a dry run over the whole price, then the real payment
		for (boolean simulate : Iterate.trueAndFalse) {
			Inventory inventory = player.getInventory();
			for (BigItemStack entry : paymentEntries.getStacks()) {
				int remaining = entry.count;
				for (int i = 0; i < inventory.items.size() && remaining > 0; i++) {
					ItemStack stack = inventory.getItem(i);
					if (ItemStack.isSameItemSameComponents(stack, entry.stack)) {
						int taken = Math.min(remaining, stack.getCount());
						remaining -= taken;
						if (!simulate) {
							inventory.setItem(i, stack.copyWithCount(stack.getCount() - taken));
						}
					}
				}
				if (remaining > 0) {
					player.playNotifySound(DENY, SoundSource.PLAYERS, 1, 0.5f);
					player.displayClientMessage(Component.translatable("create.stock_keeper.too_broke").withStyle(ChatFormatting.RED), true);
					return;
				}
			}
		}
		giveGoods(player);
	}

	/**
	 * Puts copies straight into the inventory; Create sends the goods as a package request
	 * instead.
	 */
	private static void giveGoods(Player player) {
		for (ItemStack goods : GOODS) {
			player.getInventory().placeItemBackInInventory(goods.copy());
		}
	}
}
