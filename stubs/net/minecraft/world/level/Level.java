// Stand-in for Minecraft 1.21.1
package net.minecraft.world.level;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.scores.Scoreboard;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {

	public final boolean isClientSide;
	public final RandomSource random = RandomSource.create();
	private final LevelData levelData;
	private final DamageSources damageSources = new DamageSources();
	private final Map<BlockPos, BlockState> states = new ConcurrentHashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new ConcurrentHashMap<>();

	protected Level(LevelData levelData, boolean isClientSide) {
		this.levelData = levelData;
		this.isClientSide = isClientSide;
	}

	public abstract Scoreboard getScoreboard();

	public abstract RegistryAccess registryAccess();

	public LevelData getLevelData() {
		return levelData;
	}

	public DamageSources damageSources() {
		return damageSources;
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	public Set<BlockPos> getBlockPositions() {
		return states.keySet();
	}

	@Override
	@Nullable
	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		return setBlock(pos, state, Block.UPDATE_ALL);
	}

	/**
	 * Never calls neighborChanged on adjacent blocks, unlike Minecraft, which does so when the
	 * UPDATE_NEIGHBORS bit is set; only updateShape reaches neighbours here.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		BlockState old = getBlockState(pos);
		if (old == state) return false;
		if (state.isAir()) {
			states.remove(pos);
		} else {
			states.put(pos, state);
		}
		if (!isClientSide) {
			old.onRemove(this, pos, state, false);
		} else if (!old.is(state.getBlock())) {
			removeBlockEntity(pos);
		}
		BlockEntity blockEntity = getBlockEntity(pos);
		if (blockEntity != null) {
			blockEntity.setBlockState(state);
		} else if (state.getBlock() instanceof EntityBlock entityBlock && (blockEntity = entityBlock.newBlockEntity(pos, state)) != null) {
			setBlockEntity(blockEntity);
		}
		if ((flags & Block.UPDATE_CLIENTS) != 0) {
			sendBlockUpdated(pos, old, state, flags);
		}
		if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
			for (Direction direction : Direction.values()) {
				BlockPos neighborPos = pos.relative(direction);
				BlockState neighbor = getBlockState(neighborPos);
				BlockState updated = neighbor.updateShape(direction.getOpposite(), state, this, neighborPos, pos);
				if (updated != neighbor) {
					setBlock(neighborPos, updated, flags | Block.UPDATE_KNOWN_SHAPE);
				}
			}
		}
		return true;
	}

	public void setBlockEntity(BlockEntity blockEntity) {
		blockEntity.setLevel(this);
		blockEntities.put(blockEntity.getBlockPos(), blockEntity);
	}

	public void removeBlockEntity(BlockPos pos) {
		blockEntities.remove(pos);
	}

	public void tickBlockEntities() {
		for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
			BlockState state = getBlockState(blockEntity.getBlockPos());
			if (blockEntities.get(blockEntity.getBlockPos()) == blockEntity && state.getBlock() instanceof EntityBlock entityBlock) {
				tick(entityBlock, state, blockEntity);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends BlockEntity> void tick(EntityBlock entityBlock, BlockState state, T blockEntity) {
		BlockEntityTicker<T> ticker = entityBlock.getTicker(this, state, (BlockEntityType<T>)blockEntity.getType());
		if (ticker != null) {
			ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
		}
	}

	/**
	 * Empty here; in Minecraft the server sends the change to clients.
	 */
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	public void blockEvent(BlockPos pos, Block block, int type, int data) {
		BlockState state = getBlockState(pos);
		if (state.is(block)) {
			state.triggerEvent(this, pos, type, data);
		}
	}

	/**
	 * Plays nothing in this stub.
	 */
	public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	/**
	 * Plays nothing in this stub.
	 */
	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
	}

	/**
	 * Spawns nothing in this stub.
	 */
	public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
	}

	/**
	 * Only records the arguments; unlike Minecraft, no blocks break and no entities are damaged.
	 */
	public Explosion explode(@Nullable Entity source, @Nullable DamageSource damageSource, @Nullable ExplosionDamageCalculator damageCalculator, double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction explosionInteraction) {
		return new Explosion(damageSource, x, y, z, radius);
	}

	public boolean addFreshEntity(Entity entity) {
		return false;
	}

	public enum ExplosionInteraction {
		NONE, BLOCK, MOB, TNT, TRIGGER
	}

}
