// Stand-in for Cardinal Components API
package org.ladysnake.cca.api.v3.component.sync;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

import org.ladysnake.cca.api.v3.component.Component;

public interface AutoSyncedComponent extends Component {
	/**
	 * Both methods are abstract here, while CCA gives them defaults that send and apply the
	 * component's full NBT.
	 */
	void writeSyncPacket(RegistryFriendlyByteBuf buf, ServerPlayer recipient);

	void applySyncPacket(RegistryFriendlyByteBuf buf);
}
