// Stand-in for Minecraft 1.21.1
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {

	public static final SoundEvent CHEST_LOCKED = register("block.chest.locked");
	public static final SoundEvent PIG_AMBIENT = register("entity.pig.ambient");

	private static SoundEvent register(String path) {
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", path);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}

}
