// Stand-in for Minecraft 1.21.1
package net.minecraft.server.level;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.*;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.scores.Scoreboard;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {

	private final MinecraftServer server;
	private final List<Entity> entities = new CopyOnWriteArrayList<>();
	private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();

	public ServerLevel(MinecraftServer server, LevelData levelData) {
		super(levelData, false);
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public Scoreboard getScoreboard() {
		return server.getScoreboard();
	}

	@Override
	public RegistryAccess registryAccess() {
		// Always empty; Minecraft returns the server's registries.
		return RegistryAccess.EMPTY;
	}

	@Override
	public boolean addFreshEntity(Entity entity) {
		entities.add(entity);
		return true;
	}

	public Iterable<Entity> getAllEntities() {
		entities.removeIf(Entity::isRemoved);
		return entities;
	}

	public void tick() {
		tickBlockEntities();
		for (BlockPos pos : List.copyOf(changedBlocks)) {
			changedBlocks.remove(pos);
			broadcast(new ClientboundBlockUpdatePacket(pos, getBlockState(pos)), null);
			BlockEntity blockEntity = getBlockEntity(pos);
			Packet<?> update = blockEntity == null ? null : blockEntity.getUpdatePacket();
			if (update != null) {
				broadcast(update, null);
			}
		}
	}

	@Override
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
		changedBlocks.add(pos);
	}

	@Override
	public void blockEvent(BlockPos pos, Block block, int type, int data) {
		BlockState state = getBlockState(pos);
		// Runs at once; Minecraft queues block events and runs them during the tick.
		if (state.is(block) && state.triggerEvent(this, pos, type, data)) {
			broadcast(new ClientboundBlockEventPacket(pos, block, type, data), null);
		}
	}

	@Override
	public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		broadcast(new ClientboundSoundPacket(sound, source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, volume, pitch), player);
	}

	/**
	 * Reaches every player however far away; Minecraft sends only to players near the position or
	 * tracking its chunk.
	 */
	private void broadcast(Packet<?> packet, @Nullable Player except) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (player != except) {
				player.connection.send(packet);
			}
		}
	}

}
