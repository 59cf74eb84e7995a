/*
 * Builds five sound events, each with an id that uses its name as the path in the mod's namespace,
 * and registers them when the class initialises. The empty init() exists only to trigger that
 * loading.
 */
package com.ralririo.camphor.init;

import com.ralririo.camphor.Camphor;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;

public class CSounds {

	public static final SoundEvent COIN = register("coin");
	public static final SoundEvent MINT_CONTRACT = register("mint_contract");
	public static final SoundEvent MINT_EXTEND = register("mint_extend");
	public static final SoundEvent MINT_CLONK = register("mint_clonk");
	public static final SoundEvent MINT_SNAP = register("mint_snap");

	private static SoundEvent register(String path) {
		return Camphor.autoreg.register(BuiltInRegistries.SOUND_EVENT, path, SoundEvent.createVariableRangeEvent(Camphor.id(path)));
	}

	public static void init() {}

}
