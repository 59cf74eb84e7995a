/*
 * Defines the coindenser block, binding it to the COINDENSER block entity type and creating a
 * CoindenserBlockEntity for each placement. The type is read through a memoized supplier, so the
 * registry field is read once on first use. Any block entity type gets the same CTickable::tick
 * ticker. On removal, Camphor.scatterWithoutSplittingStacks runs before the superclass removal.
 */
package com.ralririo.camphor.content.block;

import com.google.common.base.Suppliers;
import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.init.CBlockEntities;
import com.ralririo.camphor.util.CTickable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CoindenserBlock extends AbstractHorizontalFacingAccessBlock<CoindenserBlockEntity> {
	
	public CoindenserBlock(BlockBehaviour.Properties settings) {
		super(settings, Suppliers.memoize(() -> CBlockEntities.COINDENSER));
	}

	@Override
	public CoindenserBlockEntity createBlockEntity(BlockPos pos, BlockState state) {
		return new CoindenserBlockEntity(pos, state);
	}
	
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level world, BlockState state, BlockEntityType<T> type) {
		return CTickable::tick;
	}
	
	@Override
	protected void onPlaced(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack itemStack, CoindenserBlockEntity be) {}
	
	@Override
	protected void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean moved) {
		// This must come before super.onRemove, which removes the block entity when the block
		// changes, so the call still sees it.
		Camphor.scatterWithoutSplittingStacks(world, pos, state, newState);
		super.onRemove(state, world, pos, newState, moved);
	}
	
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return createBlockEntity(pos, state);
	}
	
}
