// Stand-in for Minecraft 1.21.1
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.HolderLookup;

public interface Component {

	String getString();

	Style getStyle();

	static MutableComponent empty() {
		return literal("");
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null, new Object[0]);
	}

	static MutableComponent translatable(String key) {
		return new MutableComponent(null, key, new Object[0]);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(null, key, args);
	}

	class Serializer {

		public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
			// The registries argument is ignored here; Minecraft decodes through them.
			return (MutableComponent) ComponentSerialization.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
		}

	}

}
