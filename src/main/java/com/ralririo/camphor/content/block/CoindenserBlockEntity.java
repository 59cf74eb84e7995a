/*
 * Converts coins put into this block into coins of one chosen target type, keeping coins apart by
 * the issuer UUID stored on each stack. On the server, tick runs a conversion pass every eleventh
 * tick: it totals the value of the input coins per issuer, also folding the output back in when
 * the target changed or an output slot is empty, then emits target coins to output and pushes any
 * leftover value back into input as coins from Camphor.computeQuantities for a later pass. The
 * anonymous Container shows both lists as one interleaved slot range, and canInsert and canExtract
 * restrict each player to the right half. The target reaches clients through writeClientworthyNbt,
 * where clientTick asks for a redraw when it changes.
 */
package com.ralririo.camphor.content.block;

import com.google.common.base.Enums;
import com.google.common.primitives.Ints;
import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.content.inventory.CoindenserScreenHandler;
import com.ralririo.camphor.content.item.CoinItem;
import com.ralririo.camphor.data.CoinType;
import com.ralririo.camphor.init.CBlockEntities;
import com.ralririo.camphor.init.CComponents;
import com.ralririo.camphor.util.CTickable;
import com.ralririo.camphor.util.ListStackReference;
import com.ralririo.camphor.util.LongOps;

import it.unimi.dsi.fastutil.objects.Object2LongArrayMap;
import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;
import it.unimi.dsi.fastutil.objects.Reference2LongMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

public class CoindenserBlockEntity extends AbstractAccessBlockEntity implements CTickable {

	/**
	 * Unconverted coins, including leftover change queued by tick; exposed as the even container
	 * slots.
	 */
	private final List<ItemStack> input = new ArrayList<>();
	/**
	 * Finished coins and rejected stacks; exposed as the odd container slots.
	 */
	private final List<ItemStack> output = new ArrayList<>();
	
	private @NotNull CoinType target = CoinType.COPPER;
	/**
	 * Starts null, so the first server pass always folds output back in and reconverts it.
	 */
	private CoinType lastTarget;
	private CoinType lastClientTarget;
	
	/**
	 * Ten skipped ticks per pass: 10 counts down to 0 with returns, and the pass runs on the
	 * eleventh tick.
	 */
	private int cooldown = 10;
	
	public CoindenserBlockEntity(BlockPos pos, BlockState state) {
		super(CBlockEntities.COINDENSER, pos, state);
	}

	@Override
	public void tick() {
		if (level == null || level.isClientSide) return;
		if (cooldown-- > 0) return;
		cooldown = 10;
		Object2LongArrayMap<UUID> amounts = new Object2LongArrayMap<>();
		List<ItemStack> rejects = new ArrayList<>();
		// Stacks that are not coins or carry no issuer come back in rejects rather than being
		// counted.
		computeAmount(amounts, input, rejects);
		input.clear();
		boolean anyEmpty = false;
		for (ItemStack is : output) {
			if (is.isEmpty()) {
				anyEmpty = true;
				break;
			}
		}
		// An empty entry appears when a player takes a whole output stack, and refolding drops it
		// because computeAmount ignores empty stacks.
		if (target != lastTarget || anyEmpty) {
			lastTarget = target;
			computeAmount(amounts, output, rejects);
			output.clear();
		}
		ObjectIterator<Object2LongMap.Entry<UUID>> amountIterator = amounts.object2LongEntrySet().iterator();
		while (amountIterator.hasNext()) {
			Object2LongMap.Entry<UUID> en = amountIterator.next();
			int perTier = Camphor.getCoinsPerTier(level, en.getKey());
			long valuePerCoin = target.valuePerCoin(level, en.getKey());
			long qty = en.getLongValue();
			// Example with valuePerCoin 1, qty 100 and perTier 64 while output is empty: the first
			// stack gets 64 and qty drops to 36; output is no longer empty, so the next stack
			// takes all 36.
			while (qty >= valuePerCoin) {
				int count = Ints.saturatedCast(qty / valuePerCoin);
				// force stacks to conform to perTier if the output is empty
				if (output.isEmpty() && count > perTier) count = perTier;
				qty -= (count*valuePerCoin);
				ItemStack is = new ItemStack(CoinItem.byType(target), count);
				CComponents.ISSUER.set(is, en.getKey());
				output.add(is);
			}
			// A remainder below one target coin is split into other coin types and put back in
			// input, so it is counted again on the next pass.
			if (qty > 0) {
				ObjectIterator<Reference2LongMap.Entry<CoinType>> quantityIterator = Camphor.computeQuantities(level, en.getKey(), qty)
						.reference2LongEntrySet().iterator();
				while (quantityIterator.hasNext()) {
					Reference2LongMap.Entry<CoinType> qen = quantityIterator.next();
					long q = qen.getLongValue();
					// Each count is capped at Integer.MAX_VALUE, so a quantity above that is
					// spread over several stacks.
					while (q >0) {
						int count = Ints.saturatedCast(q);
						q -= count;
						ItemStack is = new ItemStack(CoinItem.byType(qen.getKey()), count);
						CComponents.ISSUER.set(is, en.getKey());
						input.add(is);
					}
				}
			}
		}
		// Rejects are added last so they never affect the output-empty cap above.
		output.addAll(rejects);
		setChanged();
	}
	
	@Override
	public void clientTick() {
		// lastClientTarget starts null, so the first client tick always requests a block update.
		if (lastClientTarget != target) {
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
			lastClientTarget = target;
		}
	}

	/**
	 * Sums count times per-coin value into amounts, keyed by issuer, with longs so large stacks
	 * cannot overflow an int; the parameter named input can be either list.
	 */
	private void computeAmount(Object2LongArrayMap<UUID> amounts, List<ItemStack> input, List<ItemStack> rejects) {
		for (ItemStack is : input) {
			if (is.getItem() instanceof CoinItem ci) {
				UUID iss = CComponents.ISSUER.get(is);
				if (iss != null) {
					amounts.mergeLong(iss, ((long)is.getCount())*ci.type.valuePerCoin(level, iss), LongOps.ADD);
				} else {
					rejects.add(is);
				}
			} else if (!is.isEmpty()) {
				rejects.add(is);
			}
		}
	}
	
	@Override
	protected boolean shouldPersistInventory() {
		// The two lists are not left to the base class; saveAdditional and loadAdditional write
		// and read them under Input and Output.
		return false;
	}
	
	public CoinType getTarget() {
		return target;
	}
	
	public void setTarget(CoinType target) {
		this.target = target;
		Camphor.sync(this);
		setChanged();
	}
	
	@Override
	protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
		super.loadAdditional(nbt, registryLookup);
		// A missing or unknown Target name falls back to COPPER.
		target = Enums.getIfPresent(CoinType.class, nbt.getString("Target")).or(CoinType.COPPER);
		readItemStackList(nbt, registryLookup, input, "Input");
		readItemStackList(nbt, registryLookup, output, "Output");
		// Skipped when no level is attached yet.
		if (level != null) {
			Camphor.sync(this);
		}
	}

	@Override
	protected void writeClientworthyNbt(CompoundTag nbt) {
		super.writeClientworthyNbt(nbt);
		nbt.putString("Target", target.name());
	}
	
	@Override
	protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
		super.saveAdditional(nbt, registryLookup);
		writeItemStackList(nbt, registryLookup, input, "Input");
		writeItemStackList(nbt, registryLookup, output, "Output");
	}
	
	private void readItemStackList(CompoundTag nbt, HolderLookup.Provider registryLookup, List<ItemStack> li, String key) {
		li.clear();
		// Replaces the list contents; entries that fail to parse are dropped.
		nbt.getList(key, Tag.TAG_COMPOUND)
			.stream()
			.map(n -> ItemStack.parse(registryLookup, (CompoundTag)n))
			.filter(Optional::isPresent)
			.forEach(o -> li.add(o.get()));
	}
	
	private void writeItemStackList(CompoundTag nbt, HolderLookup.Provider registryLookup, List<ItemStack> li, String key) {
		ListTag nli = new ListTag();
		// Empty stacks are skipped, so gaps in the list close up after a save and load.
		li.stream()
			.filter(is -> !is.isEmpty())
			.map(is -> (CompoundTag) is.save(registryLookup))
			.forEach(nli::add);
		nbt.put(key, nli);
	}
	
	@Override
	public Container getRawInventory() {
		return inventory;
	}

	private final Container inventory = new Container() {
		// Index 0 is input and index 1 is output, matching slot % 2 in getReference.
		private final List<List<ItemStack>> interlaced = new ArrayList<>(Arrays.asList(input, output));
		
		@Override
		public int getContainerSize() {
			// The extra slot sits one past the longer list. Example: input size 2, output size 3
			// gives 7 slots, and slot 6 maps to input index 3.
			return Math.max(input.size(), output.size())*2 + 1;
		}

		@Override
		public boolean isEmpty() {
			return input.isEmpty() && output.isEmpty();
		}

		// Even slot 2n maps to input[n] and odd slot 2n+1 to output[n].
		private SlotAccess getReference(int slot) {
			int which = slot % 2;
			int idx = slot / 2;
			List<ItemStack> li = interlaced.get(which);
			return new ListStackReference(li, idx);
		}

		@Override
		public ItemStack getItem(int slot) {
			return getReference(slot).get();
		}

		@Override
		public ItemStack removeItem(int slot, int amount) {
			SlotAccess ref = getReference(slot);
			ItemStack is = ref.get();
			// split shrinks the held stack in place; writing it back through ref keeps the list
			// entry in step.
			ItemStack split = is.split(amount);
			ref.set(is);
			setChanged();
			return split;
		}

		@Override
		public ItemStack removeItemNoUpdate(int slot) {
			SlotAccess ref = getReference(slot);
			ItemStack is = ref.get();
			ref.set(ItemStack.EMPTY);
			setChanged();
			return is;
		}

		@Override
		public void setItem(int slot, ItemStack stack) {
			getReference(slot).set(stack);
			setChanged();
		}

		@Override
		public void setChanged() {
			CoindenserBlockEntity.this.setChanged();
		}

		@Override
		public boolean stillValid(Player player) {
			return true;
		}

		@Override
		public void clearContent() {
			input.clear();
			output.clear();
			setChanged();
		}

	};

	@Override
	protected boolean canInsert(int slot, ItemStack stack) {
		// Only even (input) slots accept stacks, and only coins.
		return slot % 2 == 0 && stack.getItem() instanceof CoinItem;
	}

	@Override
	protected boolean canExtract(int slot) {
		// Only odd (output) slots can be taken from.
		return slot % 2 == 1;
	}

	@Override
	protected InteractionResult onUseChecked(Player player, BlockHitResult hit) {
		player.openMenu(new MenuProvider() {
			
			@Override
			public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
				return new CoindenserScreenHandler(syncId, playerInventory, CoindenserBlockEntity.this);
			}
			
			@Override
			public Component getDisplayName() {
				return Component.translatable("block.camphor.coindenser");
			}
			
		});
		return InteractionResult.SUCCESS;
	}
}
