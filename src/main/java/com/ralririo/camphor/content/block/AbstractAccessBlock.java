/*
 * Base block for owned blocks whose behaviour lives in a block entity of the type the supplier
 * yields. On placement the placer becomes owner and then the subclass hook runs. Breaking makes no
 * progress for anyone but the owner. Right-clicking with an empty hand is passed to the block
 * entity's onUse. The supplier is resolved on each call, not in the constructor.
 */
package com.ralririo.camphor.content.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public abstract class AbstractAccessBlock<T extends AbstractAccessBlockEntity> extends Block implements EntityBlock {
	
	private final Supplier<BlockEntityType<T>> bet;

	public AbstractAccessBlock(BlockBehaviour.Properties settings, Supplier<BlockEntityType<T>> bet) {
		super(settings);
		this.bet = bet;
	}
	
	@Override
	public void setPlacedBy(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack itemStack) {
		// If no block entity of the expected type is at pos, no owner is set and onPlaced does not
		// run.
		world.getBlockEntity(pos, bet.get()).ifPresent(be -> {
			be.setOwner(placer.getUUID());
			onPlaced(world, pos, state, placer, itemStack, be);
		});
	}
	
	protected abstract void onPlaced(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack itemStack, T be);
	
	@Override
	protected float getDestroyProgress(BlockState state, Player player, BlockGetter world, BlockPos pos) {
		// A missing block entity counts as breakable. A non-owner gets zero progress, so the block
		// never breaks for them.
		boolean canBreak = world.getBlockEntity(pos, bet.get())
				.map(be -> player.getUUID().equals(be.getOwner())).orElse(true);
		return canBreak ? super.getDestroyProgress(state, player, world, pos) : 0;
	}
	
	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
		// FAIL is returned when the expected block entity is absent.
		return world.getBlockEntity(pos, bet.get())
				.map(be -> be.onUse(player, hit))
				.orElse(InteractionResult.FAIL);
	}
	
	public abstract T createBlockEntity(BlockPos pos, BlockState state);

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return createBlockEntity(pos, state);
	}

}
