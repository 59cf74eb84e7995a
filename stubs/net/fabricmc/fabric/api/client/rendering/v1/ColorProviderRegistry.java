// Stand-in for Fabric API
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.*;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public final class ColorProviderRegistry<T, Provider> {
	public static final ColorProviderRegistry<Block, BlockColor> BLOCK = new ColorProviderRegistry<>();
	private final Map<T, Provider> providers = new HashMap<>();

	@SafeVarargs
	public final void register(Provider provider, T... objects) {
		for (T object : objects) providers.put(object, provider);
	}

	@Nullable
	public Provider get(T object) {
		return providers.get(object);
	}
}
