/*
 * Animates a mint's piston, and the coin beneath it, over a repeating 30 tick cycle while the
 * block entity is minting. The cycle time gives a press value a, where 0 is rest and 1 is fully
 * down. The value a moves the whole piston down, and above 1 it also stretches the quads listed
 * under SOUTH. The coin is drawn flat under the piston, blank until just after the stamp and then
 * carrying the entity's issuer emblem. Nothing is drawn while the HIDDEN state is set.
 */
package com.ralririo.camphor.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.client.CamphorClient;
import com.ralririo.camphor.content.block.MintBlock;
import com.ralririo.camphor.content.block.MintBlockEntity;
import com.ralririo.camphor.content.item.CoinItem;
import com.ralririo.camphor.data.CoinType;
import com.ralririo.camphor.init.CComponents;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Renders the piston and the coin being stamped by a {@link MintBlock}
 * while it is minting.
 */
@Environment(EnvType.CLIENT)
public class MintBlockEntityRenderer implements BlockEntityRenderer<MintBlockEntity> {

	private static final ResourceLocation PISTON = Camphor.id("block/mint_piston");

	private final ItemRenderer ir;

	public MintBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
		ir = ctx.getItemRenderer();
	}

	@Override
	public void render(MintBlockEntity entity, float tickDelta, PoseStack matrices, MultiBufferSource vertexConsumers, int light, int overlay) {
		if (entity.getBlockState().getValue(MintBlock.HIDDEN)) return;
		BakedModel mdl = Minecraft.getInstance().getModelManager().getModel(PISTON);
		Level w = entity.getLevel();
		VertexConsumer out = vertexConsumers.getBuffer(Sheets.cutoutBlockSheet());
		int cycleTime = 30;
		// When not minting, t is 0, so the piston stays at rest and no coin is drawn.
		float t = entity.isMinting() ? (entity.getMintingTime() + tickDelta)%cycleTime : 0;
		float a = 0;
		int idleTime = 5;
		int stampTime = 15;
		int stampedTime = idleTime+1;
		if (t < idleTime) {
			// idle: piston stays in its rest position
		} else if (t < stampTime) {
			// Elastic ease-out, in which x runs from 0 to about 0.67 across this phase. At t=10,
			// x=1/3 and a is about 0.92; where the sine term is positive, a rises above 1.
			float x = (t-idleTime)/stampTime;
			float c4 = (2*Mth.PI) / 3;
			a = x == 0 ? 0
				: x == 1 ? 1
				: (float)Math.pow(2, -10*x) * Mth.sin((x*10-0.75f) * c4) + 1;
		} else {
			float x = (t-stampTime)/(cycleTime-stampTime);
			// Quadratic ease-in-out that brings a from 1 back to 0. At t=22.5, x=0.5 and a=0.5.
			a = 1-(x < 0.5 ? 2*x*x : 1-(float)Math.pow(-2*x+2, 2)/2);
		}
		matrices.pushPose();
		// Raises the piston by 1/16 at rest and lowers it by 4/16 at a=1.
		matrices.translate(0, 0.0625f-a*(5/16f), 0);
		for (BakedQuad bq : mdl.getQuads(null, Direction.NORTH, w.random)) {
			out.putBulkData(matrices.last(), bq, 1, 1, 1, 1, light, overlay);
		}
		// Overshoot past 1 stretches the SOUTH-listed quads by a cubed about y=0.7. The
		// NORTH-listed quads were already drawn unstretched above.
		if (a > 1) {
			matrices.translate(0.5, 0.7f, 0.5);
			matrices.scale(1, a*a*a, 1);
			matrices.translate(-0.5, -0.7f, -0.5);
		}
		for (BakedQuad bq : mdl.getQuads(null, Direction.SOUTH, w.random)) {
			out.putBulkData(matrices.last(), bq, 1, 1, 1, 1, light, overlay);
		}
		matrices.popPose();
		if (entity.isMinting()) {
			CoinType ct = entity.getVisibleCoin();
			if (ct != null) {
				ItemStack is = new ItemStack(CoinItem.byType(ct));
				// Until t passes 6, the sentinel issuer makes CoinModel draw the coin without an
				// emblem, so the emblem appears once the piston has struck.
				CComponents.ISSUER.set(is, (t > stampedTime) ? entity.getIssuer() : new UUID(0, 1));
				matrices.pushPose();
				// Turns the coin with the block's facing about the centre, lays it flat, moves it
				// under the piston at half size, and flips it by 180 degrees.
				matrices.translate(0.5, 0.5, 0.5);
				int deg = CamphorClient.toDegrees(entity.getBlockState().getValue(MintBlock.FACING));
				matrices.mulPose(Axis.YP.rotationDegrees(deg));
				matrices.translate(-0.5, -0.5, -0.5);
				matrices.mulPose(Axis.XP.rotationDegrees(90));
				matrices.translate(31/64f, 30.04f/64f, -3.5f/16);
				matrices.scale(0.5f, 0.5f, 0.5f);
				matrices.mulPose(Axis.YP.rotationDegrees(180));
				ir.renderStatic(is, ItemDisplayContext.NONE, light, overlay, matrices, vertexConsumers, entity.getLevel(), 7);
				matrices.popPose();
			}
		}
	}

}
