/*
 * Block base class that adds a horizontal FACING property and sets it at placement to the side
 * opposite the placer's horizontal direction, so the block's front looks back at the player. For
 * example, a player looking north places it with FACING south.
 */
package com.ralririo.camphor.content.block;

import java.util.function.Supplier;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Access block that faces the player who placed it.
 */
public abstract class AbstractHorizontalFacingAccessBlock<T extends AbstractAccessBlockEntity> extends AbstractAccessBlock<T> {

	/**
	 * Reuses the vanilla horizontal facing property, so it holds only the four horizontal
	 * directions.
	 */
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

	public AbstractHorizontalFacingAccessBlock(BlockBehaviour.Properties settings, Supplier<BlockEntityType<T>> bet) {
		super(settings, bet);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// super runs first so that the properties the parent adds stay in the state definition,
		// and FACING is added on top.
		super.createBlockStateDefinition(builder);
		builder.add(FACING);
	}

}
