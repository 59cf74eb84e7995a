// Stand-in for Minecraft 1.21.1
package net.minecraft.client.sounds;

import java.util.*;

import net.minecraft.resources.ResourceLocation;

public class SoundManager {
	public final List<ResourceLocation> played = new ArrayList<>();

	/**
	 * Only records the id; nothing plays.
	 */
	public void play(ResourceLocation sound) {
		played.add(sound);
	}
}
