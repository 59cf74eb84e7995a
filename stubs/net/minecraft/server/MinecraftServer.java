// Stand-in for Minecraft 1.21.1
package net.minecraft.server;

import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {

	private final Scoreboard scoreboard = new Scoreboard();
	private final PlayerList playerList = new PlayerList();
	private final ServerLevel overworld = new ServerLevel(this, new LevelData());

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public ServerLevel overworld() {
		return overworld;
	}

	/**
	 * Only ticks the overworld and menus; Minecraft also ticks players and other levels.
	 */
	public void tickServer() {
		overworld.tick();
		for (ServerPlayer player : playerList.getPlayers()) {
			if (!player.containerMenu.stillValid(player)) {
				player.closeContainer();
			}
			player.containerMenu.broadcastChanges();
		}
	}

}
