// Stand-in for Minecraft 1.21.1
package net.minecraft.client.resources.model;

import java.util.Collection;
import java.util.function.Function;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface UnbakedModel {
	Collection<ResourceLocation> getDependencies();

	void resolveParents(Function<ResourceLocation, UnbakedModel> resolver);

	@Nullable
	BakedModel bake(ModelBaker baker, Function<Material, TextureAtlasSprite> spriteGetter, ModelState state);
}
