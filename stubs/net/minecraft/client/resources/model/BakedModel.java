// Stand-in for Minecraft 1.21.1
package net.minecraft.client.resources.model;

import java.util.*;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.client.renderer.block.model.*;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public interface BakedModel {
	List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction direction, RandomSource random);

	boolean useAmbientOcclusion();

	boolean isGui3d();

	boolean usesBlockLight();

	boolean isCustomRenderer();

	TextureAtlasSprite getParticleIcon();

	ItemTransforms getTransforms();

	ItemOverrides getOverrides();

	default boolean isVanillaAdapter() {
		return true;
	}

	default void emitBlockQuads(BlockAndTintGetter blockView, BlockState state, BlockPos pos, Supplier<RandomSource> randomSupplier, RenderContext context) {
		emitVanillaQuads(state, randomSupplier, context);
	}

	default void emitItemQuads(ItemStack stack, Supplier<RandomSource> randomSupplier, RenderContext context) {
		emitVanillaQuads(null, randomSupplier, context);
	}

	private void emitVanillaQuads(@Nullable BlockState state, Supplier<RandomSource> randomSupplier, RenderContext context) {
		// the six faces, then the quads with no cull face
		for (Direction face : Arrays.copyOf(Direction.values(), 7)) {
			for (BakedQuad quad : getQuads(state, face, randomSupplier.get())) {
				context.getEmitter().fromVanilla(quad, null, face).emit();
			}
		}
	}
}
