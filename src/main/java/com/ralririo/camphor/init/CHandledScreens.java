/*
 * Registers the mint and coindenser menu types, each built by its menu class's constructor.
 */
package com.ralririo.camphor.init;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.content.inventory.CoindenserScreenHandler;
import com.ralririo.camphor.content.inventory.MintScreenHandler;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

public class CHandledScreens {

	/**
	 * VANILLA_SET means the menus need no experimental feature flag.
	 */
	public static final MenuType<MintScreenHandler> MINT = Camphor.autoreg.register(BuiltInRegistries.MENU, "mint",
			new MenuType<>(MintScreenHandler::new, FeatureFlags.VANILLA_SET));
	public static final MenuType<CoindenserScreenHandler> COINDENSER = Camphor.autoreg.register(BuiltInRegistries.MENU, "coindenser",
			new MenuType<>(CoindenserScreenHandler::new, FeatureFlags.VANILLA_SET));

	public static void init() {}

}
