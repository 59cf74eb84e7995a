// Stand-in for Fabric API
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ModelLoadingPlugin {
	List<ModelLoadingPlugin> PLUGINS = new CopyOnWriteArrayList<>();

	/**
	 * Only stored; Fabric calls registered plugins on every model load.
	 */
	static void register(ModelLoadingPlugin plugin) {
		PLUGINS.add(plugin);
	}

	void onInitializeModelLoader(Context pluginContext);

	interface Context {
		void addModels(Collection<? extends ResourceLocation> ids);

		Event<ModelModifier.OnLoad> modifyModelOnLoad();
	}
}
