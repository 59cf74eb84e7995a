// Stand-in for Minecraft 1.21.1
package net.minecraft.client.gui.screens;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;

/**
 * create does nothing for an unregistered type, where Minecraft logs a warning. It sets the
 * player's menu and screen directly, and a second registration for a type throws.
 */
public class MenuScreens {
	private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

	public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
		if (SCREENS.putIfAbsent(type, factory) != null) throw new IllegalStateException("Duplicate registration for "+type);
	}

	@SuppressWarnings("unchecked")
	public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
		var factory = (ScreenConstructor<T, ?>)SCREENS.get(type);
		if (factory == null) return;
		Inventory inventory = minecraft.player.getInventory();
		T menu = type.create(containerId, inventory);
		minecraft.player.containerMenu = menu;
		minecraft.setScreen(factory.create(menu, inventory, title));
	}

	@FunctionalInterface
	public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
		U create(T menu, Inventory inventory, Component title);
	}
}
