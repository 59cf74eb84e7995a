// Stand-in for Cardinal Components API
package org.ladysnake.cca.api.v3.component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public final class ComponentRegistry {
	private static final Map<ResourceLocation, ComponentKey<?>> KEYS = new ConcurrentHashMap<>();

	@SuppressWarnings("unchecked")
	public static <C extends Component> ComponentKey<C> getOrCreate(ResourceLocation componentId, Class<C> componentClass) {
		// A repeated id gives the existing key whatever class is passed, while CCA throws when the
		// class differs.
		return (ComponentKey<C>)KEYS.computeIfAbsent(componentId, id -> new ComponentKey<>(id, componentClass));
	}

	@Nullable
	public static ComponentKey<?> get(ResourceLocation id) {
		return KEYS.get(id);
	}
}
