package com.ralririo.camphor.util;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers values under one namespace, returning each value so it can be kept in a static field.
 */
public record AutoRegistry(String namespace) {

	public static AutoRegistry of(String namespace) {
		return new AutoRegistry(namespace);
	}

	public <V, T extends V> T register(Registry<V> registry, String path, T value) {
		return Registry.register(registry, ResourceLocation.fromNamespaceAndPath(namespace, path), value);
	}

}
