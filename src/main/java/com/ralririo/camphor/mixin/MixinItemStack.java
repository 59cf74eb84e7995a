/*
 * Changes how item stacks report and decode their size: coin stacks take their limit from their
 * issuer, and the upper bound of the stack codec's count range is widened.
 */
package com.ralririo.camphor.mixin;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.content.item.CoinItem;
import com.ralririo.camphor.init.CComponents;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public class MixinItemStack {
	
	@Inject(at=@At("HEAD"), method="getMaxStackSize", cancellable=true)
	public void camphor$modifyMaxCount(CallbackInfoReturnable<Integer> ci) {
		ItemStack self = (ItemStack)(Object)this;
		if (self.getItem() instanceof CoinItem) {
			// Running at HEAD and setting the value means coins never reach vanilla's limit; the
			// limit comes from the stack's issuer.
			ci.setReturnValue(Camphor.getCoinsPerTier(null, CComponents.ISSUER.get(self)));
		}
	}
	
	@ModifyArg(method="method_57371", at=@At(value="INVOKE", target="net/minecraft/util/ExtraCodecs.intRange(II)Lcom/mojang/serialization/Codec;"), index=1)
	private static int camphor$modifyMaxStack(int orig) {
		// Integer.MAX_VALUE is the largest int, so every intRange call in that method gets it as
		// its upper bound, whatever the original value was.
		return Math.max(orig, Integer.MAX_VALUE);
	}
	
}
