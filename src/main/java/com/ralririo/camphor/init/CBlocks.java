/*
 * Registers the mint and coindenser blocks with the same properties.
 */
package com.ralririo.camphor.init;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.content.block.CoindenserBlock;
import com.ralririo.camphor.content.block.MintBlock;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class CBlocks {

	/**
	 * strength 3.5 sets both hardness and blast resistance, and noOcclusion keeps neighbouring
	 * faces from being culled against these blocks.
	 */
	public static final MintBlock MINT = Camphor.autoreg.register(BuiltInRegistries.BLOCK, "mint",
			new MintBlock(BlockBehaviour.Properties.of().strength(3.5f).noOcclusion()));
	public static final CoindenserBlock COINDENSER = Camphor.autoreg.register(BuiltInRegistries.BLOCK, "coindenser",
			new CoindenserBlock(BlockBehaviour.Properties.of().strength(3.5f).noOcclusion()));

	public static void init() {}

}
