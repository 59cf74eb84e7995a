/*
 * Drives the mod's server-side behaviour in a freshly started game: mint placement and refilling,
 * access modes, coindenser condensing, coin and purse clicks, currency settings, and saving. The
 * helpers place blocks at (x, 64, 0) in the overworld, open them, and send slot clicks and menu
 * buttons through the client's game mode, so each action reaches the server menu the way a
 * player's would. record captures the packets a player is sent, dropped lists items on the ground,
 * and assertStacks compares stacks in order by item, count and components.
 */
package com.ralririo.camphor;

import static com.ralririo.camphor.init.CItems.*;
import static net.minecraft.client.main.Main.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralririo.camphor.content.block.*;
import com.ralririo.camphor.content.inventory.*;
import com.ralririo.camphor.data.*;
import com.ralririo.camphor.data.network.*;
import com.ralririo.camphor.init.*;

import java.time.Duration;
import java.util.*;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;

import org.junit.jupiter.api.Test;

class ServerJobsTest extends GameTest {

	static ServerLevel level() {
		return server.overworld();
	}

	static BlockHitResult hit(BlockPos pos) {
		// Hits the top face of pos, so a placement made with this hit lands in the block above.
		return new BlockHitResult(new Vec3(0, 0, 0), Direction.UP, pos, false);
	}

	@SuppressWarnings("unchecked")
	static <T> T place(ServerPlayer player, BlockItem item, int x) {
		onServer(() -> item.place(new BlockPlaceContext(level(), player, InteractionHand.MAIN_HAND, new ItemStack(item), hit(new BlockPos(x, 63, 0)))));
		return (T)level().getBlockEntity(new BlockPos(x, 64, 0));
	}

	static void use(ServerPlayer player, AbstractAccessBlockEntity be) {
		// Runs the block's use on the server, which opens its menu for a player who is allowed in.
		onServer(() -> be.getBlockState().useWithoutItem(level(), player, hit(be.getBlockPos())));
	}

	static AbstractContainerMenu menu() {
		// Reads the client's menu, which is the one the click and button helpers address by id.
		return Minecraft.getInstance().player.containerMenu;
	}

	static void click(int slot, int button, ClickType... type) {
		// The optional last argument picks the click type and defaults to PICKUP; button 0 is a
		// left click and 1 a right click.
		Minecraft.getInstance().gameMode.handleInventoryMouseClick(menu().containerId, slot, button, type.length > 0 ? type[0] : ClickType.PICKUP, Minecraft.getInstance().player);
	}

	static void button(int... ids) {
		// Ids are sent in the order given, each one against the menu open at that moment.
		for (int id : ids) Minecraft.getInstance().gameMode.handleInventoryButtonClick(menu().containerId, id);
	}

	static ItemStack coins(Item coin, int count, UUID issuer) {
		ItemStack stack = new ItemStack(coin, count);
		CComponents.ISSUER.set(stack, issuer);
		return stack;
	}

	// What the server sends this player, custom payloads unwrapped
	static List<Object> record(ServerPlayer player) {
		List<Object> packets = new ArrayList<>();
		// Packets are appended as they are sent, so callers can clear the list to start counting
		// from a later point.
		new ServerGamePacketListenerImpl(player, p -> packets.add(p instanceof ClientboundCustomPayloadPacket c ? c.payload() : p));
		return packets;
	}

	static List<ItemStack> dropped() {
		List<ItemStack> dropped = new ArrayList<>();
		level().getAllEntities().forEach(e -> dropped.add(((ItemEntity)e).getItem()));
		// Empty stacks are left out, so only items actually lying in the world are compared.
		dropped.removeIf(ItemStack::isEmpty);
		return dropped;
	}

	static void assertStacks(List<ItemStack> expected, List<ItemStack> actual) {
		// The actual list serves as the failure message, so every stack is shown when the check
		// fails.
		assertEquals(expected.size(), actual.size(), actual.toString());
		// ItemStack.matches compares item, count and components, so a differing or missing issuer
		// counts as a mismatch.
		for (int i = 0; i < expected.size(); i++) assertTrue(ItemStack.matches(expected.get(i), actual.get(i)), actual::toString);
	}

	@Test
	void placingAMintStartsItsOwnersCurrencyWithAnUnusedEmblem() {
		ServerPlayer alice = join("Alice"), bob = join("Bob");
		MintBlockEntity mint = place(alice, MINT, 0);
		assertEquals(List.of(alice.getUUID(), alice.getUUID()), List.of(mint.getOwner(), mint.getIssuer()));
		CurrencyData data = Camphor.getCurrencyData(level(), alice.getUUID());
		assertEquals(Component.translatable("camphor.default_coin_name.named", "Alice"), data.name());
		assertEquals(128, data.coinsPerTier());
		// The client level's copy already equals the server's, with no tick in between.
		assertEquals(data, Camphor.getCurrencyData(Minecraft.getInstance().level, alice.getUUID()));
		place(bob, MINT, 1);
		// Bob's new currency gets an emblem different from the one Alice already uses.
		assertNotEquals(data.emblem(), Camphor.getCurrencyData(level(), bob.getUUID()).emblem());
	}

	@Test
	void mintRefillsEnabledSlotsAndCountsOnlyCoinsTakenAndKept() {
		ServerPlayer alice = join("Alice");
		MintBlockEntity mint = place(alice, MINT, 0);
		tick(1);
		// The fifty slots are checked in groups of five: after one tick only those whose index mod
		// 5 is 1 to 3 hold 128, and the rest are empty.
		for (int i = 0; i < 50; i++) {
			assertEquals(i % 5 >= 1 && i % 5 <= 3 ? 128 : 0, mint.getRawInventory().getItem(i).getCount());
		}
		use(alice, mint);
		// A right click on the full copper slot takes half, 64 of 128, and the next tick counts
		// them as minted.
		click(1, 1);
		tick(1);
		assertEquals(64, mint.getMinted(CoinType.COPPER));
		assertEquals(64, ((MintScreenHandler)menu()).getRelativeMinted(CoinType.COPPER));
		// returned in a screen opened after they were minted
		use(alice, mint);
		// Picking up from slot 32 and clicking slot 1 puts the 64 back, leaving nothing carried.
		click(32, 0);
		click(1, 0);
		assertTrue(menu().getCarried().isEmpty());
		// Buttons 1 and then 0 switch the enabled coins: after a tick copper's relative count is
		// back to 0, its slot is empty, and slot 0 holds stone.
		button(1, 0);
		tick(1);
		assertEquals(0, ((MintScreenHandler)menu()).getRelativeMinted(CoinType.COPPER));
		assertTrue(mint.getRawInventory().getItem(1).isEmpty());
		assertEquals(STONE_COIN, mint.getRawInventory().getItem(0).getItem());
		// Lowering coins per tier to 64 caps the iron refill at 64 and leaves every minted count
		// at zero.
		ClientPlayNetworking.send(new C2SSetCurrencyCoinsPerTier(64));
		tick(1);
		assertEquals(64, mint.getRawInventory().getItem(2).getCount());
		assertArrayEquals(new long[5], mint.getAllMinted());
	}

	@Test
	void mintMenuSyncsOnceAndDropsAStrangersButtons() {
		ServerPlayer alice = join("Alice"), bob = join("Bob");
		// Recording starts before placement, and the clear below drops everything up to Bob's
		// opening, so only the packets his opening causes are checked.
		List<Object> toBob = record(bob);
		MintBlockEntity mint = place(alice, MINT, 0);
		use(alice, mint);
		// Button 8 makes the mint public, which lets Bob open it.
		button(8);
		tick(1);
		assertEquals(AccessMode.PUBLIC, ((MintScreenHandler)menu()).getMode());
		toBob.clear();
		use(bob, mint);
		// The two ticks give a repeated sync a chance to appear; exactly one currency update and
		// one screen sync, with five zero minted counts, must arrive.
		tick(2);
		assertEquals(List.of(new S2CCurrencyDataUpdate(alice.getUUID(), Camphor.getCurrencyData(level(), alice.getUUID())),
				new S2CMintScreenSync(bob.containerMenu.containerId, alice.getUUID(), List.of(0L, 0L, 0L, 0L, 0L))),
				toBob.stream().filter(CustomPacketPayload.class::isInstance).toList());
		// The buttons are pressed on Bob's server menu directly, with no client in between, and
		// must change neither the stone toggle nor the mode.
		onServer(() -> {
			bob.containerMenu.clickMenuButton(bob, 0);
			bob.containerMenu.clickMenuButton(bob, 5);
		});
		assertFalse(mint.isEnabled(CoinType.STONE));
		assertEquals(AccessMode.PUBLIC, mint.getMode());
		assertFalse(((MintScreenHandler)bob.containerMenu).canEdit());
	}

	@Test
	void accessModeGuardsTheMenuMiningAndAutomationFaces() {
		ServerPlayer alice = join("Alice"), bob = join("Bob");
		List<Object> toBob = record(bob);
		MintBlockEntity mint = place(alice, MINT, 0);
		CoindenserBlockEntity denser = place(alice, COINDENSER, 1);
		tick(1);
		// The default mode keeps strangers out: Bob's menu stays his inventory, a locked-chest
		// sound plays, and a red action-bar message names the block.
		use(bob, mint);
		assertSame(bob.inventoryMenu, bob.containerMenu);
		assertTrue(Minecraft.getInstance().getSoundManager().played.contains(ResourceLocation.withDefaultNamespace("block.chest.locked")));
		assertTrue(toBob.contains(new ClientboundSystemChatPacket(Component.translatable("msg.camphor.no_access", CBlocks.MINT.getName()).withStyle(ChatFormatting.RED), true)));
		// A destroy progress of 0 means Bob makes no headway mining the mint, while Alice's
		// progress is positive.
		assertEquals(0, mint.getBlockState().getDestroyProgress(bob, level(), mint.getBlockPos()));
		assertTrue(mint.getBlockState().getDestroyProgress(alice, level(), mint.getBlockPos()) > 0);
		// No automation face is open before any mode is set.
		assertEquals(0, mint.getSlotsForFace(Direction.EAST).length);
		use(alice, mint);
		// Button 6 opens faces only toward neighbours present when it is pressed: the coindenser
		// at x = 1, to the east, counts, but the one placed at x = -1 afterwards does not.
		button(6);
		place(alice, COINDENSER, -1);
		assertEquals(50, mint.getSlotsForFace(Direction.EAST).length);
		assertEquals(0, mint.getSlotsForFace(Direction.WEST).length);
		// Through the open face, coins can be taken from slot 1, but nothing can be placed into
		// slot 0.
		assertTrue(mint.canTakeItemThroughFace(1, mint.getItem(1), Direction.EAST));
		assertFalse(mint.canPlaceItemThroughFace(0, mint.getItem(1), Direction.EAST));
		// Button 8 makes the mint public: Bob can now open its menu, and the west face opens too.
		button(8);
		use(bob, mint);
		assertInstanceOf(MintScreenHandler.class, bob.containerMenu);
		assertTrue(mint.isSideOpen(Direction.WEST));
		use(alice, denser);
		// After button 7 on the coindenser, its top face accepts coins only into slot 0, refuses
		// non-coin items, and gives out coins only from slot 1.
		button(7);
		ItemStack coin = coins(IRON_COIN, 1, alice.getUUID());
		assertTrue(denser.canPlaceItemThroughFace(0, coin, Direction.UP));
		assertFalse(denser.canPlaceItemThroughFace(1, coin, Direction.UP));
		assertFalse(denser.canPlaceItemThroughFace(0, new ItemStack(MINT), Direction.UP));
		assertTrue(denser.canTakeItemThroughFace(1, coin, Direction.UP));
		assertFalse(denser.canTakeItemThroughFace(0, coin, Direction.UP));
	}

	@Test
	void coindenserCondensesEvery11TicksAndScattersWhenBroken() {
		ServerPlayer alice = join("Alice");
		place(alice, MINT, 0);
		CoindenserBlockEntity denser = place(alice, COINDENSER, 1);
		// The iron coin goes to hotbar slot 0, which is menu slot 29 (the coindenser's 2 slots
		// plus the 27 main-inventory slots), and the shift-click moves it in.
		onServer(() -> alice.getInventory().setItem(0, coins(IRON_COIN, 1, alice.getUUID())));
		use(alice, denser);
		click(29, 0, ClickType.QUICK_MOVE);
		// After 10 ticks nothing has condensed; the 11th tick turns the one iron into 128 copper
		// in the output.
		tick(10);
		assertTrue(denser.getRawInventory().getItem(1).isEmpty());
		tick(1);
		assertStacks(List.of(ItemStack.EMPTY, coins(COPPER_COIN, 128, alice.getUUID())), List.of(denser.getRawInventory().getItem(0), denser.getRawInventory().getItem(1)));
		// the output taken leaves no slot behind, and the coins go back in as one iron
		click(1, 0);
		// Eleven more ticks, with the output taken, must not leave an empty output slot in the raw
		// inventory.
		tick(11);
		assertEquals(1, denser.getRawInventory().getContainerSize());
		click(0, 0);
		// Button 3 retargets the coindenser to gold, and the client menu reports the change at
		// once.
		button(3);
		assertEquals(CoinType.GOLD, ((CoindenserScreenHandler)menu()).getTargetCoin());
		// Replacing the block with air on the server scatters its contents as items, which
		// dropped() collects.
		onServer(() -> level().setBlockAndUpdate(denser.getBlockPos(), Blocks.AIR.defaultBlockState()));
		assertStacks(List.of(coins(IRON_COIN, 1, alice.getUUID())), dropped());
	}

	@Test
	void coindenserKeepsIssuersApartReturnsChangeAndRejectsIssuerlessCoins() {
		ServerPlayer alice = join("Alice"), bob = join("Bob");
		UUID a = alice.getUUID(), b = bob.getUUID();
		place(alice, MINT, 0);
		place(bob, MINT, 1);
		CoindenserBlockEntity denser = place(alice, COINDENSER, 2);
		use(alice, denser);
		button(7);
		for (ItemStack stack : List.of(coins(STONE_COIN, 100, a), coins(STONE_COIN, 100, a), coins(STONE_COIN, 128, b), new ItemStack(STONE_COIN, 5))) {
			onServer(() -> denser.setItem(denser.getContainerSize() - 1, stack));
		}
		tick(11);
		// Traced: Alice's 200 stone become 1 copper (128) with 72 stone left over, Bob's 128
		// become 1 copper on their own, and the 5 issuerless stone stay untouched.
		assertStacks(List.of(coins(STONE_COIN, 72, a), coins(COPPER_COIN, 1, a), ItemStack.EMPTY, coins(COPPER_COIN, 1, b), ItemStack.EMPTY, new ItemStack(STONE_COIN, 5)),
				IntStream.range(0, 6).mapToObj(denser::getItem).toList());
		// values past the int range: a diamond of 128 per tier, and one of 301 per tier
		ClientPlayNetworking.send(new C2SSetCurrencyCoinsPerTier(301));
		button(4);
		onServer(() -> {
			denser.getRawInventory().clearContent();
			denser.setItem(0, coins(DIAMOND_COIN, 8, b));
			denser.setItem(2, coins(GOLD_COIN, 301, a));
		});
		// ticked here, so that a conversion that never ends fails the test and leaves the server thread free
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> IntStream.range(0, 11).forEach(i -> denser.tick()));
		// Bob's 8 diamonds move unchanged into slot 1, and Alice's 301 gold, exactly 301^4 stone,
		// become one diamond in slot 3.
		assertStacks(List.of(ItemStack.EMPTY, coins(DIAMOND_COIN, 8, b), ItemStack.EMPTY, coins(DIAMOND_COIN, 1, a)),
				IntStream.range(0, 4).mapToObj(denser::getItem).toList());
	}

	@Test
	void coinClicksTradeCoinsBetweenTiersAndCoinsCarryTheCurrencyName() {
		ServerPlayer alice = join("Alice");
		UUID a = alice.getUUID();
		use(alice, place(alice, MINT, 0));
		// Button 0 enables stone, so after a tick slot 0 also holds 128 stone.
		button(0);
		tick(1);
		// The 128 copper go to menu slot 6, inventory slot 10, and the 128 stone go to menu slot
		// 5, inventory slot 9.
		click(1, 0);
		click(6, 0);
		click(0, 0);
		click(5, 0);
		tick(1);
		// After the refill, a second 128 stone dropped onto the full stone stack trades up: 256
		// stone become 2 copper in inventory slot 9.
		click(0, 0);
		click(5, 0);
		// A right click on the copper stack takes half, leaving 64 in the slot and carrying 64.
		click(6, 1);
		assertStacks(List.of(coins(COPPER_COIN, 2, a), coins(COPPER_COIN, 64, a), coins(COPPER_COIN, 64, a)),
				List.of(alice.getInventory().getItem(9), alice.getInventory().getItem(10), alice.containerMenu.getCarried()));
		// The hover name puts the tier before the currency's default name.
		assertEquals("Copper Alice's Coin", menu().getCarried().getHoverName().getString());
	}

	@Test
	void coinPurseStoresValuePerIssuerMergesAndPaysOutLargestFirst() {
		ServerPlayer alice = join("Alice");
		UUID a = alice.getUUID();
		MintBlockEntity mint = place(alice, MINT, 0);
		use(alice, mint);
		onServer(() -> {
			alice.getInventory().setItem(0, new ItemStack(COIN_PURSE));
			alice.getInventory().setItem(1, new ItemStack(COIN_PURSE));
			alice.getInventory().setItem(9, new ItemStack(STONE_COIN, 3));
		});
		tick(1);
		// Taking the copper and right-clicking the purse in menu slot 32 (hotbar slot 0) stores a
		// single copper, and the other 127 go to slot 6.
		click(1, 0);
		click(32, 1);
		click(6, 0);
		// the purse onto the mint's iron slot
		click(32, 0);
		click(2, 0);
		click(32, 0);
		// The purse absorbs all 128 iron, which the mint counts as minted after a tick.
		tick(1);
		assertEquals(128, mint.getMinted(CoinType.IRON));
		// The 3 issuerless stone clicked onto the purse all stay carried.
		click(5, 0);
		click(32, 0);
		assertEquals(3, alice.containerMenu.getCarried().getCount());
		click(5, 0);
		click(32, 0);
		// Clicking the first purse onto the second merges them: 128 iron (128 × 128^2 = 2,097,152)
		// plus 1 copper (128), and the carried purse is left empty.
		click(33, 0);
		ItemStack purse = alice.getInventory().getItem(1);
		assertEquals(Map.of(a, 2097152L + 128), CComponents.COIN_PURSE_CONTENTS.get(purse).counts());
		assertEquals(Optional.of(new CoinPurseTooltipData(CComponents.COIN_PURSE_CONTENTS.get(purse))), purse.getTooltipImage());
		assertEquals(CoinPurseContents.EMPTY, CComponents.COIN_PURSE_CONTENTS.get(alice.containerMenu.getCarried()));
		// Using the purse pays out the largest coins first: 2,097,152 is exactly one gold at
		// 128^3, and 128 is one copper.
		onServer(() -> {
			alice.getInventory().selected = 1;
			purse.use(level(), alice, InteractionHand.MAIN_HAND);
		});
		assertStacks(List.of(coins(GOLD_COIN, 1, a), coins(COPPER_COIN, 1, a)), dropped());
		// and onto a coindenser's output, a slot nothing may be put into
		CoindenserBlockEntity denser = place(alice, COINDENSER, 1);
		onServer(() -> denser.getRawInventory().setItem(1, coins(STONE_COIN, 5, a)));
		use(alice, denser);
		// Slot 30 holds the purse from hotbar slot 1, and clicking it onto output slot 1 still
		// pulls the 5 stone in.
		click(30, 0);
		click(1, 0);
		assertEquals(Map.of(a, 5L), CComponents.COIN_PURSE_CONTENTS.get(menu().getCarried()).counts());
	}

	@Test
	void currencySettingsChangeTheSendersDataForEveryPlayerWithinTheRules() {
		ServerPlayer alice = join("Alice"), bob = join("Bob");
		List<Object> toBob = record(bob);
		place(bob, MINT, 1);
		use(alice, place(alice, MINT, 0));
		// The newline is stripped from the name, which gives GoldBank.
		ClientPlayNetworking.send(new C2SSetCurrencyName("Gold\nBank"));
		// Reusing Bob's emblem is reported as bad in the open menu after a tick.
		ClientPlayNetworking.send(new C2SSetCurrencyEmblem(Camphor.getCurrencyData(level(), bob.getUUID()).emblem()));
		ClientPlayNetworking.send(new C2SSetCurrencyCoinsPerTier(1000));
		ClientPlayNetworking.send(new C2SSetCurrencyCoinsPerTier(1));
		tick(1);
		assertTrue(((MintScreenHandler)menu()).isEmblemBad());
		// A fresh emblem clears the flag; the data then agrees on server and client, and Bob is
		// sent the update for Alice's currency.
		ClientPlayNetworking.send(new C2SSetCurrencyEmblem(new Emblem(1)));
		ClientPlayNetworking.send(new C2SSetCurrencyCoinsPerTier(999));
		tick(1);
		assertFalse(((MintScreenHandler)menu()).isEmblemBad());
		CurrencyData data = new CurrencyData(new Emblem(1), Component.literal("GoldBank"), 999);
		assertEquals(data, Camphor.getCurrencyData(level(), alice.getUUID()));
		assertEquals(data, Camphor.getCurrencyData(Minecraft.getInstance().level, alice.getUUID()));
		assertTrue(toBob.contains(new S2CCurrencyDataUpdate(alice.getUUID(), data)));
	}

	@Test
	void blockEntitiesAndCurrenciesSurviveARestartAndOldDataMigratesOnce() {
		ServerPlayer alice = join("Alice");
		CoindenserBlockEntity denser = place(alice, COINDENSER, 1);
		MintBlockEntity mint = place(alice, MINT, 0);
		use(alice, mint);
		// State is set before saving: stone and button 6 on the mint, 64 copper taken so that
		// copper minted reads 64, buttons 4 and 8 on the coindenser, and two raw stacks.
		button(0, 6);
		tick(1);
		click(1, 1);
		tick(1);
		use(alice, denser);
		button(4, 8);
		onServer(() -> {
			denser.getRawInventory().setItem(0, coins(STONE_COIN, 5, alice.getUUID()));
			denser.getRawInventory().setItem(1, coins(GOLD_COIN, 3, alice.getUUID()));
		});
		CurrencyData data = Camphor.getCurrencyData(level(), alice.getUUID());
		// Saving, restarting, loading and saving again must give the same tag, so a round trip
		// loses and adds nothing.
		CompoundTag world = save();
		start();
		load(world);
		CompoundTag resaved = save();
		assertEquals(world, resaved);
		// Rejoining sends the currency data to the client again, and the reloaded mint keeps its
		// count of 64.
		join("Alice");
		assertEquals(64, ((MintBlockEntity)level().getBlockEntity(mint.getBlockPos())).getMinted(CoinType.COPPER));
		assertEquals(data, Camphor.getCurrencyData(Minecraft.getInstance().level, alice.getUUID()));
		// The currency tag moves from the scoreboard into LevelData under camphor:migration, and
		// the scoreboard is emptied, which gives the layout the migration reads.
		resaved.getCompound("LevelData").put("camphor:migration", resaved.getCompound("Scoreboard").get("camphor:currency_data"));
		resaved.put("Scoreboard", new CompoundTag());
		start();
		load(resaved);
		join("Alice");
		tick(1);
		assertEquals(data, Camphor.getCurrencyData(Minecraft.getInstance().level, alice.getUUID()));
		// After migrating, the save matches the first one exactly, so the data is back in the
		// scoreboard and the migration key is gone.
		assertEquals(world, save());
	}

}
