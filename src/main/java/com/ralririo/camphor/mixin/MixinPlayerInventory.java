/*
 * Routes coins into coin purses and resizes the item list of ghost inventories. Before vanilla
 * adds a coin stack, the inventory is scanned slot by slot for a coin purse. The first purse that
 * accepts the coins ends the add as a success. If none accepts them, vanilla insertion continues.
 */
package com.ralririo.camphor.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.ralririo.camphor.content.item.CoinItem;
import com.ralririo.camphor.init.CItems;
import com.ralririo.camphor.init.CSounds;
import com.ralririo.camphor.mixinsupport.CoinPurseGhostInventory;
import com.ralririo.camphor.mixinsupport.PhonyList;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.NonNullList;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Inventory.class)
public class MixinPlayerInventory {
	
	@Inject(at=@At("HEAD"), method="add(ILnet/minecraft/world/item/ItemStack;)Z", cancellable=true)
	public void camphor$insertStack(int slot, ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
		if (stack.getItem() instanceof CoinItem) {
			Inventory self = (Inventory)(Object)this;
			for (int i = 0; i < self.getContainerSize(); i++) {
				ItemStack is = self.getItem(i);
				if (is.is(CItems.COIN_PURSE)) {
					Level w = self.player.level();
					// addCoins is told which side is running; the notify sound is sent only from
					// the server, with pitch drawn between 0.95 and 1.05.
					if (CItems.COIN_PURSE.addCoins(self.player.level(), is, stack, w.isClientSide)) {
						if (!w.isClientSide) {
							self.player.playNotifySound(CSounds.COIN, SoundSource.PLAYERS, 1, ThreadLocalRandom.current().nextFloat(0.95f, 1.05f));
						}
						cir.setReturnValue(true);
						return;
					}
				}
			}
		}
	}
	
	@ModifyExpressionValue(method="<init>(Lnet/minecraft/world/entity/player/Player;)V", at=@At(value="INVOKE", target="net/minecraft/core/NonNullList.withSize(ILjava/lang/Object;)Lnet/minecraft/core/NonNullList;", ordinal=0))
	public NonNullList<ItemStack> camphor$modifyMainSize(NonNullList<ItemStack> orig) {
		Inventory self = (Inventory)(Object)this;
		// CoinPurseGhostInventory is built through this constructor, so only its main list (the
		// first withSize call) is replaced by a PhonyList tied to the ghost's getContainerSize;
		// ordinary player inventories keep the vanilla list.
		if (self instanceof CoinPurseGhostInventory) {
			return new PhonyList(orig, self::getContainerSize);
		}
		return orig;
	}
	
}
