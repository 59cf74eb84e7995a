// Stand-in for Minecraft 1.21.1
package net.minecraft.client.renderer.texture;

import java.util.*;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
	private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

	public synchronized TextureAtlasSprite getSprite(ResourceLocation name) {
		// Sprites take cells of a 16 by 16 grid in the order they are first asked for, while
		// Minecraft stitches sprites from their textures.
		return sprites.computeIfAbsent(name, n -> {
			int cell = sprites.size();
			float u = (cell%16)/16f, v = (cell/16%16)/16f;
			return new TextureAtlasSprite(u, v, u+1/16f, v+1/16f);
		});
	}
}
