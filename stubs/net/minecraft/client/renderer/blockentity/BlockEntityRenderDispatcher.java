// Stand-in for Minecraft 1.21.1 (draws a block entity with the renderer made for its type)
package net.minecraft.client.renderer.blockentity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.*;

public class BlockEntityRenderDispatcher {
	private final ItemRenderer itemRenderer;
	private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers;

	public BlockEntityRenderDispatcher(ItemRenderer itemRenderer) {
		this.itemRenderer = itemRenderer;
	}

	@SuppressWarnings("unchecked")
	public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
		if (renderers == null) renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(itemRenderer));
		var renderer = (BlockEntityRenderer<E>)renderers.get(blockEntity.getType());
		// Light and overlay are fixed; Minecraft takes light from the level at the block and skips
		// block entities out of view range.
		if (renderer != null) renderer.render(blockEntity, partialTick, poseStack, bufferSource, 15728880, 655360);
	}
}
