/*
 * Ticks block entities that implement this interface: tick always runs, then clientTick also runs
 * when the level is client-side; other block entities are ignored.
 */
package com.ralririo.camphor.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface CTickable {

	void tick();
	
	@Environment(EnvType.CLIENT)
	default void clientTick() {}

	static void tick(Level world, BlockPos bp, BlockState state, BlockEntity be) {
		if (be instanceof CTickable ct) {
			ct.tick();
			if (world.isClientSide) {
				ct.clientTick();
			}
		}
	}

}
