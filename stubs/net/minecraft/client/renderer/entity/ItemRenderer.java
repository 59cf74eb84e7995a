// Stand-in for Minecraft 1.21.1
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.client.renderer.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ItemRenderer {
	private final ModelManager modelManager;

	public ItemRenderer(ModelManager modelManager) {
		this.modelManager = modelManager;
	}

	public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay, PoseStack poseStack, MultiBufferSource bufferSource, @Nullable Level level, int seed) {
		if (stack.isEmpty()) return;
		var model = modelManager.getModel(ModelResourceLocation.inventory(BuiltInRegistries.ITEM.getKey(stack.getItem())));
		// Items with a custom renderer are skipped; Minecraft draws them with its block entity
		// item renderer.
		if (model.isCustomRenderer()) return;
		// Every item gets one render type and no display transform, whatever the display context.
		var context = new RenderContext(poseStack.last(), bufferSource.getBuffer(Sheets.cutoutBlockSheet()), packedLight, packedOverlay, face -> false);
		model.emitItemQuads(stack, () -> RandomSource.create(seed), context);
	}
}
