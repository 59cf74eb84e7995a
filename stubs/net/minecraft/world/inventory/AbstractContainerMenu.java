// Stand-in for Minecraft 1.21.1
package net.minecraft.world.inventory;

import java.util.*;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {

	@Nullable private final MenuType<?> menuType;
	public final int containerId;
	public final NonNullList<Slot> slots = NonNullList.create();
	private final List<ContainerData> dataSlots = new ArrayList<>();
	private final List<Integer> dataIndices = new ArrayList<>();
	private final List<ItemStack> lastSlots = new ArrayList<>();
	private final List<Integer> lastData = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;
	private ItemStack lastCarried = ItemStack.EMPTY;
	@Nullable private ContainerSynchronizer synchronizer;

	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		lastSlots.add(ItemStack.EMPTY);
		return slot;
	}

	protected void addDataSlots(ContainerData data) {
		for (int i = 0; i < data.getCount(); i++) {
			dataSlots.add(data);
			dataIndices.add(i);
			lastData.add(0);
		}
	}

	public void setData(int id, int value) {
		dataSlots.get(id).set(dataIndices.get(id), value);
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	public void setSynchronizer(ContainerSynchronizer synchronizer) {
		this.synchronizer = synchronizer;
		sync(true);
	}

	public boolean clickMenuButton(Player player, int id) {
		return false;
	}

	public abstract ItemStack quickMoveStack(Player player, int slotIdx);

	public abstract boolean stillValid(Player player);

	public void broadcastChanges() {
		sync(false);
	}

	private void sync(boolean all) {
		for (int i = 0; i < slots.size(); i++) {
			ItemStack is = slots.get(i).getItem();
			if (all || !ItemStack.matches(lastSlots.get(i), is)) {
				lastSlots.set(i, is.copy());
				if (synchronizer != null) synchronizer.sendSlotChange(this, i, is.copy());
			}
		}
		for (int i = 0; i < dataSlots.size(); i++) {
			int value = dataSlots.get(i).get(dataIndices.get(i));
			if (all || lastData.get(i) != value) {
				lastData.set(i, value);
				if (synchronizer != null) synchronizer.sendDataChange(this, i, value);
			}
		}
		if (all || !ItemStack.matches(lastCarried, carried)) {
			lastCarried = carried.copy();
			if (synchronizer != null) synchronizer.sendCarriedChange(this, carried.copy());
		}
	}

	public ItemStack getCarried() {
		return carried;
	}

	public void setCarried(ItemStack stack) {
		this.carried = stack;
	}

	/**
	 * Handles only PICKUP, QUICK_MOVE and SWAP; other click types do nothing here. A negative slot
	 * index just returns, while the game drops the carried stack on an outside click.
	 */
	public void clicked(int slotIndex, int button, ClickType clickType, Player player) {
		if (clickType == ClickType.QUICK_MOVE) {
			if (slotIndex < 0 || !slots.get(slotIndex).mayPickup(player)) return;
			Slot slot = slots.get(slotIndex);
			for (ItemStack moved = quickMoveStack(player, slotIndex); !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved); moved = quickMoveStack(player, slotIndex));
		} else if (clickType == ClickType.PICKUP) {
			ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
			if (slotIndex < 0) return;
			Slot slot = slots.get(slotIndex);
			ItemStack inSlot = slot.getItem();
			if (carried.overrideStackedOnOther(slot, action, player)
					|| inSlot.overrideOtherStackedOnMe(carried, slot, action, player, carriedAccess())) {
				return;
			}
			if (inSlot.isEmpty()) {
				if (!carried.isEmpty() && slot.mayPlace(carried)) {
					int n = Math.min(action == ClickAction.PRIMARY ? carried.getCount() : 1, slot.getMaxStackSize(carried));
					slot.setByPlayer(carried.split(n));
				}
			} else if (slot.mayPickup(player)) {
				if (carried.isEmpty()) {
					int n = action == ClickAction.PRIMARY ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
					ItemStack taken = slot.remove(n);
					setCarried(taken);
					slot.onTake(player, taken);
				} else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
					if (slot.mayPlace(carried)) {
						int n = Math.min(action == ClickAction.PRIMARY ? carried.getCount() : 1, slot.getMaxStackSize(carried) - inSlot.getCount());
						if (n > 0) {
							inSlot.grow(n);
							carried.shrink(n);
						}
					} else {
						int n = Math.min(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount());
						if (n > 0) {
							carried.grow(n);
							slot.onTake(player, slot.remove(n));
						}
					}
				} else if (slot.mayPlace(carried) && carried.getCount() <= slot.getMaxStackSize(carried)) {
					slot.setByPlayer(carried);
					setCarried(inSlot);
				}
				slot.setChanged();
			}
		} else if (clickType == ClickType.SWAP) {
			if (slotIndex < 0) return;
			Slot slot = slots.get(slotIndex);
			Inventory inventory = player.getInventory();
			ItemStack held = inventory.getItem(button);
			ItemStack inSlot = slot.getItem();
			// Swaps only when the whole held stack fits the slot; the game can split it and put
			// the rest back.
			if ((held.isEmpty() || slot.mayPlace(held) && held.getCount() <= slot.getMaxStackSize(held)) && (inSlot.isEmpty() || slot.mayPickup(player))) {
				inventory.setItem(button, inSlot);
				slot.setByPlayer(held);
				if (!inSlot.isEmpty()) slot.onTake(player, inSlot);
			}
		}
	}

	private ItemStack getAndClearCarried() {
		ItemStack is = carried;
		carried = ItemStack.EMPTY;
		return is;
	}

	private SlotAccess carriedAccess() {
		return new SlotAccess() {
			@Override
			public ItemStack get() {
				return carried;
			}

			@Override
			public boolean set(ItemStack stack) {
				carried = stack;
				return true;
			}
		};
	}

	public void removed(Player player) {
		// Only calls add, so a part that does not fit is not dropped; the game places it back or
		// drops it.
		if (!carried.isEmpty()) player.getInventory().add(getAndClearCarried());
	}

	protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
		boolean moved = false;
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
			for (int k = 0; k < endIndex - startIndex && !stack.isEmpty(); k++) {
				Slot slot = slots.get(reverseDirection ? endIndex - 1 - k : startIndex + k);
				ItemStack is = slot.getItem();
				boolean fits = pass == 0 ? !is.isEmpty() && ItemStack.isSameItemSameComponents(stack, is) : is.isEmpty();
				// Checks mayPlace in both passes; the game's merge pass does not call it.
				if (fits && slot.mayPlace(stack)) {
					int n = Math.min(stack.getCount(), slot.getMaxStackSize(stack) - is.getCount());
					if (n > 0) {
						if (pass == 0) {
							is.grow(n);
							stack.shrink(n);
							slot.setChanged();
						} else {
							slot.setByPlayer(stack.split(n));
						}
						moved = true;
					}
				}
			}
		}
		return moved;
	}

}
