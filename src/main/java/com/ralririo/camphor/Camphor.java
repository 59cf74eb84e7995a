/*
 * Shared helpers for the mod: compact number encodings for codecs and NBT, access to per-issuer
 * currency data kept in a component on the scoreboard, pushing that data and block entities to
 * clients, splitting an amount into coins, and dropping container contents. All currency lookups
 * go through getDataComponent. It takes the scoreboard from the level, or from a per-thread
 * supplier when the level is null, and that supplier must have been set first. On a non-null level
 * it also moves any leftover migration NBT into the component. Writes through modifyCurrencyData
 * or initializeCurrencyData are then sent to every player when the level is a server level.
 */
package com.ralririo.camphor;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Longs;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.PrimitiveCodec;
import com.ralririo.camphor.content.block.AbstractAccessBlockEntity;
import com.ralririo.camphor.content.cca.CurrencyDataCardinalComponent;
import com.ralririo.camphor.content.cca.MigrationCardinalComponent;
import com.ralririo.camphor.data.CoinType;
import com.ralririo.camphor.data.CurrencyData;
import com.ralririo.camphor.data.Emblem;
import com.ralririo.camphor.data.network.S2CCurrencyDataUpdate;
import com.ralririo.camphor.init.CCardinalComponents;
import com.ralririo.camphor.util.AutoRegistry;

import it.unimi.dsi.fastutil.objects.Reference2LongArrayMap;
import it.unimi.dsi.fastutil.objects.Reference2LongMap;

import java.util.Arrays;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientCommonPacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.Scoreboard;

import org.jetbrains.annotations.Nullable;

public class Camphor {

	public static final String ID = "camphor";

	/**
	 * The coins-per-tier packet receiver rejects values outside these bounds, and getCoinsPerTier
	 * returns the default when no data component is found.
	 */
	public static final int MIN_COINS_PER_TIER = 2;
	public static final int MAX_COINS_PER_TIER = 999;
	public static final int DEFAULT_COINS_PER_TIER = 128;

	public static final AutoRegistry autoreg = AutoRegistry.of(ID);
	/**
	 * Used when a null level is passed. The initial supplier returns null, so null-level lookups
	 * find no data on a thread until setThreadDefaultScoreboardSupplier has run on that thread.
	 */
	private static final ThreadLocal<Supplier<Scoreboard>> scoreboardSupplier = ThreadLocal.withInitial(() -> () -> null);

	public static final ImmutableList<Direction> DIRS = ImmutableList.copyOf(Direction.values());

	public static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath(ID, path);
	}

	// Writes a long using the smallest numeric type that can hold it
	public static final Codec<Long> FLEXIBLE_LONG_CODEC = new PrimitiveCodec<Long>() {
		@Override
		public <T> DataResult<Long> read(DynamicOps<T> ops, T input) {
			// Accepts any numeric form, so the byte, short or int that write may produce reads
			// back as the same long.
			return ops.getNumberValue(input).map(Number::longValue);
		}

		@Override
		public <T> T write(DynamicOps<T> ops, Long value) {
			// Picks the first range that fits: 100 becomes a byte, 1000 a short, 100000 an int and
			// 5000000000 a long.
			if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
				return ops.createByte(value.byteValue());
			} else if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
				return ops.createShort(value.shortValue());
			} else if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
				return ops.createInt(value.intValue());
			} else {
				return ops.createLong(value);
			}
		}

		@Override
		public String toString() {
			return "(Camphor) Flexible Long";
		}
	};

	/**
	 * Constructs an NBT type where only as many bits are stored as are necessary in a
	 * single-piece field to contain <code>maxCount</code> bits.
	 * Modifies the value so as to have no bits set above maxCount, to ensure the
	 * integrity of the storage mechanism.
	 */
	public static Tag bitsToNbt(int bits, int maxCount) {
		// This is a bit of defensive coding.
		bits &= (int)((1L << maxCount)-1);
		// With maxCount 12, bits 0x1FFF is masked to 0xFFF and stored in a short. With maxCount
		// 32, the mask (1L<<32)-1 cast to int is -1, so every bit is kept.
		if (maxCount <= 8) return ByteTag.valueOf((byte) bits);
		if (maxCount <= 16) return ShortTag.valueOf((short) bits);
		return IntTag.valueOf(bits);
	}

	/**
	 * Decodes an NBT composed solely of numeric values into an array of <code>Number</code> objects.
	 */
	public static Number[] nbtToNumberArray(Tag tag) {
		// Only byte, int and long array tags are decoded; any other tag yields an empty array
		// rather than an error.
		if (tag instanceof ByteArrayTag t) return t.stream().map(ByteTag::getAsByte).toArray(Number[]::new);
		if (tag instanceof IntArrayTag t) return t.stream().map(IntTag::getAsInt).toArray(Number[]::new);
		if (tag instanceof LongArrayTag t) return t.stream().map(LongTag::getAsLong).toArray(Number[]::new);
		return new Number[0];
	}

	/**
	 * Encodes a long array as the smallest array tag type that can hold all of its values.
	 */
	public static Tag longArrayToNbt(long[] arr) {
		// Find min/max on-the-fly, compressing them down as possible for the end result.
		long max = Longs.max(arr);
		// Guava's Longs.min and Longs.max throw on an empty array, so arr must hold at least one
		// value.
		long min = Longs.min(arr);
		// NBT has no short array tag, so values outside the byte range but inside the int range go
		// straight to an int array; for example {1, 300} becomes an IntArrayTag.
		if (min >= Byte.MIN_VALUE && max <= Byte.MAX_VALUE) {
			return new ByteArrayTag(Arrays.stream(arr).mapToObj(i -> (byte) i).toList());
		} else if (min >= Integer.MIN_VALUE && max <= Integer.MAX_VALUE) {
			return new IntArrayTag(Arrays.stream(arr).mapToObj(i -> (int) i).toList());
		} else {
			// The clone keeps the tag and the caller's array separate.
			return new LongArrayTag(arr.clone());
		}
	}

	/**
	 * Affects only the calling thread; the init class calls it at server start with the server's
	 * scoreboard.
	 */
	public static void setThreadDefaultScoreboardSupplier(Supplier<Scoreboard> supplier) {
		scoreboardSupplier.set(supplier);
	}

	static Optional<CurrencyDataCardinalComponent> getDataComponent(@Nullable Level level) {
		Scoreboard board;
		if (level == null) {
			board = scoreboardSupplier.get().get();
			if (board == null) {
				return Optional.empty();
			}
		} else {
			board = level.getScoreboard();
		}
		var opt = CCardinalComponents.CURRENCY_DATA.maybeGet(board);
		if (level != null) {
			// Perform migration of data from the old store, if it's there
			opt.ifPresent(d -> {
				MigrationCardinalComponent migration = CCardinalComponents.MIGRATION.getNullable(level.getLevelData());
				// Runs only while the stored migration NBT is non-empty. Clearing it makes later
				// lookups skip this step, and the sync sends the merged data to clients.
				if (migration != null && !migration.getNbt().isEmpty()) {
					d.readFromNbt(migration.getNbt(), level.registryAccess());
					migration.clear();
					CCardinalComponents.CURRENCY_DATA.sync(board);
				}
			});
		}
		return opt;
	}

	public static boolean isEmblemUsed(@Nullable Level level, Emblem emblem) {
		return getDataComponent(level).map(c -> c.isEmblemUsed(emblem)).orElse(false);
	}

	public static CurrencyData getCurrencyData(@Nullable Level level, UUID issuer) {
		// Falls back to CurrencyData.DEFAULT when no data component is available.
		return getDataComponent(level).map(c -> c.get(issuer)).orElse(CurrencyData.DEFAULT);
	}

	public static void modifyCurrencyData(@Nullable Level level, UUID issuer, Function<CurrencyData, CurrencyData> modifier) {
		// syncCurrencyData runs either way, so without a component DEFAULT is still broadcast for
		// this issuer.
		CurrencyData currencyData = getDataComponent(level).map(d -> d.modify(issuer, modifier)).orElse(CurrencyData.DEFAULT);
		syncCurrencyData(level, issuer, currencyData);
	}

	private static void syncCurrencyData(@Nullable Level level, UUID issuer, CurrencyData currencyData) {
		// Client-side and null levels send nothing; on the server, one packet is built and sent to
		// every online player.
		if (level instanceof ServerLevel serverLevel) {
			Packet<ClientCommonPacketListener> pkt = ServerPlayNetworking.createS2CPacket(new S2CCurrencyDataUpdate(issuer, currencyData));
			for (ServerPlayer player : serverLevel.getServer().getPlayerList().getPlayers()) {
				player.connection.send(pkt);
			}
		}
	}

	public static void initializeCurrencyData(@Nullable Level level, UUID issuer, String username) {
		// Unlike modifyCurrencyData, nothing is sent when the component is missing.
		getDataComponent(level).map(d -> d.initialize(issuer, username)).ifPresent(cd -> syncCurrencyData(level, issuer, cd));
	}

	public static int getCoinsPerTier(Level level, UUID issuer) {
		var d = getDataComponent(level);
		if (d.isPresent()) {
			return d.get().get(issuer).coinsPerTier();
		} else {
			return DEFAULT_COINS_PER_TIER;
		}
	}

	/**
	 * The old state passed to sendBlockUpdated is air and the new state is the current one; only
	 * server-side levels reach that call.
	 */
	public static void sync(BlockEntity be) {
		Level level = be.getLevel();
		if (level == null) {
			return;
		}
		if (level.isClientSide) {
			return;
		}
		// UPDATE_ALL notifies neighbours and sends the change to clients. The client side is skipped
		// above.
		level.sendBlockUpdated(be.getBlockPos(), Blocks.AIR.defaultBlockState(), be.getBlockState(), Block.UPDATE_ALL);
	}

	/**
	 * Greedy split from the largest coin down: each type takes as many whole coins as fit, and the
	 * remainder moves on. With coin values 100, 10 and 1, a count of 245 gives 2, 4 and 5. Types
	 * that get zero coins are left out of the map. The division is unsigned, so count is treated
	 * as unsigned.
	 */
	public static Reference2LongMap<CoinType> computeQuantities(Level level, UUID issuer, long count) {
		Reference2LongMap<CoinType> out = new Reference2LongArrayMap<>();
		for (CoinType coinType : CoinType.LARGEST_FIRST) {
			long qty = Long.divideUnsigned(count, coinType.valuePerCoin(level, issuer));
			if (qty > 0) {
				count -= qty * coinType.valuePerCoin(level, issuer);
				out.put(coinType, qty);
			}
		}
		return out;
	}

	public static void scatterWithoutSplittingStacks(Level world, BlockPos pos, Container inventory) {
		// Access block entities are unwrapped so the slots of their raw inventory are dropped.
		if (inventory instanceof AbstractAccessBlockEntity accessBlockEntity) {
			inventory = accessBlockEntity.getRawInventory();
		}
		// Each slot is dropped as one item entity holding a copy of the whole stack, and the slot
		// is then emptied by setting its count to zero.
		for(int i = 0; i < inventory.getContainerSize(); ++i) {
			ItemStack stackAt = inventory.getItem(i);
			double width = EntityType.ITEM.getWidth();
			// Keeps the entity inside the block. If the width were 0.25, x and z would range from
			// pos+0.125 to pos+0.875, while y starts at the block's bottom.
			double range = 1 - width;
			double entRange = width / 2;
			double dx = pos.getX() + (world.random.nextDouble() * range) + (entRange);
			double dy = pos.getY() + (world.random.nextDouble() * range);
			double dz = pos.getZ() + (world.random.nextDouble() * range) + (entRange);
			ItemEntity spawn = new ItemEntity(world, dx, dy, dz, stackAt.copy());
			// Triangle-distributed motion centred on zero sideways and on 0.2 upward, so items pop
			// up and spread slightly.
			spawn.setDeltaMovement(world.random.triangle(0, 0.115), world.random.triangle(0.2, 0.115), world.random.triangle(0, 0.115));
			world.addFreshEntity(spawn);
			stackAt.setCount(0);
		}
	}

	public static void scatterWithoutSplittingStacks(Level world, BlockPos pos, BlockState state, BlockState newState) {
		// Drops only when the block is replaced by a different block, not when the same block
		// merely changes state.
		if (!state.is(newState.getBlock())) {
			BlockEntity blockEntity = world.getBlockEntity(pos);
			if (blockEntity instanceof Container inventory) {
				scatterWithoutSplittingStacks(world, pos, inventory);
			}
		}
	}
}
