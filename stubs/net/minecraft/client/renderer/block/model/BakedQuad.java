// Stand-in for Minecraft 1.21.1
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
	protected final int[] vertices;
	protected final int tintIndex;
	protected final Direction direction;

	/**
	 * Sprite and shade are dropped here, while Minecraft's quad keeps both.
	 */
	public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
		this.vertices = vertices;
		this.tintIndex = tintIndex;
		this.direction = direction;
	}

	public int[] getVertices() {
		return vertices;
	}

	public int getTintIndex() {
		return tintIndex;
	}

	public Direction getDirection() {
		return direction;
	}
}
