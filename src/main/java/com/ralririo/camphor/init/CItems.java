/*
 * Registers the mod's items: one coin item per listed coin type, the coin purse, and block items
 * for the mint and coindenser. Fields initialize in source order, so the coins register first. The
 * block items read CBlocks, which initializes that class if needed.
 */
package com.ralririo.camphor.init;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.content.item.CoinItem;
import com.ralririo.camphor.content.item.CoinPurseItem;
import com.ralririo.camphor.data.CoinType;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class CItems {

	public static final CoinItem STONE_COIN = coin(CoinType.STONE);
	public static final CoinItem COPPER_COIN = coin(CoinType.COPPER);
	public static final CoinItem IRON_COIN = coin(CoinType.IRON);
	public static final CoinItem GOLD_COIN = coin(CoinType.GOLD);
	public static final CoinItem DIAMOND_COIN = coin(CoinType.DIAMOND);

	/**
	 * A purse never stacks, so each one carries its own contents.
	 */
	public static final CoinPurseItem COIN_PURSE = Camphor.autoreg.register(BuiltInRegistries.ITEM, "coin_purse", new CoinPurseItem(new Item.Properties().stacksTo(1)));

	public static final BlockItem MINT = Camphor.autoreg.register(BuiltInRegistries.ITEM, "mint", new BlockItem(CBlocks.MINT, new Item.Properties()));
	public static final BlockItem COINDENSER = Camphor.autoreg.register(BuiltInRegistries.ITEM, "coindenser", new BlockItem(CBlocks.COINDENSER, new Item.Properties()));

	/**
	 * The registry name is the type's serialized name plus _coin, so a type serialized as gold
	 * becomes gold_coin.
	 */
	private static CoinItem coin(CoinType type) {
		return Camphor.autoreg.register(BuiltInRegistries.ITEM, type.getSerializedName()+"_coin", new CoinItem(type, new Item.Properties()));
	}

	public static void init() {}

}
