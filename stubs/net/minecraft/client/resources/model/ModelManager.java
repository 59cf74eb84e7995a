// Stand-in for Minecraft 1.21.1
package net.minecraft.client.resources.model;

import java.util.*;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.model.loading.v1.*;
import net.fabricmc.fabric.api.event.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.*;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;

public class ModelManager {
	private static final Blank BLANK = new Blank();
	private final Map<Object, BakedModel> models = new HashMap<>();

	public BakedModel getModel(ModelResourceLocation id) {
		return load().getOrDefault(id, BLANK);
	}

	public BakedModel getModel(ResourceLocation id) {
		return load().getOrDefault(id, BLANK);
	}

	private synchronized Map<Object, BakedModel> load() {
		if (!models.isEmpty()) return models;
		List<ResourceLocation> extra = new ArrayList<>();
		Event<ModelModifier.OnLoad> onLoad = EventFactory.createArrayBacked(ModelModifier.OnLoad.class, ls -> (model, ctx) -> {
			for (var l : ls) model = l.modifyModelOnLoad(model, ctx);
			return model;
		});
		var pluginContext = new ModelLoadingPlugin.Context() {
			@Override
			public void addModels(Collection<? extends ResourceLocation> ids) {
				extra.addAll(ids);
			}

			@Override
			public Event<ModelModifier.OnLoad> modifyModelOnLoad() {
				return onLoad;
			}
		};
		ModelLoadingPlugin.PLUGINS.forEach(p -> p.onInitializeModelLoader(pluginContext));
		Map<Object, UnbakedModel> unbaked = new HashMap<>();
		BuiltInRegistries.BLOCK.keySet().forEach(id -> unbaked.put(new ModelResourceLocation(id, ""), null));
		BuiltInRegistries.ITEM.keySet().forEach(id -> unbaked.put(ModelResourceLocation.inventory(id), null));
		extra.forEach(id -> unbaked.put(id, null));
		unbaked.replaceAll((id, m) -> onLoad.invoker().modifyModelOnLoad(BLANK, id instanceof ModelResourceLocation mrl
				? new LoadContext(null, mrl) : new LoadContext((ResourceLocation)id, null)));
		Function<Material, TextureAtlasSprite> sprites = m -> Minecraft.getInstance().getTextureAtlas(m.atlasLocation()).apply(m.texture());
		ModelBaker baker = (id, state) -> models.getOrDefault(id, BLANK);
		unbaked.forEach((id, m) -> {
			m.resolveParents(dep -> unbaked.getOrDefault(dep, BLANK));
			BakedModel baked = m.bake(baker, sprites, BLANK);
			models.put(id, baked == null ? BLANK : baked);
		});
		return models;
	}

	private record LoadContext(ResourceLocation resourceId, ModelResourceLocation topLevelId) implements ModelModifier.OnLoad.Context {
	}

	private static final class Blank implements UnbakedModel, BakedModel, ModelState {
		@Override
		public List<BakedQuad> getQuads(BlockState state, Direction direction, RandomSource random) {
			return List.of();
		}

		@Override
		public boolean useAmbientOcclusion() {
			return true;
		}

		@Override
		public boolean isGui3d() {
			return false;
		}

		@Override
		public boolean usesBlockLight() {
			return false;
		}

		@Override
		public boolean isCustomRenderer() {
			return false;
		}

		@Override
		public TextureAtlasSprite getParticleIcon() {
			return Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(ResourceLocation.withDefaultNamespace("missingno"));
		}

		@Override
		public ItemTransforms getTransforms() {
			return ItemTransforms.NO_TRANSFORMS;
		}

		@Override
		public ItemOverrides getOverrides() {
			return ItemOverrides.EMPTY;
		}

		@Override
		public Collection<ResourceLocation> getDependencies() {
			return List.of();
		}

		@Override
		public void resolveParents(Function<ResourceLocation, UnbakedModel> resolver) {
		}

		@Override
		public BakedModel bake(ModelBaker baker, Function<Material, TextureAtlasSprite> spriteGetter, ModelState state) {
			return this;
		}
	}
}
