/*
 * Draws the mint block by rotating its base model and an emblem face around the block centre to
 * match the block's facing. A quad transform is pushed before the base quads and popped after the
 * emblem, so both pass through the same rotation. The transform is skipped entirely when the angle
 * is 0. The emblem comes from the block entity's render data and falls back to the default; its
 * rows are trimmed when the front or top face is culled. In item form only the base model is
 * drawn, unrotated.
 */
package com.ralririo.camphor.client.model;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.client.CamphorClient;
import com.ralririo.camphor.client.render.EmblemRenderer;
import com.ralririo.camphor.content.block.MintBlock;
import com.ralririo.camphor.data.Emblem;
import com.ralririo.camphor.init.CBlocks;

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
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public class MintModel extends AbstractDynamicModel {

	private final ResourceLocation base = Camphor.id("block/mint_base");

	@Override
	protected BakedModel base() {
		return Minecraft.getInstance().getModelManager().getModel(base);
	}

	@Override
	public void emitBlockQuads(BlockAndTintGetter blockView, BlockState state, BlockPos pos, Supplier<RandomSource> randomSupplier, RenderContext context) {
		// NORTH is used when the state is not the mint block, so FACING is only read from states
		// that are.
		Direction facing = Direction.NORTH;
		if (state.is(CBlocks.MINT)) {
			facing = state.getValue(MintBlock.FACING);
		}
		int ang = CamphorClient.toDegrees(facing);
		// One vector is allocated per call and reused by the transform for every vertex of every
		// quad.
		Vector3f vec = new Vector3f();
		if (ang != 0) {
			context.pushTransform(quad -> {
				// Culling is tested against the face the quad will occupy after rotation, and
				// returning false drops the quad.
				if (context.isFaceCulled(rotate(quad.cullFace(), ang))) {
					return false;
				}
				// Cleared because culling was already decided above; keeping it would make the
				// context test the unrotated face again.
				quad.cullFace(null);
				quad.nominalFace(rotate(quad.nominalFace(), ang));
				for (int i = 0; i < 4; i++) {
					quad.copyPos(i, vec);
					vec.sub(0.5f, 0.5f, 0.5f);
					// Rotates around the block centre by ang degrees converted to radians, which
					// is why positions are shifted by half a block before and after.
					vec.rotateY(ang*(1/(180/Mth.PI)));
					vec.add(0.5f, 0.5f, 0.5f);
					quad.pos(i, vec);
				}
				// Each vertex normal is set to the face normal, so lighting follows the moved
				// quad.
				Vector3f nrm = quad.faceNormal();
				for (int i = 0; i < 4; i++) {
					quad.normal(i, nrm);
				}
				return true;
			});
		}
		base().emitBlockQuads(blockView, state, pos, randomSupplier, context);
		Renderer r = RendererAccess.INSTANCE.getRenderer();
		RenderMaterial mat = r.materialFinder().blendMode(BlendMode.CUTOUT).find();
		QuadEmitter qe = context.getEmitter();

		Emblem e = (blockView.getBlockEntityRenderData(pos) instanceof Emblem em) ? em : Emblem.DEFAULT;
		TextureAtlasSprite s = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(Camphor.id("item/white"));
		// Faces -z just outside the z=0 side of the unrotated model. Rows 0 and 1 are dropped when
		// the front face is culled, and only rows 0 and 1 remain when the top is culled.
		EmblemRenderer.emit(e, mat, qe, 0xFF505976, 0xFFFFFFFF, s, 5.5f, 14, -0.1f, true,
				context.isFaceCulled(facing) ? 2 : 0, context.isFaceCulled(Direction.UP) ? 2 : 5);
		if (ang != 0) context.popTransform();
	}

	@Nullable
	private Direction rotate(@Nullable Direction f, int ang) {
		// Only horizontal faces turn, while null, up and down pass through unchanged. Each 90
		// degrees is one counter-clockwise step, so 180 turns NORTH to WEST and then to SOUTH.
		if (f != null && f.getAxis() != Direction.Axis.Y) {
			for (int j = 0; j < ang/90; j++) {
				f = f.getCounterClockWise();
			}
		}
		return f;
	}

	@Override
	public void emitItemQuads(ItemStack stack, Supplier<RandomSource> randomSupplier, RenderContext context) {
		base().emitItemQuads(stack, randomSupplier, context);
	}

}
