/*
 * Registers the mod's creative tab with a gold coin icon and a translatable title.
 */
package com.ralririo.camphor.init;

import com.ralririo.camphor.Camphor;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class CItemGroups {

	public static final CreativeModeTab MAIN = Camphor.autoreg.register(BuiltInRegistries.CREATIVE_MODE_TAB, "main", FabricItemGroup.builder()
			.icon(() -> new ItemStack(CItems.GOLD_COIN))
			.title(Component.translatable("itemGroup.camphor"))
			.displayItems((params, out) -> {
				out.accept(CItems.MINT);
				out.accept(CItems.COINDENSER);
				out.accept(CItems.COIN_PURSE);
			})
			.build());

	public static void init() {}

}
