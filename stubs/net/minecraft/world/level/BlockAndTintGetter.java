// Stand-in for Minecraft 1.21.1
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public interface BlockAndTintGetter extends BlockGetter {

	@Nullable
	default Object getBlockEntityRenderData(BlockPos pos) {
		BlockEntity blockEntity = getBlockEntity(pos);
		return blockEntity == null ? null : blockEntity.getRenderData();
	}

}
