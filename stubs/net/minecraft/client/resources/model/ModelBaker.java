// Stand-in for Minecraft 1.21.1
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ModelBaker {
	BakedModel bake(ResourceLocation location, ModelState state);
}
