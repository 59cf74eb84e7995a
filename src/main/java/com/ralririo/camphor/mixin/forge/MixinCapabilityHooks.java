/*
 * Exposes the mint and coindenser block entities to NeoForge item-handler automation by appending
 * their registrations after NeoForge's own vanilla providers, wrapping each block entity in a
 * SidedInvWrapper built for the queried side.
 */
package com.ralririo.camphor.mixin.forge;

import com.ralririo.camphor.init.CBlockEntities;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.CapabilityHooks;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.wrapper.SidedInvWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CapabilityHooks.class)
public class MixinCapabilityHooks {

	/**
	 * remap=false makes Mixin look the method up by this exact name, without mapping.
	 */
	@Inject(at=@At("TAIL"), method="registerVanillaProviders", remap=false)
	private static void camphor$registerCapabilities(RegisterCapabilitiesEvent e, CallbackInfo ci) {
		e.registerBlockEntity(Capabilities.ItemHandler.BLOCK, CBlockEntities.MINT, (blockEntity, side) -> new SidedInvWrapper(blockEntity, side));
		e.registerBlockEntity(Capabilities.ItemHandler.BLOCK, CBlockEntities.COINDENSER, (blockEntity, side) -> new SidedInvWrapper(blockEntity, side));
	}
	
}
