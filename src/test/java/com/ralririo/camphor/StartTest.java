/*
 * Checks that starting the game registers the mod's content: blocks, a block entity type, the
 * eight items, a menu, the issuer component, a sound, exactly one creative tab in the mod's
 * namespace, and payload codecs for both network directions.
 */
package com.ralririo.camphor;

import static org.junit.jupiter.api.Assertions.*;

import com.ralririo.camphor.init.CNetwork;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {

	@Test
	void registersBlocksItemsMenusComponentsSoundsTabAndPayloads() {
		assertTrue(BuiltInRegistries.BLOCK.containsKey(Camphor.id("mint")));
		assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(Camphor.id("coindenser")));
		for (String item : new String[] {"stone_coin", "copper_coin", "iron_coin", "gold_coin", "diamond_coin", "coin_purse", "mint", "coindenser"}) {
			// The item id goes into the failure message, which names the missing item.
			assertTrue(BuiltInRegistries.ITEM.containsKey(Camphor.id(item)), item);
		}
		assertTrue(BuiltInRegistries.MENU.containsKey(Camphor.id("mint")));
		assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(Camphor.id("issuer")));
		assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(Camphor.id("mint_snap")));
		// Counting tab ids in the mod's namespace catches both a missing tab and a duplicate one.
		assertEquals(1, BuiltInRegistries.CREATIVE_MODE_TAB.keySet().stream().filter(id -> id.getNamespace().equals(Camphor.ID)).count());
		assertNotNull(PayloadTypeRegistry.playC2S().codec(CNetwork.SET_CURRENCY_NAME.id()));
		assertNotNull(PayloadTypeRegistry.playS2C().codec(CNetwork.MINT_SCREEN_SYNC.id()));
	}

}
