package com.ralririo.camphor.example;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.init.CNetwork;

import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Plays each job of the mod as a player would, in the game the start has brought up, and prints
 * what happened.
 */
public class Example {

	public static void main(String[] args) {
		// J1: what the mod registered at start-up
		List<Registry<?>> registries = List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.ITEM,
				BuiltInRegistries.MENU, BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.CREATIVE_MODE_TAB);
		List<String> names = List.of("blocks", "block entities", "items", "menus", "data components", "sounds", "creative tabs");
		for (int i = 0; i < registries.size(); i++) {
			print("J1", names.get(i) + ": " + registries.get(i).keySet().stream().filter(id -> id.getNamespace().equals(Camphor.ID)).toList());
		}
		print("J1", "payload types: " + Stream.of(CNetwork.SET_CURRENCY_NAME, CNetwork.SET_CURRENCY_EMBLEM, CNetwork.SET_CURRENCY_COINS_PER_TIER)
				.filter(t -> PayloadTypeRegistry.playC2S().codec(t.id()) != null).map(t -> "C2S " + t.id()).toList()
				+ Stream.of(CNetwork.CURRENCY_DATA_UPDATE, CNetwork.MINT_SCREEN_SYNC)
				.filter(t -> PayloadTypeRegistry.playS2C().codec(t.id()) != null).map(t -> "S2C " + t.id()).toList());
	}

	static void print(String job, Object what) {
		System.out.println("[" + job + "] " + what);
	}

}
