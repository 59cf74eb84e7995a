// Stand-in for Fabric API
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import java.util.*;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.Block;

public final class BlockRenderLayerMap {
	public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();
	public final Map<Block, RenderType> layers = new HashMap<>();

	/**
	 * Only records it; Fabric applies the layer to rendering.
	 */
	public void putBlock(Block block, RenderType renderType) {
		layers.put(block, renderType);
	}
}
