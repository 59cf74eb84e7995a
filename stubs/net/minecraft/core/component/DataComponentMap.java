// Stand-in for Minecraft 1.21.1
package net.minecraft.core.component;

import java.util.*;

import org.jetbrains.annotations.Nullable;

public final class DataComponentMap {

	private final Map<DataComponentType<?>, Object> map;

	public DataComponentMap(Map<DataComponentType<?>, Object> map) {
		this.map = Collections.unmodifiableMap(map);
	}

	public static Builder builder() {
		return new Builder();
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return (T)map.get(type);
	}

	public static class Builder {

		private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();

		public <T> Builder set(DataComponentType<T> type, @Nullable T value) {
			if (value == null) {
				map.remove(type);
			} else {
				map.put(type, value);
			}
			return this;
		}

		public DataComponentMap build() {
			return new DataComponentMap(new LinkedHashMap<>(map));
		}

	}

}
