package com.ralririo.camphor.mixin;

import com.ralririo.camphor.Camphor;

import net.minecraft.core.component.DataComponents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(DataComponents.class)
public class MixinDataComponentTypes {

	// Raise the upper bound of the max stack size component codec to at least 999
	@ModifyArg(method="method_58570", at=@At(value="INVOKE", target="net/minecraft/util/ExtraCodecs.intRange(II)Lcom/mojang/serialization/Codec;", ordinal=0), index=1)
	private static int camphor$adjustMaxItemStack(int orig) {
		// Math.max only ever raises the bound, so 64 becomes 999 while a bound such as 5000 stays
		// 5000.
		return Math.max(orig, Camphor.MAX_COINS_PER_TIER);
	}
	
}
