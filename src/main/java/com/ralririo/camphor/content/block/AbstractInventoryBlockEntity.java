/*
 * Common base for block entities that are also a WorldlyContainer, giving side-aware slot access,
 * and it adds no state or behaviour of its own.
 */
package com.ralririo.camphor.content.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractInventoryBlockEntity extends BlockEntity implements WorldlyContainer {

	public AbstractInventoryBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}
	
}
