// Stand-in for Minecraft 1.21.1 (the start: an integrated server on its own thread, the client on this one, players joined over an in-memory connection)
package net.minecraft.client.main;

import io.netty.buffer.Unpooled;

import java.util.*;
import java.util.concurrent.*;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.LevelData;
import net.neoforged.neoforge.capabilities.*;

import org.ladysnake.cca.internal.StaticComponents;

/**
 * Unlike Minecraft's Main, which parses launch options and opens the game window, this one runs a
 * program inside a game with no window: the server's work goes to one single-thread executor, and
 * the client's packets go into a queue that each onServer call empties after its task ends.
 */
public class Main {
	public static MinecraftServer server;
	public static ServerPlayer clientPlayer;
	private static ExecutorService serverThread;
	private static final Queue<Packet<?>> toClient = new ConcurrentLinkedQueue<>();
	public static ClientPacketListener listener;

	public static void main(String[] args) throws Exception {
		start();
		// The class named by the first argument is loaded and its static main is called with the
		// whole argument array, the first entry included; the server thread is shut down only
		// after that main returns.
		ClassLoader.getSystemClassLoader().loadClass(args[0]).getMethod("main", String[].class).invoke(null, (Object)args);
		serverThread.shutdown();
	}

	public static void start() {
		if (serverThread == null) {
			serverThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "Server thread"));
			onServer(() -> CapabilityHooks.registerVanillaProviders(new RegisterCapabilitiesEvent()));
		}
		server = new MinecraftServer();
		onServer(() -> ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server));
		Minecraft mc = new Minecraft();
		mc.level = new ClientLevel(new LevelData(), RegistryAccess.EMPTY);
		listener = new ClientPacketListener(mc);
		toClient.clear();
		clientPlayer = null;
		ClientPlayNetworking.sender = payload -> {
			CustomPacketPayload copy = copy(PayloadTypeRegistry.playC2S(), payload);
			ServerPlayer player = clientPlayer;
			onServer(() -> ServerPlayNetworking.receive(player, copy));
		};
		StaticComponents.syncHook = (key, provider, component) -> {
			for (ServerPlayer player : server.getPlayerList().getPlayers()) {
				RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
				component.writeSyncPacket(buf, player);
				player.connection.send((Packet<ClientGamePacketListener>)l -> ((org.ladysnake.cca.api.v3.component.sync.AutoSyncedComponent)key.get(provider == server.getScoreboard()
						? mc.level.getScoreboard() : mc.level.getLevelData())).applySyncPacket(buf));
			}
		};
	}

	// The first player to join plays on this client; the others only on the server.
	public static ServerPlayer join(String name) {
		Minecraft mc = Minecraft.getInstance();
		UUID uuid = UUID.nameUUIDFromBytes(name.getBytes());
		ServerPlayer player = new ServerPlayer(server.overworld(), uuid, name);
		boolean client = clientPlayer == null;
		// Only the first player's packets reach the client queue, with custom payloads copied
		// through their codec; the packets of later players are dropped.
		new ServerGamePacketListenerImpl(player, !client ? p -> {} : p -> toClient.add(p instanceof ClientboundCustomPayloadPacket c
				? new ClientboundCustomPayloadPacket(copy(PayloadTypeRegistry.playS2C(), c.payload())) : p));
		onServer(() -> {
			server.getPlayerList().getPlayers().add(player);
			StaticComponents.syncAll(server.getScoreboard());
		});
		if (client) {
			clientPlayer = player;
			mc.player = new LocalPlayer(mc.level, uuid, name);
			mc.gameMode = new MultiPlayerGameMode(task -> onServer(() -> task.accept(player)));
		}
		return player;
	}

	// Runs the task on the server thread and waits for it, then the client handles what the server sent.
	public static void onServer(Runnable task) {
		try {
			serverThread.submit(task).get();
		} catch (InterruptedException | ExecutionException e) {
			throw new RuntimeException(e.getCause());
		}
		handlePackets();
	}

	public static void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			onServer(server::tickServer);
			Minecraft.getInstance().level.tickBlockEntities();
		}
	}

	// The world as the host saves it: each block's state and block entity, then the scoreboard's and the level data's components.
	public static CompoundTag save() {
		CompoundTag world = new CompoundTag();
		onServer(() -> {
			ServerLevel level = server.overworld();
			ListTag blocks = new ListTag();
			for (BlockPos pos : level.getBlockPositions()) {
				BlockEntity blockEntity = level.getBlockEntity(pos);
				CompoundTag block = blockEntity == null ? new CompoundTag() : blockEntity.saveWithoutMetadata(level.registryAccess());
				CompoundTag state = new CompoundTag();
				state.putString("Name", BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).toString());
				level.getBlockState(pos).getValues().forEach((property, value) -> state.putString(property.toString(), value.toString()));
				block.put("State", state);
				block.putInt("x", pos.getX());
				block.putInt("y", pos.getY());
				block.putInt("z", pos.getZ());
				blocks.add(block);
			}
			world.put("Blocks", blocks);
			world.put("Scoreboard", new CompoundTag());
			world.put("LevelData", new CompoundTag());
			StaticComponents.save(server.getScoreboard(), world.getCompound("Scoreboard"), level.registryAccess());
			StaticComponents.save(level.getLevelData(), world.getCompound("LevelData"), level.registryAccess());
		});
		return world;
	}

	// Loads a saved world into the freshly started game, before its players join.
	public static void load(CompoundTag world) {
		onServer(() -> {
			ServerLevel level = server.overworld();
			StaticComponents.load(server.getScoreboard(), world.getCompound("Scoreboard"), level.registryAccess());
			StaticComponents.load(level.getLevelData(), world.getCompound("LevelData"), level.registryAccess());
			for (Tag tag : world.getList("Blocks", Tag.TAG_COMPOUND)) {
				CompoundTag block = (CompoundTag)tag;
				BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(block.getCompound("State").getString("Name"))).defaultBlockState();
				for (Property<?> property : state.getValues().keySet()) {
					state = withValue(state, property, block.getCompound("State").getString(property.toString()));
				}
				BlockPos pos = new BlockPos(block.getInt("x"), block.getInt("y"), block.getInt("z"));
				level.setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
				if (level.getBlockEntity(pos) != null) level.getBlockEntity(pos).loadWithComponents(block, level.registryAccess());
			}
		});
	}

	private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
		return state.setValue(property, property.getPossibleValues().stream().filter(v -> v.toString().equals(value)).findFirst().orElseThrow());
	}

	@SuppressWarnings("unchecked")
	private static void handlePackets() {
		// Packets are handled on the calling thread in the order the server queued them, until the
		// queue is empty.
		for (Packet<?> packet; (packet = toClient.poll()) != null; ) {
			((Packet<ClientGamePacketListener>)packet).handle(listener);
		}
	}

	private static CustomPacketPayload copy(PayloadTypeRegistry<RegistryFriendlyByteBuf> registry, CustomPacketPayload payload) {
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
		registry.codec(payload.type().id()).encode(buf, payload);
		return registry.codec(payload.type().id()).decode(buf);
	}
}
