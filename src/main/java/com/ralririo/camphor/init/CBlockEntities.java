/*
 * Registers the block entity types for the mint and the coindenser, each tied to its matching
 * block. The registrations run when the class is first initialized, and calling the empty init
 * forces that.
 */
package com.ralririo.camphor.init;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.content.block.CoindenserBlockEntity;
import com.ralririo.camphor.content.block.MintBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class CBlockEntities {

	/**
	 * Reading CBlocks.MINT here initializes CBlocks first if that has not happened yet.
	 */
	public static final BlockEntityType<MintBlockEntity> MINT = Camphor.autoreg.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "mint",
			BlockEntityType.Builder.of(MintBlockEntity::new, CBlocks.MINT).build(null));
	public static final BlockEntityType<CoindenserBlockEntity> COINDENSER = Camphor.autoreg.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "coindenser",
			BlockEntityType.Builder.of(CoindenserBlockEntity::new, CBlocks.COINDENSER).build(null));

	public static void init() {}

}
