// Stand-in for Minecraft 1.21.1
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

/**
 * Clicks run directly on the server's player object through the callback, while Minecraft sends
 * them to the server as packets.
 */
public class MultiPlayerGameMode {
	private final Consumer<Consumer<ServerPlayer>> server;

	public MultiPlayerGameMode(Consumer<Consumer<ServerPlayer>> server) {
		this.server = server;
	}

	public void handleInventoryButtonClick(int containerId, int buttonId) {
		server.accept(p -> {
			if (p.containerMenu.containerId == containerId && p.containerMenu.clickMenuButton(p, buttonId)) {
				p.containerMenu.broadcastChanges();
			}
		});
	}

	public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
		player.containerMenu.clicked(slotId, button, clickType, player);
		server.accept(p -> {
			if (p.containerMenu.containerId == containerId) {
				p.containerMenu.clicked(slotId, button, clickType, p);
				p.containerMenu.broadcastChanges();
			}
		});
	}
}
