// Stand-in for Cardinal Components API
package org.ladysnake.cca.api.v3.component;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.ladysnake.cca.api.v3.component.sync.AutoSyncedComponent;
import org.ladysnake.cca.internal.StaticComponents;

public final class ComponentKey<C extends Component> {
	private final ResourceLocation id;
	private final Class<C> componentClass;

	ComponentKey(ResourceLocation id, Class<C> componentClass) {
		this.id = id;
		this.componentClass = componentClass;
	}

	public ResourceLocation getId() {
		return id;
	}

	@Nullable
	public C getNullable(Object provider) {
		return componentClass.cast(StaticComponents.getComponent(provider, this));
	}

	public C get(Object provider) {
		return maybeGet(provider).orElseThrow();
	}

	public Optional<C> maybeGet(@Nullable Object provider) {
		return provider == null ? Optional.empty() : Optional.ofNullable(getNullable(provider));
	}

	/**
	 * Goes through StaticComponents.syncHook, which does nothing until it is replaced, while CCA
	 * sends the sync packet to players itself.
	 */
	public void sync(Object provider) {
		if (get(provider) instanceof AutoSyncedComponent component) {
			StaticComponents.syncHook.sync(this, provider, component);
		}
	}
}
