/*
 * Keeps a container that the server tick refills with coin stacks of the issuer's currency, one
 * group of slots per enabled coin type, and counts each refill as coins minted. Slot i holds the
 * coin type whose ordinal is i % CoinType.COUNT, giving ten slots per type; canInsert refuses
 * every stack. A refill starts a per-type countdown and sends a block event, so clients mirror it
 * through triggerEvent. clientTick then plays a 30-tick cycle of sounds, particles and a randomly
 * chosen visible coin. Enabled types and minted totals go to NBT, and the issuer also travels as
 * an item component.
 */
package com.ralririo.camphor.content.block;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.content.inventory.MintScreenHandler;
import com.ralririo.camphor.content.item.CoinItem;
import com.ralririo.camphor.data.CoinType;
import com.ralririo.camphor.data.Emblem;
import com.ralririo.camphor.init.CBlockEntities;
import com.ralririo.camphor.init.CComponents;
import com.ralririo.camphor.init.CSounds;
import com.ralririo.camphor.util.CTickable;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MintBlockEntity extends AbstractAccessBlockEntity implements CTickable {

	/**
	 * Ten slots per coin type. If COUNT were 4, slot 6 would hold ordinal 6 % 4 = 2.
	 */
	private final SimpleContainer inventory = new SimpleContainer(CoinType.COUNT*10);
	private @NotNull UUID issuer = new UUID(0, 0);
	/**
	 * Bit n set means the type with ordinal n is enabled; the default enables ordinals 1, 2 and 3
	 * and leaves 0 off.
	 */
	private int enabledTypes = 2|4|8;
	/**
	 * Mask as of the previous tick: a refill counts toward minted only if its type was already
	 * enabled then, so switching a type on does not count its first fill.
	 */
	private int prevEnabledTypes = enabledTypes;
	/**
	 * Per-type countdown in ticks. A refill on the server or triggerEvent on the client sets it to
	 * 20, and tick lowers it by one.
	 */
	private final int[] minting = new int[CoinType.COUNT];
	/**
	 * Running total of coins produced per type, indexed by ordinal and saved to NBT.
	 */
	private final long[] minted = new long[CoinType.COUNT];
	/**
	 * Animation clock; the position in the cycle is mintingTime % 30.
	 */
	private int mintingTime = 0;
	private CoinType visibleCoin;
	/**
	 * Rises while the emblem matches a forbidden pattern and falls by one otherwise; past 80 the
	 * mint removes itself.
	 */
	private int badTime = 0;

	/**
	 * Emblem bits last seen by clientTick, used to trigger a re-render when the issuer's emblem
	 * changes.
	 */
	private int lastClientEmblem;
	
	/**
	 * False after a load or a coinsPerTier change, so the fill that follows is not counted as
	 * minted.
	 */
	private boolean inventoryPopulated = false;
	/**
	 * Starts at 0, so the first tick always clears the inventory and marks it unpopulated.
	 */
	private int lastCoinsPerTier = 0;
	
	public MintBlockEntity(BlockPos pos, BlockState state) {
		super(CBlockEntities.MINT, pos, state);
	}
	
	public UUID getIssuer() {
		return issuer;
	}
	
	public void setIssuer(@NotNull UUID issuer) {
		this.issuer = issuer;
		setChanged();
	}
	
	public long getMinted(CoinType ct) {
		return minted[ct.ordinal()];
	}
	
	public void setMinted(CoinType ct, long amt) {
		minted[ct.ordinal()] = amt;
	}
	
	/**
	 * Returns a copy, so callers cannot change the stored totals.
	 */
	public long[] getAllMinted() {
		return minted.clone();
	}
	
	public boolean isEnabled(CoinType type) {
		return (enabledTypes&(1<<type.ordinal()))!=0;
	}
	
	/**
	 * Sets or clears the ordinal's bit. Disabling ordinal 3 in the default mask 0b1110 gives
	 * 0b0110.
	 */
	public void setEnabled(CoinType type, boolean enabled) {
		int bit = 1<<type.ordinal();
		if (enabled) {
			enabledTypes |= bit;
		} else {
			enabledTypes &= ~bit;
		}
		setChanged();
	}
	
	public boolean isMinting(CoinType type) {
		return minting[type.ordinal()] > 0;
	}
	
	/**
	 * Also true while mintingTime is nonzero, which lets a started animation cycle finish after
	 * every countdown has ended.
	 */
	public boolean isMinting() {
		if (mintingTime > 0) return true;
		for (int i = 0; i < minting.length; i++) {
			if (minting[i] > 0) {
				return true;
			}
		}
		return false;
	}
	
	public int getMintingTime() {
		return mintingTime;
	}
	
	@Override
	protected InteractionResult onUseChecked(Player player, BlockHitResult hit) {
		player.openMenu(new MenuProvider() {
			@Override
			public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
				return new MintScreenHandler(syncId, playerInventory, MintBlockEntity.this);
			}
			
			@Override
			public Component getDisplayName() {
				return Component.translatable("block.camphor.mint");
			}
		});
		return InteractionResult.SUCCESS;
	}

	@Override
	public void tick() {
		// Emblems matching these patterns (directly or inverted) make the mint destroy itself and reset the emblem
		int bits = Camphor.getCurrencyData(level, getIssuer()).emblem().emblemBits();
		// OR-ing the fixed mask forces those bits on in both the emblem and its 25-bit complement,
		// so those cells are ignored in the comparison.
		int direct = bits|0b1000100000001000000010001;
		int inverted = ((~bits)&0b1111111111111111111111111)|0b1000100000001000000010001;
		// Only the server counts. Once badTime passes 80, the block becomes air, a power-12 magic
		// explosion goes off, and the issuer's emblem is reset to 0.
		if (!level.isClientSide && (
				direct == 0b1011110100111110010111101 ||
				direct == 0b1110100101111111010010111 ||
				inverted == 0b1011110100111110010111101 ||
				inverted == 0b1110100101111111010010111
			)) {
			badTime++;
			if (badTime > 80) {
				level.setBlockAndUpdate(worldPosition, Blocks.AIR.defaultBlockState());
				// ExplosionInteraction.NONE leaves blocks intact, and the false argument means no
				// fire.
				level.explode(null, level.damageSources().magic(), null, worldPosition.getX()+0.5, worldPosition.getY()+0.5, worldPosition.getZ()+0.5, 12, false, Level.ExplosionInteraction.NONE);
				Camphor.modifyCurrencyData(level, getIssuer(), cd -> cd.withEmblem(new Emblem(0)));
			}
		} else {
			if (badTime > 0) badTime--;
		}
		int coinsPerTier = Camphor.getCoinsPerTier(level, issuer);
		// A changed stack size discards the old stacks and marks the inventory unpopulated, so the
		// refill below is not counted as minting.
		if (coinsPerTier != lastCoinsPerTier) {
			inventory.clearContent();
			inventoryPopulated = false;
			lastCoinsPerTier = coinsPerTier;
		}
		boolean visible = !getBlockState().getValue(MintBlock.HIDDEN);
		// Each slot of an enabled type is topped up to exactly coinsPerTier with a new stack
		// stamped with the issuer. Slots of disabled types are emptied.
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			CoinType coinType = CoinType.BY_ORDINAL.get(i % CoinType.COUNT);
			if (isEnabled(coinType)) {
				int count = inventory.getItem(i).getCount();
				if (count < coinsPerTier) {
					ItemStack stack = new ItemStack(CoinItem.byType(coinType), coinsPerTier);
					CComponents.ISSUER.set(stack, issuer);
					inventory.setItem(i, stack);
					
					// The difference is what was taken since the last tick. With coinsPerTier 64
					// and 60 left, minted rises by 4.
					if (inventoryPopulated && (prevEnabledTypes&(1<<coinType.ordinal()))!=0) {
						minted[i % CoinType.COUNT] += stack.getCount()-count;
						setChanged();
					}
					
					// Hidden mints skip the animation. The countdown is raised to 20, and the same
					// value is sent as a block event that triggerEvent receives as (ordinal, 20).
					if (visible && minting[coinType.ordinal()] < 20) {
						minting[coinType.ordinal()] = 20;
						level.blockEvent(getBlockPos(), getBlockState().getBlock(), coinType.ordinal(), 20);
					}
				}
			} else {
				inventory.setItem(i, ItemStack.EMPTY);
			}
		}
		// Taken after the loop, so a type enabled this tick counts only from its next refill.
		prevEnabledTypes = enabledTypes;
		inventoryPopulated = true;
		boolean any = false;
		for (int i = 0; i < minting.length; i++) {
			if (minting[i] > 0) {
				minting[i]--;
				any = true;
			}
		}
		// With no countdown running, mintingTime keeps advancing to the next multiple of 30 and
		// then resets. From 47 it runs to 60 and becomes 0.
		if (!any) {
			if (mintingTime%30 > 0) {
				mintingTime++;
			} else {
				mintingTime = 0;
			}
		} else {
			mintingTime++;
		}
	}
	
	@Override
	public void clientTick() {
		if (getBlockState().getValue(MintBlock.HIDDEN)) return;
		int emblemBits = Camphor.getCurrencyData(level, issuer).emblem().bits();
		if (lastClientEmblem != emblemBits) {
			// A changed emblem triggers a block update so the new emblem is drawn.
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
			lastClientEmblem = emblemBits;
		}
		int cycleTime = mintingTime%30;
		if (isMinting()) {
			if (cycleTime > 25) {
				visibleCoin = null;
			} else {
				if (visibleCoin == null) {
					// This list can be empty when only mintingTime keeps isMinting true;
					// visibleCoin then stays null.
					List<CoinType> options = CoinType.BY_ORDINAL.stream().filter(this::isMinting).toList();
					if (!options.isEmpty()) {
						visibleCoin = options.get(ThreadLocalRandom.current().nextInt(options.size()));
					}
				}
			}
		}
		double x = worldPosition.getX()+0.5;
		// 0.1875 is 3/16 of a block above the base, where sounds and particles start.
		double y = worldPosition.getY()+0.1875;
		double z = worldPosition.getZ()+0.5;
		ThreadLocalRandom random = ThreadLocalRandom.current();
		if (cycleTime == 16) {
			level.playLocalSound(x, y, z, CSounds.MINT_CONTRACT, SoundSource.BLOCKS, 0.25f, random.nextFloat(0.5f, 0.6f), true);
		} else if (cycleTime == 2) {
			level.playLocalSound(x, y, z, CSounds.MINT_EXTEND, SoundSource.BLOCKS, 0.25f, random.nextFloat(1.8f, 2.0f), true);
		}
		// Tick 4 is the strike: three sounds plus eight item particles of the visible coin, spread
		// with Gaussian horizontal speed.
		if (cycleTime == 4) {
			level.playLocalSound(x, y, z, CSounds.MINT_CLONK, SoundSource.BLOCKS, 0.175f, random.nextFloat(1.4f, 1.6f), true);
			level.playLocalSound(x, y, z, CSounds.MINT_SNAP, SoundSource.BLOCKS, 0.25f, random.nextFloat(1.4f, 1.6f), true);
			level.playLocalSound(x, y, z, CSounds.MINT_SNAP, SoundSource.BLOCKS, 0.375f, random.nextFloat(0.8f, 1.0f), true);
			ItemParticleOption particle = new ItemParticleOption(ParticleTypes.ITEM, CoinItem.byType(getVisibleCoin()).getDefaultInstance());
			for (int i = 0; i < 8; i++) {
				level.addParticle(particle, x, y, z, random.nextGaussian(0, 0.2), random.nextDouble(0, 0.1), random.nextGaussian(0, 0.2));
			}
		}
	}
	
	@Nullable
	public CoinType getVisibleCoin() {
		return visibleCoin;
	}

	@Override
	public boolean triggerEvent(int type, int data) {
		if (type < CoinType.COUNT) {
			minting[type] = data;
		}
		return true;
	}
	
	@Override
	protected void writeClientworthyNbt(CompoundTag nbt) {
		super.writeClientworthyNbt(nbt);
		// Adds the issuer to the superclass's data, so the client can look up the matching
		// currency.
		nbt.putUUID("Issuer", issuer);
	}

	@Override
	protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
		// When only "Issuer" exists, it is copied to "Owner" before the superclass reads the tag.
		if (nbt.contains("Issuer") && !nbt.contains("Owner")) {
			nbt.put("Owner", nbt.get("Issuer"));
		}
		super.loadAdditional(nbt, registryLookup);
		if (nbt.hasUUID("Issuer")) {
			issuer = nbt.getUUID("Issuer");
		}
		// A missing "Enabled" tag reads as 0, which disables every type.
		enabledTypes = nbt.getInt("Enabled");
		Number[] mintedTmp = Camphor.nbtToNumberArray(nbt.get("Minted"));
		Arrays.fill(minted, 0);
		for (int i = 0; i < mintedTmp.length; i++) {
			minted[i] = mintedTmp[i].longValue();
		}
		// The inventory is never saved, so after a load it is rebuilt on the next tick and not
		// counted as minted.
		inventory.clearContent();
		inventoryPopulated = false;
	}

	@Override
	protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
		super.saveAdditional(nbt, registryLookup);
		nbt.put("Enabled", Camphor.bitsToNbt(enabledTypes, CoinType.COUNT));
		nbt.put("Minted", Camphor.longArrayToNbt(minted));
	}
	
	@Override
	protected void applyImplicitComponents(BlockEntity.DataComponentInput components) {
		// When placed from an item, the issuer comes from its component and defaults to the
		// all-zero UUID.
		issuer = components.getOrDefault(CComponents.ISSUER.type(), new UUID(0, 0));
	}

	@Override
	protected void collectImplicitComponents(DataComponentMap.Builder builder) {
		// Copies the issuer back onto the item this block drops.
		builder.set(CComponents.ISSUER.type(), issuer);
	}

	@Override
	public Emblem getRenderData() {
		return Camphor.getCurrencyData(level, issuer).emblem();
	}
	
	@Override
	public SimpleContainer getRawInventory() {
		return inventory;
	}
	
	@Override
	protected boolean shouldPersistInventory() {
		// The stock is regenerated by tick, so it is not written to NBT.
		return false;
	}
	
	@Override
	protected boolean canInsert(int slot, ItemStack stack) {
		return false;
	}
	
	@Override
	protected boolean canExtract(int slot) {
		// Any non-empty slot may be taken from; tick refills it.
		return !inventory.getItem(slot).isEmpty();
	}

}
