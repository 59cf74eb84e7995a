// Stand-in for Minecraft 1.21.1
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ExtraCodecs;

public class DataComponents {

	public static final DataComponentType<Integer> MAX_STACK_SIZE = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
			ResourceLocation.fromNamespaceAndPath("minecraft", "max_stack_size"), method_58570());

	private static DataComponentType<Integer> method_58570() {
		return DataComponentType.<Integer>builder().persistent(ExtraCodecs.intRange(1, 99)).networkSynchronized(ByteBufCodecs.VAR_INT).build();
	}

}
