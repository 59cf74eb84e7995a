// Stand-in for Minecraft 1.21.1
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

public record ClientboundBlockUpdatePacket(BlockPos pos, BlockState blockState) implements Packet<ClientGamePacketListener> {

	@Override
	public void handle(ClientGamePacketListener handler) {
		handler.handleBlockUpdate(this);
	}

}
