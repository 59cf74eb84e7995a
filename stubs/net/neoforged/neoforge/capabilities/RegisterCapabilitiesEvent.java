// Stand-in for NeoForge 21.1
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.*;

public class RegisterCapabilitiesEvent {
	@SuppressWarnings("unchecked")
	public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> blockEntityType, ICapabilityProvider<? super BE, C, T> provider) {
		// A second provider for the same type replaces the first here, while NeoForge keeps both
		// and asks them in order.
		capability.providers.put(blockEntityType, (ICapabilityProvider<BlockEntity, C, T>)provider);
	}
}
