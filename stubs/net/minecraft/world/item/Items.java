// Stand-in for Minecraft 1.21.1
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {

	/**
	 * Plain Item here, unlike Minecraft's AirItem.
	 */
	public static final Item AIR = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("minecraft", "air"), new Item(new Item.Properties()));

}
