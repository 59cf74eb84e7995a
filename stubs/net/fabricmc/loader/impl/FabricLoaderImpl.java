// Stand-in for Fabric Loader
package net.fabricmc.loader.impl;

import com.google.gson.*;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

import net.fabricmc.api.*;
import net.fabricmc.loader.api.FabricLoader;
import org.ladysnake.cca.internal.StaticComponents;

/**
 * Reads every fabric.mod.json on the class path once and builds entrypoints with no-arg
 * constructors only. Unlike Fabric Loader, nothing checks dependencies, and an object entrypoint
 * or a "::" member reference fails here.
 */
public class FabricLoaderImpl implements FabricLoader {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
	private final Set<String> mods = new HashSet<>();
	private boolean launched;

	public static synchronized void launch() {
		if (INSTANCE.launched) return;
		INSTANCE.launched = true;
		List<JsonObject> entrypoints = new ArrayList<>();
		try {
			for (URL url : Collections.list(FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json"))) {
				try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
					INSTANCE.mods.add(mod.get("id").getAsString());
					if (mod.has("entrypoints")) entrypoints.add(mod.getAsJsonObject("entrypoints"));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (Object entrypoint : create(entrypoints, "cardinal-components")) StaticComponents.initialize(entrypoint);
		for (Object entrypoint : create(entrypoints, "main")) ((ModInitializer) entrypoint).onInitialize();
		for (Object entrypoint : create(entrypoints, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
	}

	private static List<Object> create(List<JsonObject> entrypoints, String key) {
		List<Object> created = new ArrayList<>();
		for (JsonObject mod : entrypoints) {
			if (!mod.has(key)) continue;
			mod.getAsJsonArray(key).forEach(name -> {
				try {
					created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Cannot create entrypoint " + name.getAsString(), e);
				}
			});
		}
		return created;
	}

	@Override
	public boolean isModLoaded(String id) {
		return mods.contains(id);
	}
}
