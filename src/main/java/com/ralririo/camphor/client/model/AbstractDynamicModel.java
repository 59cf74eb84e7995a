/*
 * Lets one object act as both the unbaked and the baked model for content that draws its geometry
 * through the Fabric renderer's emit methods rather than through fixed quad lists. Baking returns
 * the same instance, and there is nothing to load or resolve. Subclasses supply base(), a regular
 * baked model used for display properties and usually emitted first, plus the two emit methods.
 * Particle icon, transforms, GUI 3D, block light and ambient occlusion are all forwarded to base()
 * on every call.
 */
package com.ralririo.camphor.client.model;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

@Environment(EnvType.CLIENT)
public abstract class AbstractDynamicModel implements UnbakedModel, BakedModel {

	/**
	 * Looked up again by each delegating getter below, so it must return a usable model whenever
	 * any of them runs.
	 */
	protected abstract BakedModel base();

	@Override
	public ItemOverrides getOverrides() {
		return ItemOverrides.EMPTY;
	}

	@Override
	public List<BakedQuad> getQuads(BlockState state, Direction direction, RandomSource random) {
		// Empty because all geometry comes from the emit methods, so callers that read quads
		// directly get nothing.
		return List.of();
	}


	@Override
	public boolean isCustomRenderer() {
		return false;
	}

	@Override
	public BakedModel bake(ModelBaker baker, Function<Material, TextureAtlasSprite> textureGetter, ModelState state) {
		// Returns itself, so the baked model keeps whatever state the subclass set up at
		// construction.
		return this;
	}

	@Override
	public Collection<ResourceLocation> getDependencies() {
		return List.of();
	}

	@Override
	public boolean isVanillaAdapter() {
		// False, so the Fabric renderer calls emitBlockQuads and emitItemQuads instead of
		// getQuads.
		return false;
	}

	@Override
	public void resolveParents(Function<ResourceLocation, UnbakedModel> modelLoader) {
	}

	@Override
	public TextureAtlasSprite getParticleIcon() {
		return base().getParticleIcon();
	}

	@Override
	public ItemTransforms getTransforms() {
		return base().getTransforms();
	}

	@Override
	public boolean isGui3d() {
		return base().isGui3d();
	}

	@Override
	public boolean usesBlockLight() {
		return base().usesBlockLight();
	}

	@Override
	public boolean useAmbientOcclusion() {
		return base().useAmbientOcclusion();
	}

	// these two have to be implemented by child classes
	@Override public abstract void emitBlockQuads(BlockAndTintGetter blockView, BlockState state, BlockPos pos, Supplier<RandomSource> randomSupplier, RenderContext context);
	@Override public abstract void emitItemQuads(ItemStack stack, Supplier<RandomSource> randomSupplier, RenderContext context);

}
