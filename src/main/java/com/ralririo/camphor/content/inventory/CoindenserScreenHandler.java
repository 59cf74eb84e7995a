/*
 * Menu for the coindenser, with one input slot that only takes coins, one output slot, and the
 * player's inventory and hotbar. On the server the properties are computed live from the block
 * entity, and writes go through an owner check. On the client a plain SimpleContainerData is
 * filled by data-slot sync. Screen buttons reach clickMenuButton, which turns the button id into a
 * property write, and the getters decode the synced properties for the screen.
 */
package com.ralririo.camphor.content.inventory;

import com.ralririo.camphor.content.block.CoindenserBlock;
import com.ralririo.camphor.content.block.CoindenserBlockEntity;
import com.ralririo.camphor.content.item.CoinItem;
import com.ralririo.camphor.data.AccessMode;
import com.ralririo.camphor.data.CoinType;
import com.ralririo.camphor.init.CHandledScreens;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class CoindenserScreenHandler extends AbstractContainerMenu implements AccessScreenHandler {

	/**
	 * Property layout: 0 is the target coin, 1 to 6 hold one face each in Direction ordinal order,
	 * 7 is facing, 8 mode, 9 access and 10 faces synced, so PROP_COUNT is 11.
	 */
	private static final int PROP_TARGET_COIN = 0;
	private static final int PROP_ALLOWED_FACES_START = PROP_TARGET_COIN+1;
	private static final int PROP_FACING = PROP_ALLOWED_FACES_START+6;
	private static final int PROP_ALLOWED_FACES_END = PROP_FACING;
	private static final int PROP_MODE = PROP_ALLOWED_FACES_END+1;
	private static final int PROP_ACCESS = PROP_MODE+1;
	private static final int PROP_FACES_SYNCED = PROP_ACCESS+1;
	private static final int PROP_COUNT = PROP_FACES_SYNCED+1;
	
	/**
	 * Button ids: the first CoinType.COUNT ids pick a target coin by ordinal, and the next
	 * AccessMode.COUNT ids pick a mode by ordinal.
	 */
	private static final int BUTTON_TARGET_COIN_START = 0;
	private static final int BUTTON_TARGET_COIN_END = BUTTON_TARGET_COIN_START+CoinType.COUNT;
	private static final int BUTTON_MODE_START = BUTTON_TARGET_COIN_END;
	private static final int BUTTON_MODE_END = BUTTON_MODE_START+AccessMode.COUNT;
	
	private static final int BUTTON_COUNT = 1;
	
	private final Container inv;
	private final Inventory pinv;
	private final ContainerData props;

	/**
	 * Client-side constructor: a blank two-slot container and property store, filled in by the
	 * server's slot and data sync.
	 */
	public CoindenserScreenHandler(int syncId, Inventory pinv) {
		this(syncId, pinv, new SimpleContainer(2), new SimpleContainerData(PROP_COUNT));
	}

	/**
	 * Server-side constructor: properties are computed from the block entity on each read rather
	 * than stored.
	 */
	public CoindenserScreenHandler(int syncId, Inventory pinv, CoindenserBlockEntity cbe) {
		this(syncId, pinv, cbe.getRawInventory(), new ContainerData() {
			
			@Override
			public int getCount() {
				return PROP_COUNT;
			}
			
			@Override
			public void set(int index, int value) {
				// Only the owner can change anything. Out-of-range coin or mode ordinals are
				// dropped, and faces, access and faces-synced are derived on read, so writes to
				// them do nothing.
				if (!cbe.getOwner().equals(pinv.player.getUUID())) return;
				if (index == PROP_TARGET_COIN) {
					if (value < 0 || value >= CoinType.COUNT) return;
					cbe.setTarget(CoinType.BY_ORDINAL.get(value));
				} else if (index >= PROP_ALLOWED_FACES_START && index < PROP_ALLOWED_FACES_END) {
										
				} else if (index == PROP_MODE) {
					if (value < 0 || value >= AccessMode.COUNT) return;
					cbe.setMode(AccessMode.values()[value]);
				} else if (index == PROP_ACCESS) {
					
				} else if (index == PROP_FACES_SYNCED) {
					
				}
			}
			
			@Override
			public int get(int index) {
				if (index == PROP_TARGET_COIN) {
					return cbe.getTarget().ordinal();
				} else if (index < PROP_ALLOWED_FACES_END) {
					// A face index returns its own bit rather than 0 or 1. Index 3 gives allowed &
					// 4, which is 0 or 4, and readers test for nonzero.
					int allowed = cbe.computeAllowedDirections();
					return allowed & (1<<(index-PROP_ALLOWED_FACES_START));
				} else if (index == PROP_FACING) {
					// Sent as the horizontal 2D data value and turned back by from2DDataValue in
					// getFacing.
					return cbe.getBlockState().getValue(CoindenserBlock.FACING).get2DDataValue();
				} else if (index == PROP_MODE) {
					return cbe.getMode().ordinal();
				} else if (index == PROP_ACCESS) {
					// Access depends on the viewer: it is 1 only when this menu's player is the
					// owner.
					return cbe.getOwner().equals(pinv.player.getUUID()) ? 1 : 0;
				} else if (index == PROP_FACES_SYNCED) {
					return cbe.computeAllowedDirections() == cbe.getAllowedDirections() ? 1 : 0;
				}
				return 0;
			}
		});
	}
	
	public CoindenserScreenHandler(int syncId, Inventory pinv, Container inv, ContainerData props) {
		super(CHandledScreens.COINDENSER, syncId);
		this.inv = inv;
		this.pinv = pinv;
		this.props = props;
		addSlot(new Slot(inv, 0, 58, 35) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return stack.getItem() instanceof CoinItem;
			}
		});
		// Output slot: items can be taken out, but nothing can ever be placed.
		addSlot(new Slot(inv, 1, 116, 35) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return false;
			}
		});
		// Menu slots 2 to 28 map to inventory indices 9 to 35, and slots 29 to 37 to hotbar
		// indices 0 to 8.
		int baseX = 8;
		int baseY = 84;
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 9; x++) {
				addSlot(new Slot(pinv, x+y*9+9, baseX+x*18, baseY+y*18));
			}
		}
		for (int i = 0; i < 9; i++) {
			addSlot(new Slot(pinv, i, baseX+i*18, baseY+58));
		}
		// Registers the properties as data slots so the server's values reach the client menu.
		addDataSlots(props);
	}
	
	/**
	 * Maps a button id to a property write. Target-coin id 2 writes 2 to PROP_TARGET_COIN, and id
	 * BUTTON_MODE_START+1 writes mode ordinal 1. Ids past the mode range change nothing but still
	 * return true.
	 */
	@Override
	public boolean clickMenuButton(Player player, int id) {
		if (id < BUTTON_TARGET_COIN_START) {
			return false;
		} else if (id < BUTTON_TARGET_COIN_END) {
			setData(PROP_TARGET_COIN, id-BUTTON_TARGET_COIN_START);
		} else if (id < BUTTON_MODE_END) {
			setData(PROP_MODE, id-BUTTON_MODE_START);
		}
		return true;
	}
	
	/**
	 * Keeps the low 16 bits, the width data slots are synced with, so both sides decode the same
	 * value.
	 */
	private int getProperty(int id) {
		return props.get(id) & 0xFFFF;
	}
	
	public CoinType getTargetCoin() {
		return CoinType.BY_ORDINAL.get(getProperty(PROP_TARGET_COIN));
	}
	
	@Override
	public boolean isFaceUnlocked(Direction direction) {
		return getProperty(PROP_ALLOWED_FACES_START+direction.ordinal()) != 0;
	}
	
	@Override
	public Direction getFacing() {
		return Direction.from2DDataValue(getProperty(PROP_FACING));
	}
	
	@Override
	public AccessMode getMode() {
		return AccessMode.values()[getProperty(PROP_MODE)];
	}
	
	public boolean canEdit() {
		return getProperty(PROP_ACCESS) != 0;
	}
	
	@Override
	public boolean areFacesSynced() {
		return getProperty(PROP_FACES_SYNCED) != 0;
	}

	/**
	 * Shift-click moves output to player slots 2 to 37 filled from the end, sends the input slot
	 * back to the player, puts player coins into the input slot, and swaps other items between
	 * inventory and hotbar. Returns a copy of the original stack, or EMPTY if nothing moved.
	 */
	@Override
	public ItemStack quickMoveStack(Player player, int slotIdx) {
		ItemStack result = ItemStack.EMPTY;
		Slot slot = slots.get(slotIdx);
		if (slot != null && slot.hasItem()) {
			ItemStack is = slot.getItem();
			result = is.copy();
			if (slotIdx == 1) {
				if (!moveItemStackTo(is, 2, 38, true)) {
					return ItemStack.EMPTY;
				}
			} else if (slotIdx == 1 || slotIdx == 0) {
				if (!moveItemStackTo(is, 2, 38, false)) {
					return ItemStack.EMPTY;
				}
			} else {
				// Coins that don't fit in slot 0 stop here and are not shuffled between inventory
				// and hotbar.
				if (is.getItem() instanceof CoinItem) {
					if (!moveItemStackTo(is, 0, 1, false)) {
						return ItemStack.EMPTY;
					}
				} else if (slotIdx >= 2 && slotIdx < 29) {
					//noinspection ConstantConditions
					if (!moveItemStackTo(is, 29, 29+9, false)) {
						return ItemStack.EMPTY;
					}
				} else if (slotIdx >= 29 && slotIdx < 29+9  && !moveItemStackTo(is, 2, 29, false)) {
					return ItemStack.EMPTY;
				}
			}
						
			// A slot left empty is cleared; otherwise it is marked changed so the smaller count is
			// synced.
			if (is.isEmpty()) {
				slot.setByPlayer(ItemStack.EMPTY);
			} else {
				slot.setChanged();
			}

			if (is.getCount() == result.getCount()) {
				return ItemStack.EMPTY;
			}

			slot.onTake(player, is);
		}

		return result;
	}

	@Override
	public boolean stillValid(Player player) {
		return inv.stillValid(player);
	}

}
