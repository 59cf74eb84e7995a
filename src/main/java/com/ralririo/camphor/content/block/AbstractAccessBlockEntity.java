/*
 * Holds the owner, access mode and locked-direction mask for an owned container block, and uses
 * them to gate both player use and automated item transfer. The subclass supplies the real
 * container through getRawInventory. getDelegateInv hands out that container or an empty one
 * depending on the mode's automation setting. Owner and mode go into both saved data and the
 * client update tag. The direction mask and, when shouldPersistInventory is true, the inventory go
 * only into saved data.
 */
package com.ralririo.camphor.content.block;

import com.google.common.base.Enums;
import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.data.AccessMode;
import com.ralririo.camphor.util.DelegatingInventory;
import com.ralririo.camphor.util.NBTUtils;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractAccessBlockEntity extends AbstractInventoryBlockEntity implements DelegatingInventory {

	protected UUID owner = new UUID(0, 0);
	@NotNull protected AccessMode mode = AccessMode.NONE;
	/**
	 * Bit d.ordinal() is set when automation may use face d while the mode's automation is LOCKED.
	 * Other modes ignore it.
	 */
	protected int allowedLockedDirections = 0;
	/**
	 * Zero-slot container handed to automation when the mode's automation is NONE.
	 */
	protected final SimpleContainer emptyInventory = new SimpleContainer(0);

	public AbstractAccessBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}
	
	public AccessMode getMode() {
		return mode;
	}
	
	protected abstract boolean shouldPersistInventory();
	
	/**
	 * Shared by saveAdditional and getUpdateTag, so whatever is written here also reaches clients.
	 */
	protected void writeClientworthyNbt(CompoundTag nbt) {
		nbt.putString("Mode", mode.name());
		nbt.putUUID("Owner", owner);
	}
	
	@Override
	protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
		super.loadAdditional(nbt, registryLookup);
		// The current owner is kept when the tag has none.
		if (nbt.hasUUID("Owner")) {
			owner = nbt.getUUID("Owner");
		}
		// getInt yields 0 when LockDirs is absent, as it is for any save made outside LOCKED,
		// which leaves every face closed.
		allowedLockedDirections = nbt.getInt("LockDirs");
		// An unknown or missing mode name falls back to NONE instead of throwing.
		mode = Enums.getIfPresent(AccessMode.class, nbt.getString("Mode")).or(AccessMode.NONE);
		if (shouldPersistInventory()) {
			NBTUtils.deserializeInv(registryLookup, nbt.getList("Inv", Tag.TAG_COMPOUND), getRawInventory());
		}
	}

	@Override
	protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
		super.saveAdditional(nbt, registryLookup);
		writeClientworthyNbt(nbt);
		if (mode.automation == AccessMode.Automation.LOCKED) {
			// Stored as a byte, which holds the six direction-ordinal bits.
			nbt.putByte("LockDirs", (byte)allowedLockedDirections);
		}
		if (shouldPersistInventory()) {
			nbt.put("Inv", NBTUtils.serializeInv(registryLookup, getRawInventory()));
		}
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registryLookup) {
		CompoundTag n = new CompoundTag();
		writeClientworthyNbt(n);
		return n;
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}
	
	public UUID getOwner() {
		return owner;
	}
	
	public void setOwner(UUID owner) {
		this.owner = owner;
	}
	
	public void setMode(@NotNull AccessMode mode) {
		this.mode = mode;
		if (mode.automation == AccessMode.Automation.LOCKED) {
			// The mask is recomputed only when entering a LOCKED mode. After switching away, the
			// old mask stays in memory but is no longer saved.
			allowedLockedDirections = computeAllowedDirections();
		}
		setChanged();
		Camphor.sync(this);
	}
	
	public int computeAllowedDirections() {
		int allowed = 0;
		for (Direction d : Camphor.DIRS) {
			// Only neighbours that hold a block entity count. With block entities below (DOWN,
			// ordinal 0) and north (NORTH, ordinal 2), both in DIRS, the mask is 1 | 4 = 5.
			if (level.getBlockEntity(getBlockPos().relative(d)) != null) {
				allowed |= 1<<d.ordinal();
			}
		}
		return allowed;
	}
	
	public int getAllowedDirections() {
		return allowedLockedDirections;
	}
	
	public abstract Container getRawInventory();
	
	@Override
	public Container getDelegateInv() {
		return mode.automation == AccessMode.Automation.NONE ? emptyInventory : getRawInventory();
	}
	
	@Override
	public boolean stillValid(Player player) {
		if (level == null) return false;
		// stillValid also serves as the access check in onUse.
		return switch (mode.gui) {
			case ANYONE -> true;
			case OWNER -> getOwner().equals(player.getUUID());
		};
	}
	
	protected abstract InteractionResult onUseChecked(Player player, BlockHitResult hit);
	
	public InteractionResult onUse(Player player, BlockHitResult hit) {
		if (stillValid(player)) {
			return onUseChecked(player, hit);
		} else {
			// Denied players hear the locked-chest sound and get a red action-bar message naming
			// the block, and SUCCESS still marks the interaction as handled.
			level.playSound(player, worldPosition, SoundEvents.CHEST_LOCKED, SoundSource.BLOCKS, 1, 1);
			player.displayClientMessage(Component.translatable("msg.camphor.no_access", getBlockState().getBlock().getName()).withStyle(ChatFormatting.RED), true);
			return InteractionResult.SUCCESS;
		}
	}
	
	@Override
	public int[] getSlotsForFace(Direction side) {
		if (!isSideOpen(side)) {
			return new int[0];
		}
		// An open face exposes every slot index from 0 to size-1. Per-slot limits come from
		// canInsert and canExtract.
		int[] arr = new int[getContainerSize()];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = i;
		}
		return arr;
	}
	
	protected abstract boolean canInsert(int slot, ItemStack stack);
	
	protected abstract boolean canExtract(int slot);

	@Override
	public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction dir) {
		// A transfer with no face is refused.
		if (dir == null) return false; 
		return isSideOpen(dir) && canInsert(slot, stack);
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction dir) {
		if (dir == null) return false; 
		return isSideOpen(dir) && canExtract(slot);
	}
	
	public boolean isSideOpen(Direction dir) {
		return switch (mode.automation) {
			case UNLOCKED -> true;
			// With mask 5, DOWN (bit 0) and NORTH (bit 2) are open and UP (bit 1) is closed.
			case LOCKED -> (allowedLockedDirections & (1<<dir.ordinal())) != 0;
			case NONE -> false;
		};
	}

}
