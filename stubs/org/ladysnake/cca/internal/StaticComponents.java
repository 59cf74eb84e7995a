// Stand-in for Cardinal Components API
package org.ladysnake.cca.internal;

import com.google.common.collect.MapMaker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.scores.Scoreboard;

import org.jetbrains.annotations.Nullable;
import org.ladysnake.cca.api.v3.component.*;
import org.ladysnake.cca.api.v3.component.sync.AutoSyncedComponent;
import org.ladysnake.cca.api.v3.level.*;
import org.ladysnake.cca.api.v3.scoreboard.*;

public final class StaticComponents {
	// Provider kind (Scoreboard, LevelData) -> key -> factory
	private static final Map<Class<?>, Map<ComponentKey<?>, Function<Object, ? extends Component>>> FACTORIES = new ConcurrentHashMap<>();
	private static final Map<Object, Map<ComponentKey<?>, Component>> COMPONENTS = new MapMaker().weakKeys().makeMap();
	// The game sends each player the component's writeSyncPacket bytes; the client applies them with applySyncPacket.
	public static volatile SyncHook syncHook = (key, provider, component) -> {};

	public static void initialize(Object entrypoint) {
		if (entrypoint instanceof ScoreboardComponentInitializer initializer) {
			initializer.registerScoreboardComponentFactories(new ScoreboardComponentFactoryRegistry() {
				@Override
				public <C extends Component> void registerScoreboardComponent(ComponentKey<C> type, ScoreboardComponentFactory<? extends C> factory) {
					// The server argument is always null here, while CCA passes the running server
					// when there is one.
					register(Scoreboard.class, type, provider -> factory.createForScoreboard((Scoreboard)provider, null));
				}
			});
		}
		if (entrypoint instanceof LevelComponentInitializer initializer) {
			initializer.registerLevelComponentFactories(new LevelComponentFactoryRegistry() {
				@Override
				public <C extends Component> void register(ComponentKey<C> type, ComponentFactory<LevelData, ? extends C> factory) {
					StaticComponents.register(LevelData.class, type, provider -> factory.createComponent((LevelData)provider));
				}
			});
		}
	}

	private static void register(Class<?> kind, ComponentKey<?> key, Function<Object, ? extends Component> factory) {
		FACTORIES.computeIfAbsent(kind, k -> new ConcurrentHashMap<>()).put(key, factory);
	}

	/**
	 * Components are built lazily on the first lookup here, while CCA builds them when the
	 * provider itself is created.
	 */
	@Nullable
	public static Component getComponent(Object provider, ComponentKey<?> key) {
		Map<ComponentKey<?>, Component> components = COMPONENTS.computeIfAbsent(provider, p -> new ConcurrentHashMap<>());
		Component component = components.get(key);
		if (component == null) {
			for (Map.Entry<Class<?>, Map<ComponentKey<?>, Function<Object, ? extends Component>>> kind : FACTORIES.entrySet()) {
				Function<Object, ? extends Component> factory = kind.getValue().get(key);
				if (factory != null && kind.getKey().isInstance(provider)) {
					Component created = factory.apply(provider);
					component = components.putIfAbsent(key, created);
					return component == null ? created : component;
				}
			}
		}
		return component;
	}

	// Writes each of the provider's components into tag, under its component id
	public static void save(Object provider, CompoundTag tag, HolderLookup.Provider registryLookup) {
		COMPONENTS.getOrDefault(provider, Map.of()).forEach((key, component) -> {
			CompoundTag componentTag = new CompoundTag();
			component.writeToNbt(componentTag, registryLookup);
			tag.put(key.getId().toString(), componentTag);
		});
	}

	public static void load(Object provider, CompoundTag tag, HolderLookup.Provider registryLookup) {
		FACTORIES.forEach((kind, factories) -> {
			if (kind.isInstance(provider)) {
				for (ComponentKey<?> key : factories.keySet()) {
					if (tag.contains(key.getId().toString())) {
						key.get(provider).readFromNbt(tag.getCompound(key.getId().toString()), registryLookup);
					}
				}
			}
		});
	}

	// A player who joins gets the provider's synced components
	public static void syncAll(Object provider) {
		COMPONENTS.getOrDefault(provider, Map.of()).forEach((key, component) -> {
			if (component instanceof AutoSyncedComponent synced) syncHook.sync(key, provider, synced);
		});
	}

	@FunctionalInterface
	public interface SyncHook {
		void sync(ComponentKey<?> key, Object provider, AutoSyncedComponent component);
	}
}
