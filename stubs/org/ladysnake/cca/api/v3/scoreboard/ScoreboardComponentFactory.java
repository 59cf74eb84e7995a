// Stand-in for Cardinal Components API
package org.ladysnake.cca.api.v3.scoreboard;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.scores.Scoreboard;

import org.jetbrains.annotations.Nullable;
import org.ladysnake.cca.api.v3.component.Component;

@FunctionalInterface
public interface ScoreboardComponentFactory<C extends Component> {
	C createForScoreboard(Scoreboard scoreboard, @Nullable MinecraftServer server);
}
