/*
 * A purse that stores coin value per issuer in the COIN_PURSE_CONTENTS component, as totals in
 * base units rather than as coin stacks. Coins reach it through clicks in either direction, which
 * share handleClick and addCoins, and clicking one purse onto another moves all of the other's
 * totals into it. On the client these paths only check the coin and play a sound, while the server
 * changes the stacks. Using the purse turns every total back into coin stacks through
 * Camphor.computeQuantities, drops them and empties the purse.
 */
package com.ralririo.camphor.content.item;

import com.google.common.base.MoreObjects;
import com.google.common.primitives.Ints;
import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.data.CoinPurseContents;
import com.ralririo.camphor.data.CoinPurseTooltipData;
import com.ralririo.camphor.data.CoinType;
import com.ralririo.camphor.init.CComponents;
import com.ralririo.camphor.init.CSounds;
import com.ralririo.camphor.util.LongOps;
import com.ralririo.camphor.util.SlotStackReference;

import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Reference2LongMap;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CoinPurseItem extends Item {

	public CoinPurseItem(Properties settings) {
		super(settings);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack otherStack, Slot slot, ClickAction clickType, Player player, SlotAccess cursorStackReference) {
		// Clicking a purse on the cursor onto this purse adds the cursor purse's totals per issuer
		// into this one, then empties the cursor purse. An empty cursor purse still returns true
		// so the click is consumed.
		if (otherStack.is(this)) {
			CoinPurseContents us = MoreObjects.firstNonNull(CComponents.COIN_PURSE_CONTENTS.get(stack), CoinPurseContents.EMPTY);
			CoinPurseContents them = MoreObjects.firstNonNull(CComponents.COIN_PURSE_CONTENTS.get(otherStack), CoinPurseContents.EMPTY);
			if (them.counts().isEmpty()) return true; // nothing to add
			Level w = player.level();
			if (w.isClientSide) {
				player.playNotifySound(CSounds.COIN, SoundSource.PLAYERS, 1, ThreadLocalRandom.current().nextFloat(0.95f, 1.05f));
			} else {
				CComponents.COIN_PURSE_CONTENTS.set(stack, us.modify(m -> {
					for (Object2LongMap.Entry<UUID> en : them.counts().object2LongEntrySet()) {
						m.mergeLong(en.getKey(), en.getLongValue(), LongOps.ADD);
					}
				}));
				CComponents.COIN_PURSE_CONTENTS.set(otherStack, CoinPurseContents.EMPTY);
			}
			return true;
		}
		// Any other cursor stack is treated as a possible coin deposit.
		return handleClick(player, stack, cursorStackReference, clickType);
	}

	@Override
	public boolean overrideStackedOnOther(ItemStack stack, Slot slot, ClickAction clickType, Player player) {
		// The slot is wrapped as a SlotAccess so the purse-on-cursor case can share handleClick
		// with the cursor-on-purse case.
		return handleClick(player, stack, new SlotStackReference(slot), clickType);
	}

	@SuppressWarnings("deprecation")
	private boolean handleClick(Player player, ItemStack stack, SlotAccess stackref, ClickAction clickType) {
		ItemStack otherStack = stackref.get();
		if (otherStack.getItem() instanceof CoinItem) {
			Level w = player.level();
			ItemStack is = otherStack.copy();
			if (clickType == ClickAction.SECONDARY && is.getCount() > 0) {
				is.setCount(1);
			}
			int amt = is.getCount();
			if (addCoins(player.level(), stack, is, w.isClientSide)) {
				if (w.isClientSide) {
					player.playNotifySound(CSounds.COIN, SoundSource.PLAYERS, 1, ThreadLocalRandom.current().nextFloat(0.95f, 1.05f));
				} else {
					otherStack.shrink(amt);
				}
				// Writing the stack back through the reference makes the slot or cursor pick up
				// the shrunk stack.
				stackref.set(otherStack);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
		ItemStack is = user.getItemInHand(hand);
		CoinPurseContents c = CComponents.COIN_PURSE_CONTENTS.get(is);
		if (c != null) {
			// For each issuer, computeQuantities splits the stored total into counts per coin
			// type. A count can be larger than an int, so the coins drop in stacks capped at
			// Integer.MAX_VALUE, and i counts the stacks within one coin type.
			for (Object2LongMap.Entry<UUID> en : c.counts().object2LongEntrySet()) {
				for (Reference2LongMap.Entry<CoinType> qen : Camphor.computeQuantities(world, en.getKey(), en.getLongValue()).reference2LongEntrySet()) {
					long q = qen.getLongValue();
					int i = 0;
					while (q > 0) {
						ItemStack cis = new ItemStack(CoinItem.byType(qen.getKey()));
						CComponents.ISSUER.set(cis, en.getKey());
						cis.setCount(Ints.saturatedCast(q));
						q -= cis.getCount();
						// The pig sound plays only for extra stacks after the first one of a coin
						// type.
						if (i > 0) user.playSound(SoundEvents.PIG_AMBIENT, 1, ThreadLocalRandom.current().nextFloat(0.75f, 1.25f));
						user.drop(cis, i > 0, true);
						i++;
					}
				}
			}
			// The purse is emptied after every stored total has been dropped.
			CComponents.COIN_PURSE_CONTENTS.set(is, CoinPurseContents.EMPTY);
		}
		return InteractionResultHolder.success(is);
	}

	@Override
	public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
		CoinPurseContents cpc = CComponents.COIN_PURSE_CONTENTS.get(stack);
		// A purse with no contents component shows no tooltip image.
		return cpc == null ? Optional.empty() : Optional.of(new CoinPurseTooltipData(cpc));
	}

	@Override
	public boolean allowComponentsUpdateAnimation(Player player, InteractionHand hand, ItemStack oldStack, ItemStack newStack) {
		// Returning false stops the held-item re-equip animation each time the purse contents
		// change.
		return false;
	}

	/**
	 * Returns whether the coin can be deposited: it must be a CoinItem that has an issuer. When
	 * not simulating, it adds count times the type's value per coin to the purse total for that
	 * issuer and sets the coin count to zero.
	 */
	public boolean addCoins(Level w, ItemStack purse, ItemStack coin, boolean simulate) {
		if (coin.getItem() instanceof CoinItem ci) {
			UUID iss = CComponents.ISSUER.get(coin);
			if (iss == null) return false;
			if (!simulate) {
				CoinPurseContents cont = CComponents.COIN_PURSE_CONTENTS.get(purse);
				if (cont == null) cont = CoinPurseContents.EMPTY;
				cont = cont.add(w, iss, ci.type, coin.getCount());
				coin.setCount(0);
				CComponents.COIN_PURSE_CONTENTS.set(purse, cont);
			}
			return true;
		}
		return false;
	}

}
