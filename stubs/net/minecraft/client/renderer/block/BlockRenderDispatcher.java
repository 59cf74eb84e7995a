// Stand-in for Minecraft 1.21.1 (a block is drawn by its model, each face culled when checkSides and the neighbour there occludes)
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.*;

import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.client.resources.model.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
	private final ModelManager modelManager;

	public BlockRenderDispatcher(ModelManager modelManager) {
		this.modelManager = modelManager;
	}

	public BakedModel getBlockModel(BlockState state) {
		// The model is looked up by the block alone, so all states of one block share one model.
		return modelManager.getModel(new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), ""));
	}

	public void renderBatched(BlockState state, BlockPos pos, BlockAndTintGetter level, PoseStack poseStack, VertexConsumer consumer, boolean checkSides, RandomSource random) {
		// Light and overlay are fixed values here, while Minecraft computes lighting from the
		// level.
		getBlockModel(state).emitBlockQuads(level, state, pos, () -> random, new RenderContext(poseStack.last(), consumer, 15728880, 655360,
				face -> checkSides && level.getBlockState(pos.relative(face)).canOcclude()));
	}
}
