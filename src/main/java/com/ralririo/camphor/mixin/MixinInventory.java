/*
 * Lifts the default container stack limit: whenever Container.getMaxStackSize returns 99, the
 * returned value becomes Camphor.MAX_COINS_PER_TIER.
 */
package com.ralririo.camphor.mixin;

import com.ralririo.camphor.Camphor;

import net.minecraft.world.Container;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Container.class)
public interface MixinInventory {

	@Inject(at=@At("RETURN"), method="getMaxStackSize", cancellable=true)
	private void changeMaxCount(CallbackInfoReturnable<Integer> info) {
		// Any other limit, such as one a container overrides, passes through unchanged.
		if (info.getReturnValueI() == 99) {
			info.setReturnValue(Camphor.MAX_COINS_PER_TIER);
		}
	}
	
}
