/*
 * Exposes a player's main item slots followed by virtual coin stacks worked out from the value
 * stored in each coin purse among those slots. Slots below the real item count pass straight
 * through to the wrapped inventory, and higher slots index a list of coin references built by
 * recalculateCoins. Writing a smaller or empty stack into a coin slot turns the removed coins back
 * into value and subtracts it from the owning purse's component. The coin list is built at
 * construction and rebuilt only after such a write, so later changes to the wrapped inventory are
 * not seen by an existing instance.
 */
package com.ralririo.camphor.mixinsupport;

import com.google.common.primitives.Ints;
import com.ralririo.camphor.content.item.CoinItem;
import com.ralririo.camphor.data.CoinPurseContents;
import com.ralririo.camphor.data.CoinType;
import com.ralririo.camphor.init.CComponents;
import com.ralririo.camphor.init.CItems;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * View of a player inventory that appends virtual coin stacks backed by the contents of any coin purses.
 * Only size, get and set are supported; everything else throws.
 */
public class CoinPurseGhostInventory extends Inventory {

	/**
	 * The real inventory, whose items list is scanned for purses and which serves every real slot
	 * read and write.
	 */
	private final Inventory inv;
	
	/**
	 * Pairs a generated coin stack with the purse stack it came from, so a write to that coin slot
	 * knows which purse component to update.
	 */
	private record CoinReference(ItemStack purse, ItemStack coin) {}
	
	/**
	 * Ghost slots in build order: entry i answers slot inv.items.size()+i.
	 */
	private final List<CoinReference> coins = new ArrayList<>();
	
	public CoinPurseGhostInventory(Inventory inv) {
		super(inv.player);
		this.inv = inv;
		// Without this call the ghost slots would not exist yet and getContainerSize would report
		// only the real slots.
		recalculateCoins();
	}

	/**
	 * Clears and rebuilds the ghost slots: for every purse with contents, each issuer entry yields
	 * one stack per coin type, carrying that issuer and a count equal to the stored value divided
	 * by that type's per-coin value for the issuer.
	 */
	private void recalculateCoins() {
		coins.clear();
		for (ItemStack is : inv.items) {
			if (is.is(CItems.COIN_PURSE)) {
				CoinPurseContents c = CComponents.COIN_PURSE_CONTENTS.get(is);
				if (c != null) {
					for (Object2LongMap.Entry<UUID> en : c.counts().object2LongEntrySet()) {
						for (CoinType ct : CoinType.values()) {
							ItemStack cis = new ItemStack(CoinItem.byType(ct));
							CComponents.ISSUER.set(cis, en.getKey());
							// Integer division drops any remainder, e.g. 250 stored at 100 per
							// coin gives 2; a quotient beyond the int range is clamped by
							// saturatedCast rather than wrapping.
							cis.setCount(Ints.saturatedCast(en.getLongValue()/ct.valuePerCoin(inv.player.level(), en.getKey())));
							coins.add(new CoinReference(is, cis));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Real slots plus one ghost slot per issuer and coin type across all purses.
	 */
	@Override
	public int getContainerSize() {
		return inv.items.size()+coins.size();
	}

	/**
	 * The ghost stack itself is returned, so changing it directly leaves the purse untouched; only
	 * setItem writes back.
	 */
	@Override
	public ItemStack getItem(int slot) {
		if (slot < inv.items.size()) {
			return inv.getItem(slot);
		}
		return coins.get(slot-inv.items.size()).coin();
	}

	/**
	 * A ghost slot accepts only a shrink: an empty stack, or the same coin item with the same
	 * issuer and no larger count; anything else throws before the purse is touched.
	 */
	@Override
	public void setItem(int slot, ItemStack stack) {
		if (slot < inv.items.size()) {
			inv.setItem(slot, stack);
		} else {
			int i = slot-inv.items.size();
			CoinReference cr = coins.get(i);
			if (!stack.isEmpty() && stack.getItem() != cr.coin().getItem()) {
				throw new UnsupportedOperationException("Can't change item types in ghost inventory");
			}
			if (stack.getCount() > cr.coin().getCount()) {
				throw new UnsupportedOperationException("Can't increase count of coins in ghost inventory");
			}
			if (!stack.isEmpty() && !Objects.equals(CComponents.ISSUER.get(stack), CComponents.ISSUER.get(cr.coin()))) {
				throw new UnsupportedOperationException("Can't change issuer of coin in ghost inventory");
			}
			if (cr.coin.getItem() instanceof CoinItem ci) {
				CoinPurseContents cpc = CComponents.COIN_PURSE_CONTENTS.get(cr.purse());
				UUID issuer = CComponents.ISSUER.get(cr.coin);
				// If the purse has no contents component or the coin has no issuer, nothing is
				// written and the list is not rebuilt.
				if (cpc != null && issuer != null) {
					// Removed coins times their per-coin value, multiplied in long, e.g. 5 coins
					// cut to 3 at 10 each subtracts 20 from that issuer's stored value.
					long diff = (long)(cr.coin().getCount()-stack.getCount())*ci.type.valuePerCoin(inv.player.level(), issuer);
					CComponents.COIN_PURSE_CONTENTS.set(cr.purse(), cpc.modify(m -> m.mergeLong(issuer, diff, (a, b) -> a-b)));
					// Every coin count derives from the stored value, so all ghost stacks are
					// replaced and any obtained earlier are stale.
					recalculateCoins();
				}
			}
		}
	}

	/**
	 * The remaining overrides throw, because without them calls would act on the separate base
	 * Inventory state made by super rather than on the wrapped inventory.
	 */
	@Override
	public int getMaxStackSize() {
		throw new UnsupportedOperationException();
	}
	
	public int getMaxStackSize(ItemStack stack) {
		throw new UnsupportedOperationException();
	}
	
	public void startOpen(Player player) {
		throw new UnsupportedOperationException();
	}
	
	public void stopOpen(Player player) {
		throw new UnsupportedOperationException();
	}
	
	public boolean canPlaceItem(int slot, ItemStack stack) {
		throw new UnsupportedOperationException();
	}
	
	public boolean canTakeItem(Container hopperInventory, int slot, ItemStack stack) {
		throw new UnsupportedOperationException();
	}
	
	public int countItem(Item item) {
		throw new UnsupportedOperationException();
	}
	
	public boolean hasAnyOf(Set<Item> items) {
		throw new UnsupportedOperationException();
	}
	
	public boolean hasAnyMatching(Predicate<ItemStack> predicate) {
		throw new UnsupportedOperationException();
	}
	
	public boolean hasCustomName() {
		throw new UnsupportedOperationException();
	}
	
	public Component getDisplayName() {
		throw new UnsupportedOperationException();
	}
	
	public Component getCustomName() {
		throw new UnsupportedOperationException();
	}
	
	public ItemStack getSelected() {
		throw new UnsupportedOperationException();
	}
	
	public int getFreeSlot() {
		throw new UnsupportedOperationException();
	}
	
	public void setPickedItem(ItemStack stack) {
		throw new UnsupportedOperationException();
	}
	
	public void pickSlot(int slot) {
		throw new UnsupportedOperationException();
	}
	
	public int findSlotMatchingItem(ItemStack stack) {
		throw new UnsupportedOperationException();
	}
	
	public int findSlotMatchingUnusedItem(ItemStack stack) {
		throw new UnsupportedOperationException();
	}
	
	public int getSuitableHotbarSlot() {
		throw new UnsupportedOperationException();
	}
	
	public void swapPaint(double scrollAmount) {
		throw new UnsupportedOperationException();
	}
	
	public int clearOrCountMatchingItems(Predicate<ItemStack> shouldRemove, int maxCount, Container craftingInventory) {
		throw new UnsupportedOperationException();
	}
	
	public int getSlotWithRemainingSpace(ItemStack stack) {
		throw new UnsupportedOperationException();
	}
	
	public void tick() {
		throw new UnsupportedOperationException();
	}
	
	public boolean add(ItemStack stack) {
		throw new UnsupportedOperationException();
	}
	
	public boolean add(int slot, ItemStack stack) {
		throw new UnsupportedOperationException();
	}
	
	public void placeItemBackInInventory(ItemStack stack) {
		throw new UnsupportedOperationException();
	}
	
	public void placeItemBackInInventory(ItemStack stack, boolean notifiesClient) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public ItemStack removeItem(int slot, int amount) {
		throw new UnsupportedOperationException();
	}
	
	public void removeItem(ItemStack stack) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		throw new UnsupportedOperationException();
	}
	
	public float getDestroySpeed(BlockState block) {
		throw new UnsupportedOperationException();
	}
	
	public ListTag save(ListTag nbtList) {
		throw new UnsupportedOperationException();
	}
	
	public void load(ListTag nbtList) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean isEmpty() {
		throw new UnsupportedOperationException();
	}
	
	public Component getName() {
		throw new UnsupportedOperationException();
	}
	
	public ItemStack getArmor(int slot) {
		throw new UnsupportedOperationException();
	}
	
	public void dropAll() {
		throw new UnsupportedOperationException();
	}
	
	public void setChanged() {
		throw new UnsupportedOperationException();
	}
	
	public int getTimesChanged() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean stillValid(Player player) {
		throw new UnsupportedOperationException();
	}
	
	public boolean contains(ItemStack stack) {
		throw new UnsupportedOperationException();
	}
	
	public boolean contains(TagKey<Item> tag) {
		throw new UnsupportedOperationException();
	}
	
	public boolean contains(Predicate<ItemStack> predicate) {
		throw new UnsupportedOperationException();
	}
	
	public void replaceWith(Inventory other) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void clearContent() {
		throw new UnsupportedOperationException();
	}
	
	public void fillStackedContents(StackedContents finder) {
		throw new UnsupportedOperationException();
	}
	
	public ItemStack removeFromSelected(boolean entireStack) {
		throw new UnsupportedOperationException();
	}
	
}
