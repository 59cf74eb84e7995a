/*
 * Coin items, one per denomination, each stack tied to an issuer UUID held in the ISSUER
 * component. Inventory clicks exchange coins between tiers: a full tier of the next-smaller coin
 * merges into one coin, and a single coin breaks into one tier of the next-smaller coin split
 * between slot and cursor. The number of coins per tier comes from Camphor.getCoinsPerTier for the
 * stack's issuer. Each constructor call registers the instance in a static table by CoinType
 * ordinal, so byType only finds a type once its item has been built.
 */
package com.ralririo.camphor.content.item;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.data.CoinType;
import com.ralririo.camphor.init.CComponents;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CoinItem extends Item {

	/**
	 * Indexed by CoinType ordinal; a second CoinItem built for the same type replaces the first
	 * here.
	 */
	private static final CoinItem[] byType = new CoinItem[CoinType.COUNT];

	public final CoinType type;

	public CoinItem(CoinType type, Properties settings) {
		super(settings);
		this.type = type;
		byType[type.ordinal()] = this;
	}

	@Override
	public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack otherStack, Slot slot, ClickAction clickType, Player player, SlotAccess cursorStackReference) {
		UUID issuer = CComponents.ISSUER.get(stack);
		int perTier = Camphor.getCoinsPerTier(player.level(), issuer);
		// Left click with the cursor holding the next-smaller coin of the same issuer, with at
		// least one tier of it, while this stack still has room. For example, with 10 per tier,
		// clicking 25 copper onto an iron stack leaves 15 copper on the cursor and adds one iron.
		if (clickType == ClickAction.PRIMARY && stack.getCount() < stack.getMaxStackSize() && otherStack.getItem() instanceof CoinItem other) {
			if (otherStack.getCount() >= perTier
					&& Objects.equals(CComponents.ISSUER.get(stack), CComponents.ISSUER.get(otherStack))
					&& !other.type.isLargestDenomination()
					&& other.type.next() == type) {
				Level w = player.level();
				// Only the server changes the stacks; the client still returns true so the click
				// is consumed and vanilla handling does not run.
				if (!w.isClientSide) {
					otherStack.shrink(perTier);
					stack.grow(1);
				}
				return true;
			}
		}
		// Right click with an empty cursor on a single non-stone coin breaks it into one tier of
		// the next-smaller coin with the same issuer.
		if (clickType == ClickAction.SECONDARY && stack.getCount() == 1 && otherStack.isEmpty() && !type.isSmallestDenomination()) {
			ItemStack is = new ItemStack(byType(type.prev()));
			CComponents.ISSUER.set(is, issuer);
			// An odd tier puts the extra coin on the cursor: with 9 per tier, 4 stay in the slot
			// and 5 go to the cursor.
			int inSlot = perTier/2;
			int onCursor = perTier-inSlot;
			is.setCount(inSlot);
			slot.setByPlayer(is);
			cursorStackReference.set(is.copyWithCount(onCursor));
			return true;
		}
		return false;
	}

	@Override
	public boolean overrideStackedOnOther(ItemStack stack, Slot slot, ClickAction clickType, Player player) {
		UUID issuer = CComponents.ISSUER.get(stack);
		// Left click dropping exactly one tier of coins onto an empty slot turns them into a
		// single coin of the next tier; any other count falls through to normal placement.
		if (clickType == ClickAction.PRIMARY && !slot.hasItem() && stack.getCount() == Camphor.getCoinsPerTier(player.level(), issuer) && !type.isLargestDenomination()) {
			ItemStack is = new ItemStack(byType(type.next()));
			CComponents.ISSUER.set(is, issuer);
			is.setCount(1);
			slot.setByPlayer(is);
			stack.setCount(0);
			return true;
		}
		return false;
	}

	@Override
	public Component getName(ItemStack stack) {
		UUID issuer = CComponents.ISSUER.get(stack);
		if (issuer != null) {
			// Coins with an issuer use the ".named" translation key filled with that currency's
			// name, looked up with a null level.
			return Component.translatable(getDescriptionId()+".named", Camphor.getCurrencyData(null, issuer).name());
		}
		return super.getName(stack);
	}

	public static CoinItem byType(CoinType type) {
		return byType[type.ordinal()];
	}

}
