// Stand-in for Minecraft 1.21.1
package net.minecraft.world.level;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public interface BlockGetter {

	@Nullable
	BlockEntity getBlockEntity(BlockPos pos);

	@SuppressWarnings("unchecked")
	default <T extends BlockEntity> Optional<T> getBlockEntity(BlockPos pos, BlockEntityType<T> type) {
		BlockEntity blockEntity = getBlockEntity(pos);
		return blockEntity != null && blockEntity.getType() == type ? Optional.of((T)blockEntity) : Optional.empty();
	}

	BlockState getBlockState(BlockPos pos);

}
