// Stand-in for Minecraft 1.21.1
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
	private final Scoreboard scoreboard = new Scoreboard();
	private final RegistryAccess registryAccess;

	public ClientLevel(LevelData levelData, RegistryAccess registryAccess) {
		super(levelData, true);
		this.registryAccess = registryAccess;
	}

	@Override
	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	@Override
	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	@Override
	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
		// Position, volume, pitch and distance delay are ignored; Minecraft plays a positioned
		// sound, delayed by distance when asked.
		Minecraft.getInstance().getSoundManager().play(sound.getLocation());
	}
}
