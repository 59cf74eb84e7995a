/*
 * Renders a coin item as its per-type base model with an emblem drawn on top through the same quad
 * emitter. The emblem depends on the issuer stored on the stack. With no issuer the default emblem
 * is drawn. The UUID with most significant bits 0 and least significant bits 1 gives the bare base
 * with no emblem. Any other issuer looks up that issuer's currency emblem.
 */
package com.ralririo.camphor.client.model;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.client.CamphorClient;
import com.ralririo.camphor.client.render.EmblemRenderer;
import com.ralririo.camphor.data.CoinType;
import com.ralririo.camphor.data.Emblem;
import com.ralririo.camphor.init.CComponents;

import java.util.UUID;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.renderer.v1.Renderer;
import net.fabricmc.fabric.api.renderer.v1.RendererAccess;
import net.fabricmc.fabric.api.renderer.v1.material.BlendMode;
import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

@Environment(EnvType.CLIENT)
public class CoinModel extends AbstractDynamicModel {

	public final CoinType type;
	private final ResourceLocation base;

	public CoinModel(CoinType type) {
		this.type = type;
		// Built from the type's serialized name, so a name n gives item/n_coin_base under the mod
		// namespace.
		this.base = Camphor.id("item/"+type.getSerializedName()+"_coin_base");
	}

	@Override
	protected BakedModel base() {
		return Minecraft.getInstance().getModelManager().getModel(base);
	}

	/**
	 * Emits nothing, because this model only produces geometry in item form.
	 */
	@Override
	public void emitBlockQuads(BlockAndTintGetter blockView, BlockState state, BlockPos pos, Supplier<RandomSource> randomSupplier, RenderContext context) {
	}

	@Override
	public void emitItemQuads(ItemStack stack, Supplier<RandomSource> randomSupplier, RenderContext context) {
		Renderer r = RendererAccess.INSTANCE.getRenderer();
		assert r != null;
		RenderMaterial mat = r.materialFinder().blendMode(BlendMode.CUTOUT).find();

		// The base quads go out first, so the emblem quads emitted afterwards through qe layer
		// over them.
		base().emitItemQuads(stack, randomSupplier, context);
		QuadEmitter qe = context.getEmitter();

		Emblem e = Emblem.DEFAULT;

		UUID issuer = CComponents.ISSUER.get(stack);
		if (issuer != null) {
			// MintBlockEntityRenderer sets this sentinel issuer before the stamp lands, so the
			// coin shows without an emblem until then.
			if (issuer.getLeastSignificantBits() == 1 && issuer.getMostSignificantBits() == 0) {
				return;
			} else {
				e = CamphorClient.getCurrencyData(issuer).emblem();
			}
		}
		// A plain white sprite from the block atlas, so the emblem's appearance comes only from
		// the vertex colours passed next.
		TextureAtlasSprite s = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(Camphor.id("item/white"));
		// Places the 5x5 emblem 5 pixels across and 6 up, at a depth of 8.51/16 and facing +z. All
		// rows from 0 to 4 are drawn, in the coin type's own highlight and shadow colours.
		EmblemRenderer.emit(e, mat, qe, type.emblemLolight(), type.emblemHilight(), s, 5, 6, 8.51f, false, 0, 5);
	}

}
