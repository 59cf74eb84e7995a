/*
 * Menu for the mint, with one output slot per coin type plus the player's inventory and hotbar.
 * Coins can be taken from a slot only while that coin type is enabled. On the server the
 * properties are read from the block entity, and minted counts are reported relative to a snapshot
 * taken when the menu opened; on the client they arrive by data-slot sync. The first
 * broadcastChanges also sends the issuer's currency data and that snapshot. Putting a held coin
 * back on its slot destroys it and lowers the block's minted count.
 */
package com.ralririo.camphor.content.inventory;

import com.google.common.collect.ImmutableList;
import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.content.block.MintBlock;
import com.ralririo.camphor.content.block.MintBlockEntity;
import com.ralririo.camphor.content.item.CoinItem;
import com.ralririo.camphor.data.AccessMode;
import com.ralririo.camphor.data.CoinType;
import com.ralririo.camphor.data.network.S2CCurrencyDataUpdate;
import com.ralririo.camphor.data.network.S2CMintScreenSync;
import com.ralririo.camphor.init.CHandledScreens;

import java.util.Arrays;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class MintScreenHandler extends AbstractContainerMenu implements AccessScreenHandler {

	/**
	 * Layout: CoinType.COUNT enabled flags, then six faces in Direction ordinal order, then
	 * facing, mode, access, bad emblem and faces synced, then CoinType.COUNT minted-since-open
	 * counts, 2*CoinType.COUNT+11 in all.
	 */
	private static final int PROP_COIN_START = 0;
	private static final int PROP_ALLOWED_FACES_START = PROP_COIN_START+CoinType.COUNT;
	private static final int PROP_COIN_END = PROP_ALLOWED_FACES_START;
	
	private static final int PROP_FACING = PROP_ALLOWED_FACES_START+6;
	private static final int PROP_ALLOWED_FACES_END = PROP_FACING;
	private static final int PROP_MODE = PROP_FACING+1;
	private static final int PROP_ACCESS = PROP_MODE+1;
	private static final int PROP_BAD_EMBLEM = PROP_ACCESS+1;
	private static final int PROP_FACES_SYNCED = PROP_BAD_EMBLEM+1;
	private static final int PROP_COINS_MINTED_START = PROP_FACES_SYNCED+1;
	private static final int PROP_COINS_MINTED_END = PROP_COINS_MINTED_START+CoinType.COUNT;
	private static final int PROP_COUNT = PROP_COINS_MINTED_END;
	
	private final Container inv;
	private final Inventory pinv;
	private final ContainerData props;
	@Nullable
	private final UUID issuer;
	private final long[] initialMinted;
	@Nullable
	private final MintBlockEntity mbe;

	/**
	 * Client-side constructor: with no block entity, issuer is null and the snapshot is empty.
	 */
	public MintScreenHandler(int syncId, Inventory pinv) {
		this(syncId, pinv, new SimpleContainer(CoinType.COUNT), new SimpleContainerData(PROP_COUNT), null);
	}

	public MintScreenHandler(int syncId, Inventory pinv, MintBlockEntity mbe) {
		this(syncId, pinv, mbe.getRawInventory(), new ContainerData() {
			
			// The bad-emblem flag lives only in this property object; the block entity never
			// receives it.
			private boolean badEmblem;
			private long[] initialMinted = mbe.getAllMinted();
			
			@Override
			public int getCount() {
				return PROP_COUNT;
			}
			
			@Override
			public void set(int index, int value) {
				// Non-owners can't write anything, not even the bad-emblem flag. Derived
				// properties ignore writes.
				if (!mbe.getOwner().equals(pinv.player.getUUID())) return;
				if (index < 0) return;
				if (index < PROP_COIN_END) {
					// Any nonzero value enables the coin type, and zero disables it.
					mbe.setEnabled(CoinType.BY_ORDINAL.get(index-PROP_COIN_START), value != 0);
				} else if (index < PROP_ALLOWED_FACES_END) {
										
				} else if (index == PROP_FACING) {
										
				} else if (index == PROP_MODE) {
					if (value < 0 || value >= AccessMode.COUNT) return;
					mbe.setMode(AccessMode.values()[value]);
				} else if (index == PROP_ACCESS) {
					
				} else if (index == PROP_BAD_EMBLEM) {
					badEmblem = value != 0;
				} else if (index == PROP_FACES_SYNCED) {
					
				} else if (index < PROP_COINS_MINTED_END) {
					
				}
			}
			
			@Override
			public int get(int index) {
				if (index < 0) return 0;
				if (index < PROP_COIN_END) {
					return mbe.isEnabled(CoinType.BY_ORDINAL.get(index-PROP_COIN_START)) ? 1 : 0;
				} else if (index < PROP_ALLOWED_FACES_END) {
					int allowed = mbe.computeAllowedDirections();
					// Returns the face's bit rather than 0 or 1; for example, the third face gives
					// allowed & 4.
					return allowed & (1<<(index-PROP_ALLOWED_FACES_START));
				} else if (index == PROP_FACING) {
					return mbe.getBlockState().getValue(MintBlock.FACING).get2DDataValue();
				} else if (index == PROP_MODE) {
					return mbe.getMode().ordinal();
				} else if (index == PROP_ACCESS) {
					// Access depends on the viewer: it is 1 only when this menu's player is the
					// owner.
					return mbe.getOwner().equals(pinv.player.getUUID()) ? 1 : 0;
				} else if (index == PROP_BAD_EMBLEM) {
					return badEmblem ? 1 : 0;
				} else if (index == PROP_FACES_SYNCED) {
					return mbe.computeAllowedDirections() == mbe.getAllowedDirections() ? 1 : 0;
				} else if (index < PROP_COINS_MINTED_END) {
					int i = index-PROP_COINS_MINTED_START;
					// Reports coins minted since the screen opened, kept within 0 to 0xFFFF to fit
					// the 16-bit data slot. For example, 70000 shows as 65535, and -5 as 0.
					long v = mbe.getMinted(CoinType.BY_ORDINAL.get(i))-initialMinted[i];
					if (v > 0xFFFF) return 0xFFFF;
					if (v < 0) return 0;
					return (int)v;
				}
				return 0;
			}
		}, mbe);
	}
	
	public MintScreenHandler(int syncId, Inventory pinv, Container inv, ContainerData props, @Nullable MintBlockEntity mbe) {
		super(CHandledScreens.MINT, syncId);
		this.inv = inv;
		this.pinv = pinv;
		this.props = props;
		this.issuer = mbe == null ? null : mbe.getIssuer();
		this.initialMinted = mbe == null ? new long[0] : mbe.getAllMinted();
		this.mbe = mbe;
		for (int i = 0; i < CoinType.COUNT; i++) {
			int fi = i;
			// Each slot reads its type's synced enabled flag, so client and server agree on
			// whether it can be taken from or changed.
			addSlot(new Slot(inv, i, 80+i*18, 51) {
				private boolean isAllowed() {
					return MintScreenHandler.this.isCoinEnabled(CoinType.BY_ORDINAL.get(fi));
				}
				
				@Override
				public boolean isHighlightable() {
					return isAllowed();
				}
				
				// Nothing can be placed here; returning a coin is handled in clicked instead.
				@Override
				public boolean mayPlace(ItemStack stack) {
					return false;
				}
				
				@Override
				public boolean mayPickup(Player player) {
					return isAllowed();
				}
				
				@Override
				public boolean allowModification(Player player) {
					return isAllowed();
				}
			});
		}
		// Menu slots from CoinType.COUNT on map to inventory indices 9 to 35, then to hotbar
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
		addDataSlots(props);
	}
	
	/**
	 * Coin ids toggle the flag by writing 1 minus its current value, so 1 becomes 0 and 0 becomes
	 * 1. The id serves as the property index because PROP_COIN_START is 0. The next
	 * AccessMode.COUNT ids set the mode ordinal.
	 */
	@Override
	public boolean clickMenuButton(Player player, int id) {
		if (id < 0) {
			return false;
		} else if (id < CoinType.COUNT) {
			setData(PROP_COIN_START+id, 1-getProperty(id));
		} else if (id < CoinType.COUNT+AccessMode.COUNT) {
			setData(PROP_MODE, id-CoinType.COUNT);
		}
		return true;
	}
	
	/**
	 * Keeps the low 16 bits, the width data slots are synced with.
	 */
	private int getProperty(int id) {
		return props.get(id) & 0xFFFF;
	}
	
	/**
	 * Set on the first broadcastChanges so the packets below go out only once for each menu.
	 */
	private boolean sentInitialSync = false;
	
	@Override
	public void broadcastChanges() {
		super.broadcastChanges();
		if (!sentInitialSync) {
			sentInitialSync = true;
			// Only the server menu has both a ServerPlayer and a non-null issuer.
			if (issuer != null && pinv.player instanceof ServerPlayer spe) {
				ServerPlayNetworking.send(spe, new S2CCurrencyDataUpdate(issuer, Camphor.getCurrencyData(spe.level(), issuer)));
				// Sends the opening snapshot as a list of Long values, tagged with this menu's
				// containerId.
				ServerPlayNetworking.send(spe, new S2CMintScreenSync(containerId, issuer, Arrays.stream(initialMinted).mapToObj(Long::valueOf).collect(ImmutableList.toImmutableList())));
			}
		}
	}
	
	public boolean isCoinEnabled(CoinType type) {
		return getProperty(PROP_COIN_START+type.ordinal()) != 0;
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
	
	public boolean isEmblemBad() {
		return getProperty(PROP_BAD_EMBLEM) != 0;
	}
	
	/**
	 * On the server this write goes through the owner check like the others.
	 */
	public void setEmblemBad(boolean b) {
		setData(PROP_BAD_EMBLEM, b ? 1 : 0);
	}
	
	@Override
	public boolean areFacesSynced() {
		return getProperty(PROP_FACES_SYNCED) != 0;
	}
	
	/**
	 * Coins of this type minted since the menu opened, capped at 65535.
	 */
	public int getRelativeMinted(CoinType ct) {
		return getProperty(PROP_COINS_MINTED_START+ct.ordinal());
	}
	
	@Override
	public void clicked(int slotIndex, int button, ClickType actionType, Player player) {
		if (actionType == ClickType.PICKUP || actionType == ClickType.SWAP) {
			// Slots below CoinType.COUNT are treated as coin slots.
			if (slotIndex >= 0 && slotIndex < CoinType.COUNT) {
				Slot slot = getSlot(slotIndex);
				if (slot.getItem().getItem() instanceof CoinItem ci) {
					// putting a coin back onto its mint slot destroys it and takes it off the minted count
					if (ItemStack.isSameItemSameComponents(slot.getItem(), getCarried())) {
						// For example, with 20 minted, returning 5 held coins leaves 15. The held
						// stack is deleted rather than merged, and the normal click path is
						// skipped.
						if (mbe != null) mbe.setMinted(ci.type, mbe.getMinted(ci.type)-getCarried().getCount());
						setCarried(ItemStack.EMPTY);
						return;
					}
				}
			}
		}
		// All other clicks take the normal path.
		super.clicked(slotIndex, button, actionType, player);
	}
	
	/**
	 * Only coin slots shift-click, into player slots filled from the end; shift-clicks from player
	 * slots move nothing. Always returns EMPTY, whatever was moved.
	 */
	@Override
	public ItemStack quickMoveStack(Player player, int slotIdx) {
		Slot slot = slots.get(slotIdx);
		if (slot != null && slot.hasItem()) {
			ItemStack is = slot.getItem();
			if (slotIdx < CoinType.COUNT) {
				if (!moveItemStackTo(is, CoinType.COUNT, slots.size(), true)) {
					return ItemStack.EMPTY;
				}
			}
			if (is.isEmpty()) {
				slot.setByPlayer(ItemStack.EMPTY);
			} else {
				slot.setChanged();
			}
		}

		return ItemStack.EMPTY;
	}

	/**
	 * Usable while the backing container still accepts the player.
	 */
	@Override
	public boolean stillValid(Player player) {
		return inv.stillValid(player);
	}

}
