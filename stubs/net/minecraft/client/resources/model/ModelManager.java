// Stand-in for Minecraft 1.21.1
package net.minecraft.client.resources.model;

import java.io.InputStreamReader;
import java.util.*;
import java.util.function.Function;

import com.google.gson.*;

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

/**
 * Builds every model once, on the first getModel call, from model JSON files on the class path,
 * where Minecraft builds them on resource reload. Only files whose parent is block/cube_all or
 * item/generated get geometry, and textures are not inherited from parents. Every other model
 * gives an empty model, and so does any unknown id, where Minecraft's getModel gives its missing
 * model.
 */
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
		// Fabric model loading plugins run here, at the first lookup, and not during a resource
		// reload.
		ModelLoadingPlugin.PLUGINS.forEach(p -> p.onInitializeModelLoader(pluginContext));
		Map<Object, UnbakedModel> unbaked = new HashMap<>();
		BuiltInRegistries.BLOCK.keySet().forEach(id -> unbaked.put(new ModelResourceLocation(id, ""), null));
		BuiltInRegistries.ITEM.keySet().forEach(id -> unbaked.put(ModelResourceLocation.inventory(id), null));
		extra.forEach(id -> unbaked.put(id, null));
		unbaked.replaceAll((id, m) -> onLoad.invoker().modifyModelOnLoad(id instanceof ResourceLocation rl ? placeholder(rl) : BLANK, id instanceof ModelResourceLocation mrl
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

	// A model file whose parent is cube_all is a unit cube of its "all" texture, one whose parent is item/generated a flat
	// front and back of its "layer0" texture; any other is blank.
	private static UnbakedModel placeholder(ResourceLocation id) {
		var in = ModelManager.class.getClassLoader().getResourceAsStream("assets/"+id.getNamespace()+"/models/"+id.getPath()+".json");
		JsonObject json = in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
		String parent = json.has("parent") ? json.get("parent").getAsString() : "";
		boolean flat = parent.equals("minecraft:item/generated");
		if (!flat && !parent.equals("minecraft:block/cube_all")) return BLANK;
		String texture = json.getAsJsonObject("textures").get(flat ? "layer0" : "all").getAsString();
		return new Cube(new Material(InventoryMenu.BLOCK_ATLAS, ResourceLocation.parse(texture)), null, flat);
	}

	private record LoadContext(ResourceLocation resourceId, ModelResourceLocation topLevelId) implements ModelModifier.OnLoad.Context {
	}

	private static final class Cube extends Blank {
		private final Material texture;
		private final TextureAtlasSprite sprite;
		private final boolean flat;

		Cube(Material texture, TextureAtlasSprite sprite, boolean flat) {
			this.texture = texture;
			this.sprite = sprite;
			this.flat = flat;
		}

		@Override
		public List<BakedQuad> getQuads(BlockState state, Direction direction, RandomSource random) {
			if (direction == null || flat && direction.getAxis() != Direction.Axis.Z) return List.of();
			int a = direction.getAxis().ordinal();
			int[] v = new int[32];
			for (int i = 0; i < 4; i++) {
				float[] p = new float[3];
				// Flat models get only a front and a back face, at 7.5/16 and 8.5/16, with none of
				// the edge faces that Minecraft's item/generated builds.
				p[a] = direction.getStepX()+direction.getStepY()+direction.getStepZ() > 0 ? (flat ? 8.5f/16 : 1) : (flat ? 7.5f/16 : 0);
				p[(a+1)%3] = i/2;
				p[(a+2)%3] = i == 1 || i == 2 ? 1 : 0;
				for (int j = 0; j < 3; j++) v[i*8+j] = Float.floatToRawIntBits(p[j]);
				v[i*8+3] = -1;
				v[i*8+4] = Float.floatToRawIntBits(i/2 == 0 ? sprite.getU0() : sprite.getU1());
				v[i*8+5] = Float.floatToRawIntBits(i == 1 || i == 2 ? sprite.getV1() : sprite.getV0());
			}
			return List.of(new BakedQuad(v, -1, direction, sprite, true));
		}

		@Override
		public TextureAtlasSprite getParticleIcon() {
			return sprite;
		}

		@Override
		public BakedModel bake(ModelBaker baker, Function<Material, TextureAtlasSprite> spriteGetter, ModelState state) {
			return new Cube(texture, spriteGetter.apply(texture), flat);
		}
	}

	private static class Blank implements UnbakedModel, BakedModel, ModelState {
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
