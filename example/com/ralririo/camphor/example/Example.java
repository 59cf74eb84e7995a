/*
 * Drives the mod through a scripted session and prints one tagged line per check through print.
 * main runs three groups in order and calls Main.start before the second and the third; serverJobs
 * also saves the world, restarts and reloads it twice to check persistence. The P helpers work by
 * world x position and by menu slot numbers. The local Client class in clientJobs works by screen
 * pixels, so both depend on the blocks and menus that the steps just before them set up. Most
 * steps change the world through Main.onServer and then call Main.tick before they read results.
 */
package com.ralririo.camphor.example;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.client.CamphorClient;
import com.ralririo.camphor.content.block.*;
import com.ralririo.camphor.content.inventory.*;
import com.ralririo.camphor.data.*;
import com.ralririo.camphor.data.network.*;
import com.ralririo.camphor.init.*;

import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.*;
import java.util.function.*;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.*;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import com.simibubi.create.content.logistics.stockTicker.StockTickerInteractionHandler;

/**
 * Plays each job of the mod as a player would, in the game the start has brought up, and prints
 * what happened. Each group of jobs starts from a freshly started game.
 */
public class Example {

	/**
	 * The order matters: start reads the registries before any world is played, and each later
	 * group joins its players again after Main.start.
	 */
	public static void main(String[] args) {
		start();
		serverJobs();
		Main.start();
		mixinJobs();
		Main.start();
		clientJobs();
	}

	// What the mod registered at start-up
	static void start() {
		// registries and names are paired by index, so both lists must keep the same length and
		// order.
		List<Registry<?>> registries = List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.ITEM,
				BuiltInRegistries.MENU, BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.CREATIVE_MODE_TAB);
		List<String> names = List.of("blocks", "block entities", "items", "menus", "data components", "sounds", "creative tabs");
		for (int i = 0; i < registries.size(); i++) {
			// Only ids whose namespace is Camphor.ID are listed for each registry.
			print("start", names.get(i) + ": " + registries.get(i).keySet().stream().filter(id -> id.getNamespace().equals(Camphor.ID)).toList());
		}
		// A payload type counts as registered when that direction's registry returns a codec for
		// its id. The three C2S types are checked against playC2S and the two S2C types against
		// playS2C.
		print("start", "payload types: " + Stream.of(CNetwork.SET_CURRENCY_NAME, CNetwork.SET_CURRENCY_EMBLEM, CNetwork.SET_CURRENCY_COINS_PER_TIER)
				.filter(t -> PayloadTypeRegistry.playC2S().codec(t.id()) != null).map(t -> "C2S " + t.id()).toList()
				+ Stream.of(CNetwork.CURRENCY_DATA_UPDATE, CNetwork.MINT_SCREEN_SYNC)
				.filter(t -> PayloadTypeRegistry.playS2C().codec(t.id()) != null).map(t -> "S2C " + t.id()).toList());
		// buildContents fills the tab's display items, so it has to run before getDisplayItems is
		// read.
		CItemGroups.MAIN.buildContents(null);
		print("start", "creative tab " + CItemGroups.MAIN.getDisplayName().getString() + ", icon " + CItemGroups.MAIN.getIconItem() + ": " + CItemGroups.MAIN.getDisplayItems());
	}

	// Alice and Bob play on the server, Alice on this client
	static void serverJobs() {
		var mc = Minecraft.getInstance();
		ServerPlayer alice = Main.join("Alice"), bob = Main.join("Bob");
		var items = alice.getInventory().items;
		List<Object> toBob = new ArrayList<>();
		// Bob has no client here, so the packets the server sends him are collected in toBob for
		// the checks below.
		new ServerGamePacketListenerImpl(bob, toBob::add);
		// P.place aims at (0, 63, 0) from above, so the mint stands at (0, 64, 0); Bob's goes to x
		// 5 and Alice's second to x 9.
		MintBlockEntity mint = P.place(alice, CItems.MINT, 0);
		var inv = mint.getRawInventory();
		print("placing a mint", "Alice's mint, hers " + mint.getOwner().equals(alice.getUUID()) + ": " + P.data(alice).name().getString() + ", " + P.data(alice).emblem());
		P.place(bob, CItems.MINT, 5);
		P.place(alice, CItems.MINT, 9);
		print("placing a mint", "Bob's: " + P.data(bob).emblem() + "; Alice's 2nd: " + P.data(alice).emblem());
		Main.tick(1);
		print("minting", "slots 0, 1, 4: " + List.of(inv.getItem(0), inv.getItem(1), inv.getItem(4)));
		P.use(alice, mint);
		P.click(1, 1);
		Main.tick(1);
		print("minting", "takes 64 copper: minted " + mint.getMinted(CoinType.COPPER) + ", +"  + ((MintScreenHandler)mc.player.containerMenu).getRelativeMinted(CoinType.COPPER));
		// Read in pairs: pick up from slot 1 with button 0, then menu button 1 (-2), then menu
		// button 0 (-1). The 0 after a negative slot is ignored.
		P.click(1, 0, -2, 0, -1, 0);
		Main.tick(1);
		print("minting", "puts them back: " + mint.getMinted(CoinType.COPPER) + "; buttons 1, 0: " + inv.getItem(1) + ", " + inv.getItem(0));
		// The cast expects the last packet sent to Bob after his use to be a system chat message.
		print("access", "Bob uses it: " + P.use(bob, mint) + ", " + ((ClientboundSystemChatPacket)toBob.get(toBob.size() - 1)).content().getString() + ", Alice hears " + mc.getSoundManager().played + "; Bob mines " + mint.getBlockState().getDestroyProgress(bob, mint.getLevel(), mint.getBlockPos()));
		CoindenserBlockEntity denser = P.place(alice, CItems.COINDENSER, 1);
		// -7 presses menu button 6.
		P.click(-7, 0);
		print("access", "LOCKED, slots east " + mint.getSlotsForFace(Direction.EAST).length + ", west " + mint.getSlotsForFace(Direction.WEST).length + "; put in " + mint.canPlaceItemThroughFace(1, inv.getItem(2), Direction.EAST));
		// -9 presses menu button 8. toBob is cleared next so that the payload count below covers
		// only Bob's next opening.
		P.click(-9, 0);
		toBob.clear();
		print("mint menu", "PUBLIC, Bob: " + P.use(bob, mint));
		Main.tick(1);
		// Bob's button goes straight to his server-side menu, since he has no client to click
		// with.
		Main.onServer(() -> bob.containerMenu.clickMenuButton(bob, 2));
		print("mint menu", "Bob gets " + toBob.stream().filter(p -> p instanceof ClientboundCustomPayloadPacket).count() + " payloads; iron after his button 2: " + mint.isEnabled(CoinType.IRON));
		P.click(0, 0, 5, 0, 2, 0, 6, 0, 6, 1, 7, 0);
		Main.tick(1);
		P.click(0, 0, 5, 0, 2, 1, 8, 0);
		print("coin clicks", "coin clicks: " + List.of(items.get(9), items.get(10), items.get(11), items.get(12)) + ", " + items.get(9).getHoverName().getString());
		Main.tick(1);
		Main.onServer(() -> {
			items.set(0, new ItemStack(CItems.COIN_PURSE));
			items.set(1, new ItemStack(CItems.STONE_COIN, 3));
		});
		P.click(33, 0, 32, 0);
		print("coin purse", "plain coins refused: " + mc.player.containerMenu.getCarried());
		long iron = mint.getMinted(CoinType.IRON);
		// The iron total from just before this click sequence is used to print only what the purse
		// added.
		P.click(33, 0, 32, 0, 2, 0, 32, 0, 0, 1, 32, 1, 32, 0);
		Main.tick(1);
		print("coin purse", "purse onto the iron slot, minted +" + (mint.getMinted(CoinType.IRON) - iron) + "; purse: " + items.get(0).getTooltipImage().get());
		Main.onServer(() -> items.get(0).use(alice.level(), alice, InteractionHand.MAIN_HAND));
		// Every overworld entity is cast to ItemEntity, so this expects only the purse's drops to
		// be in the world at this point.
		Main.server.overworld().getAllEntities().forEach(e -> print("coin purse", "used, drops " + ((ItemEntity)e).getItem()));
		P.use(alice, denser);
		// -4 presses menu button 3.
		P.click(-4, 0, 3, 0, 4, 0, 4, 0, 1, 0, 0, 0);
		Main.tick(11);
		print("coindenser", "128 iron to gold: " + denser.getRawInventory().getItem(1));
		P.use(alice, mint);
		// The three settings go out as client payloads and are only read after the tick below.
		ClientPlayNetworking.send(new C2SSetCurrencyName("Alice\nBank"));
		ClientPlayNetworking.send(new C2SSetCurrencyCoinsPerTier(1000));
		ClientPlayNetworking.send(new C2SSetCurrencyEmblem(P.data(bob).emblem()));
		Main.tick(1);
		print("currency settings", P.data(alice) + ", 1000/tier, Bob's emblem refused: " + ((MintScreenHandler)mc.player.containerMenu).isEmblemBad());
		// The saved tag is used twice. It is first loaded as is. Then it is edited to move the
		// currency data under the level data's camphor:migration key and to empty the scoreboard,
		// so the old store can be seen merged in after one tick.
		CompoundTag world = Main.save();
		Main.start();
		Main.load(world);
		Main.join("Alice");
		print("persistence", "restarted: " + Main.server.overworld().getBlockEntity(mint.getBlockPos()).saveWithoutMetadata(null) + ", " + P.data(alice));
		world.getCompound("LevelData").put("camphor:migration", world.getCompound("Scoreboard").get("camphor:currency_data"));
		world.put("Scoreboard", new CompoundTag());
		Main.start();
		Main.load(world);
		Main.join("Alice");
		Main.tick(1);
		print("persistence", "migrated: " + P.data(alice).name().getString() + ", left " + Main.save().getCompound("LevelData"));
	}

	// What the mixins change in the game
	static void mixinJobs() {
		var me = Main.join("Alice");
		var level = me.level();
		var inv = me.getInventory();
		BlockPos mintAt = new BlockPos(20, 64, 0), coindenserAt = new BlockPos(21, 64, 0);
		for (var item : List.of(CItems.COINDENSER, CItems.MINT)) {
			BlockPos at = item == CItems.MINT ? mintAt : coindenserAt;
			Main.onServer(() -> {
				// Aiming from above at the block below puts the new block at at; it is then used
				// so that its menu opens.
				item.place(new BlockPlaceContext(level, me, InteractionHand.MAIN_HAND, new ItemStack(item), new BlockHitResult(null, Direction.UP, at.relative(Direction.DOWN), false)));
				level.getBlockState(at).useWithoutItem(level, me, new BlockHitResult(null, Direction.UP, at, false));
			});
			// Menu button 6 is pressed for the mint and 7 for the coindenser, through the client.
			Minecraft.getInstance().gameMode.handleInventoryButtonClick(me.containerMenu.containerId, item == CItems.MINT ? 6 : 7);
		}
		ClientPlayNetworking.send(new C2SSetCurrencyCoinsPerTier(500));
		Main.tick(1);
		// Looks the item handler up by position and side, with block state and block entity passed
		// as null.
		BiFunction<BlockPos, Direction, IItemHandler> cap = (at, side) -> Capabilities.ItemHandler.BLOCK.getCapability(level, at, null, null, side);
		IItemHandler mint = cap.apply(mintAt, Direction.EAST), coindenser = cap.apply(coindenserAt, Direction.UP);
		var copper = mint.extractItem(1, 500, false);
		print("item handler", "LOCKED mint: east " + copper + ", west " + cap.apply(mintAt, Direction.WEST).getSlots() + " slots");
		print("stack sizes", "copper stacks to " + copper.getMaxStackSize());
		// Each stack is inserted into coindenser slot 0, and 11 ticks pass before the next one.
		// The print shows what insertItem hands back as not taken.
		for (var in : List.of(copper, mint.extractItem(2, 2, false))) {
			print("stack sizes", "coindenser takes " + in + ", leaves " + coindenser.insertItem(0, in, false));
			Main.tick(11);
		}
		var be = level.getBlockEntity(coindenserAt);
		// Saving and reloading the block entity in place checks that slot 3 keeps its stack
		// through the tag round trip.
		be.loadWithComponents(be.saveWithoutMetadata(null), null);
		print("stack sizes", "saved and loaded: " + coindenser.getStackInSlot(3));
		inv.clearContent();
		inv.setItem(8, new ItemStack(CItems.COIN_PURSE));
		// Reads the purse component from slot 8 at each call, so each print shows the contents at
		// that moment.
		Supplier<?> purse = () -> CComponents.COIN_PURSE_CONTENTS.get(inv.getItem(8));
		// Each stack is dropped and at once touched by Alice. The first has come out of the mint;
		// the second is made here with no issuer set.
		for (var gold : List.of(mint.extractItem(3, 3, false), new ItemStack(CItems.GOLD_COIN, 2))) Main.onServer(() -> me.drop(gold, false, false).playerTouch(me));
		print("coin pickup", "purse " + purse.get() + ", issuer-less " + inv.getItem(0));
		// extractItem with simulate true removes nothing, so the price is four gold from slot 3
		// while the mint keeps them.
		StockTickerInteractionHandler.PRICE.add(mint.extractItem(3, 4, true));
		StockTickerInteractionHandler.GOODS.add(new ItemStack(CItems.MINT));
		// The body runs twice. With loose 0 Alice holds no loose gold. The update step then puts
		// one gold from the mint in slot 1, and loose 1 runs with it. The last update takes two
		// more gold and ends the loop.
		for (int loose = 0; loose < 2; inv.setItem(1, mint.extractItem(3, ++loose, false))) {
			Main.listener.chat.clear();
			Main.onServer(() -> StockTickerInteractionHandler.interactWithShop(me, level, mintAt, ItemStack.EMPTY));
			print("Create shop", "costs 4 gold: " + Main.listener.chat.stream().map(Component::getString).toList() + ", purse " + purse.get() + ", holds " + inv.getItem(1));
		}
	}

	// Alice on this client, Bob on the server only
	static void clientJobs() {
		ServerPlayer alice = Main.join("Alice"), bob = Main.join("Bob");
		Minecraft mc = Minecraft.getInstance();
		BlockPos mint = new BlockPos(20, 64, 0), bobs = new BlockPos(19, 64, 0), cd = new BlockPos(21, 64, 0);
		// Works in screen pixels relative to a 176 by 166 area centred on the screen, and in block
		// positions for use and place.
		class Client {
			void place(ServerPlayer p, BlockItem item, BlockPos pos) {
				Main.onServer(() -> item.place(new BlockPlaceContext(p.level(), p, InteractionHand.MAIN_HAND, new ItemStack(item), new BlockHitResult(null, Direction.UP, pos.relative(Direction.DOWN), false))));
				use(p, pos);
			}
			void use(ServerPlayer p, BlockPos pos) {
				Main.onServer(() -> p.level().getBlockState(pos).useWithoutItem(p.level(), p, new BlockHitResult(null, Direction.UP, pos, false)));
				Main.tick(1);
			}
			List<String> draw(int x, int y, String start) {
				GuiGraphics g = new GuiGraphics();
				// Worked: a screen 427 wide gives (427-176)/2 = 125, so x 10 renders with the
				// mouse at 135.
				mc.screen.render(g, (mc.screen.width-176)/2+x, (mc.screen.height-166)/2+y, 0);
				return g.log.stream().filter(line -> line.contains(start)).toList();
			}
			void click(int x, int y) {
				// The screen is rendered once at the click point, and its log thrown away, before
				// the click is delivered.
				draw(x, y, "");
				mc.screen.mouseClicked((mc.screen.width-176)/2+x, (mc.screen.height-166)/2+y, 0);
			}
			CurrencyData server() {
				return Camphor.getCurrencyData(Main.server.overworld(), alice.getUUID());
			}
		}
		Client c = new Client();
		print("client start", mc.getModelManager().getModel(ModelResourceLocation.inventory(Camphor.id("gold_coin"))).getClass().getSimpleName() + ", " + BlockRenderLayerMap.INSTANCE.layers.get(CBlocks.COINDENSER));
		// Placement faces opposite the player's horizontal direction, so fixing the yaw fixes the
		// FACING that the mint and coindenser get.
		alice.setYRot(90);
		c.place(alice, CItems.MINT, mint);
		c.place(alice, CItems.COINDENSER, cd);
		c.use(alice, mint);
		c.click(10, 6);
		mc.screen.charTyped('!', 0);
		print("mint screen", c.draw(0, 0, "blit").get(0) + ", name " + c.server().name().getString() + ", client " + CamphorClient.getCurrencyData(alice.getUUID()).name().getString());
		c.click(140, 6);
		mc.screen.charTyped('0', 0);
		print("mint screen", c.draw(0, 0, "text \"1280") + ", server " + c.server().coinsPerTier());
		// 259 is the GLFW backspace key. Two presses take the field from 1280 to 12, and the
		// server value is printed after the edit.
		mc.screen.keyPressed(259, 0, 0);
		mc.screen.keyPressed(259, 0, 0);
		print("mint screen", c.draw(0, 0, "text \"12\"") + ", server " + c.server().coinsPerTier());
		Emblem emblem = c.server().emblem();
		c.click(23, 33);
		mc.screen.mouseDragged((mc.screen.width-176)/2+40, (mc.screen.height-166)/2+33, 0, 17, 0);
		print("mint screen", emblem + " clicked and dragged: " + c.server().emblem());
		c.click(155, 38);
		c.click(59, 56);
		var menu = (MintScreenHandler)alice.containerMenu;
		print("mint screen", "diamond " + menu.isCoinEnabled(CoinType.DIAMOND) + ", " + menu.getMode());
		c.place(bob, CItems.MINT, bobs);
		Main.onServer(() -> bob.containerMenu.clickMenuButton(bob, 8));
		c.use(alice, bobs);
		print("mint screen", "Bob's: " + c.draw(0, 0, "text \"Bob") + ", boxes " + c.draw(0, 0, "fill 130x12"));
		c.use(alice, cd);
		c.click(105, 62);
		c.click(9, 32);
		print("coindenser screen", ((CoindenserScreenHandler)alice.containerMenu).getTargetCoin() + ", " + c.draw(9, 32, "tooltip"));
		ItemStack purse = new ItemStack(CItems.COIN_PURSE);
		// The purse holds amounts for two issuers, Alice and Bob.
		CComponents.COIN_PURSE_CONTENTS.set(purse, new CoinPurseContents(new Object2LongOpenHashMap<>(Map.of(alice.getUUID(), 1234L*20736, bob.getUUID(), 5L))));
		Main.onServer(() -> alice.getInventory().add(purse));
		c.use(alice, mint);
		c.click(134, 53);
		c.click(62, 109);
		Main.tick(1);
		print("mint screen", c.draw(0, 0, "3f at 2"));
		print("purse tooltip", c.draw(10, 144, "\" at 151,") + ", emblem fills " + c.draw(10, 144, "fill 1x1").size());
		List<String> log = new ArrayList<>();
		var buffers = new MultiBufferSource.BufferSource(log);
		mc.getBlockRenderer().renderBatched(mc.level.getBlockState(mint), mint, mc.level, new PoseStack(), buffers.getBuffer(RenderType.cutout()), true, null);
		print("rendering", log.subList(6, 7) + ", coindenser " + Integer.toHexString(ColorProviderRegistry.BLOCK.get(CBlocks.COINDENSER).getColor(null, mc.level, cd, 1)));
		// Ticks add up, so the block entity is rendered after 1, 6 and 12 ticks in all.
		for (int ticks : new int[] {1, 5, 6}) {
			log.clear();
			Main.tick(ticks);
			mc.getBlockEntityRenderDispatcher().render(mc.level.getBlockEntity(mint), 0, new PoseStack(), buffers);
			// The quad count leaves out the first two log entries.
			print("rendering", log.get(1) + ", " + (log.size()-2) + " coin quads");
		}
	}

	/**
	 * Helpers for serverJobs. Blocks go on the row at y 64, z 0 at a given x, and clicks go
	 * through the client's game mode on the open menu.
	 */
	static class P {
		static <T> T place(ServerPlayer p, BlockItem item, int x) {
			Main.onServer(() -> item.place(new BlockPlaceContext(p.level(), p, InteractionHand.MAIN_HAND, new ItemStack(item), new BlockHitResult(null, Direction.UP, new BlockPos(x, 63, 0), false))));
			// The unchecked cast fails only where the result is assigned; an empty spot gives
			// null.
			return (T)p.level().getBlockEntity(new BlockPos(x, 64, 0));
		}
		static String use(ServerPlayer p, BlockEntity be) {
			Main.onServer(() -> be.getBlockState().useWithoutItem(p.level(), p, new BlockHitResult(null, Direction.UP, be.getBlockPos(), false)));
			// Returns the simple class name of the menu the player has open after the use.
			return p.containerMenu.getClass().getSimpleName();
		}
		// slot, button pairs; slot -1-n: button n
		static void click(int... s) {
			var mc = Minecraft.getInstance();
			for (int i = 0; i < s.length; i += 2) {
				// Worked: {-2, 0} presses button 1, since -1 - (-2) = 1. A non-negative slot is a
				// PICKUP click with s[i+1] as the mouse button.
				if (s[i] < 0) mc.gameMode.handleInventoryButtonClick(mc.player.containerMenu.containerId, -1 - s[i]);
				else mc.gameMode.handleInventoryMouseClick(mc.player.containerMenu.containerId, s[i], s[i + 1], ClickType.PICKUP, mc.player);
			}
		}
		static CurrencyData data(Player p) {
			return Camphor.getCurrencyData(null, p.getUUID());
		}
	}

	static void print(String job, Object what) {
		System.out.println("[" + job + "] " + what);
	}

}
