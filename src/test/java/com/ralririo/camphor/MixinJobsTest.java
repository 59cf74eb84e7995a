/*
 * Tests the behaviour the mod adds through mixins to vanilla, Create and NeoForge classes. The
 * first test checks that every mixin in camphor.mixins.json was merged. The others cover coin
 * stack sizes, saving and loading past 99, purse pickup, Create shop payment and the item-handler
 * capability. The helpers build on Main's server hooks: onServer returns a value from a server
 * task, handler looks up the capability at POS, and placeAndClick places a block and presses a
 * menu button.
 */
package com.ralririo.camphor;

import static com.ralririo.camphor.init.CComponents.*;
import static com.simibubi.create.content.logistics.stockTicker.StockTickerInteractionHandler.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.ralririo.camphor.content.block.CoindenserBlockEntity;
import com.ralririo.camphor.data.*;
import com.ralririo.camphor.data.network.C2SSetCurrencyCoinsPerTier;
import com.ralririo.camphor.init.CItems;
import com.simibubi.create.content.logistics.stockTicker.StockTickerInteractionHandler;

import java.io.InputStreamReader;
import java.util.*;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.launch.LaunchMixinService;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.capabilities.*;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class MixinJobsTest extends GameTest {

	/**
	 * Block position used by the capability lookups and by the coindenser test; the last test
	 * places its coindenser one block east of it.
	 */
	static final BlockPos POS = new BlockPos(0, 64, 0);

	/**
	 * Stamps the UUID as the ISSUER component; a stack built without this helper carries no
	 * issuer, which the pickup test uses for its issuerless copper.
	 */
	static ItemStack coins(Item type, int count, UUID issuer) {
		ItemStack is = new ItemStack(type, count);
		ISSUER.set(is, issuer);
		return is;
	}

	static <T> T onServer(Supplier<T> task) {
		// The result leaves the lambda through this list; get(0) assumes Main.onServer has run the
		// task before it returns, and it throws if the list is still empty.
		List<T> result = new ArrayList<>();
		Main.onServer(() -> result.add(task.get()));
		return result.get(0);
	}

	static IItemHandler handler(Direction side) {
		// With a null state and block entity, NeoForge reads both from the level, so the lookup
		// reflects whatever stands at POS now; side picks the face whose handler is returned.
		return Capabilities.ItemHandler.BLOCK.getCapability(Main.server.overworld(), POS, null, null, side);
	}

	static void placeAndClick(ServerPlayer player, BlockItem item, BlockPos pos, int button) {
		Main.onServer(() -> {
			// The hit is on the top face of the block below pos, so the placed block lands at pos
			// itself.
			item.place(new BlockPlaceContext(player.level(), player, InteractionHand.MAIN_HAND, new ItemStack(item), new BlockHitResult(null, Direction.UP, pos.relative(Direction.DOWN), false)));
			// Using the block opens its menu for the player, and the button press below needs that
			// menu.
			player.level().getBlockState(pos).useWithoutItem(player.level(), player, new BlockHitResult(null, Direction.UP, pos, false));
		});
		// The press goes through the client's game mode against the player's current menu id, so
		// it reaches the block only if the menu above opened.
		Minecraft.getInstance().gameMode.handleInventoryButtonClick(player.containerMenu.containerId, button);
	}

	@Test
	void everyMixinInTheConfigIsMergedIntoItsTarget() {
		// audit() forces every pending mixin target to load and be transformed, so the
		// @MixinMerged annotations below exist even on classes no test has touched yet.
		MixinEnvironment.getCurrentEnvironment().audit();
		// Any error recorded by the launch service fails the test before the names are compared.
		assertEquals(List.of(), LaunchMixinService.ERRORS);
		Set<String> merged = new TreeSet<>(), listed = new TreeSet<>();
		for (Class<?> target : List.of(ItemStack.class, DataComponents.class, Container.class, Inventory.class, StockTickerInteractionHandler.class, CapabilityHooks.class)) {
			// Each merged handler method carries @MixinMerged, which names its mixin; the set
			// collects those names from the six target classes.
			Arrays.stream(target.getDeclaredMethods()).map(m -> m.getAnnotation(MixinMerged.class)).filter(Objects::nonNull).forEach(m -> merged.add(m.mixin()));
		}
		JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/camphor.mixins.json"))).getAsJsonObject().getAsJsonArray("mixins")
				.forEach(m -> listed.add("com.ralririo.camphor.mixin." + m.getAsString()));
		// Equality fails both for a listed mixin that merged nowhere in these classes and for one
		// merged here but absent from the config.
		assertEquals(listed, merged);
	}

	@Test
	void coinStacksFollowCoinsPerTierAndSaveAndLoadAbove99() {
		ServerPlayer alice = Main.join("Alice");
		UUID issuer = alice.getUUID();
		// Setting Alice's coins per tier to 500 also sets the max stack size of her coins to 500.
		ClientPlayNetworking.send(new C2SSetCurrencyCoinsPerTier(500));
		ItemStack stack = coins(CItems.COPPER_COIN, 999, issuer);
		assertEquals(500, stack.getMaxStackSize());
		Main.onServer(() -> alice.getInventory().add(stack));
		// 999 coins added to an empty inventory split into a full stack of 500 and the remaining
		// 499 in the first two slots.
		assertEquals(List.of(500, 499), alice.getInventory().items.subList(0, 2).stream().map(ItemStack::getCount).toList());
		placeAndClick(alice, CItems.COINDENSER, POS, 7);
		IItemHandler handler = handler(Direction.UP);
		// Handler slot 0 takes input, and the 11-tick wait lets one condensing pass run.
		Main.onServer(() -> handler.insertItem(0, coins(CItems.COPPER_COIN, 1, issuer), false));
		Main.tick(11);
		// 2 iron: a stack of 1000 copper
		Main.onServer(() -> handler.insertItem(2, coins(CItems.IRON_COIN, 2, issuer), false));
		Main.tick(11);
		// The round trip targets a second block entity with the same position and state, so the
		// check reads only what the saved tag carries.
		CoindenserBlockEntity coindenser = (CoindenserBlockEntity)alice.level().getBlockEntity(POS), loaded = new CoindenserBlockEntity(POS, coindenser.getBlockState());
		loaded.loadWithComponents(coindenser.saveWithoutMetadata(RegistryAccess.EMPTY), RegistryAccess.EMPTY);
		// The count read back must be the full 1000, beyond the 99 that the vanilla stack codec
		// accepts.
		assertEquals(1000, loaded.getRawInventory().getItem(3).getCount());
		ItemStack purse = new ItemStack(CItems.COIN_PURSE);
		// The purse's MAX_STACK_SIZE of 999 must also survive save and parse, which is past the 99
		// that the component's vanilla codec allows.
		purse.set(DataComponents.MAX_STACK_SIZE, 999);
		assertEquals(999, ItemStack.parse(RegistryAccess.EMPTY, purse.save(RegistryAccess.EMPTY)).get().getMaxStackSize());
	}

	@Test
	void pickedUpCoinsGoIntoTheFirstPurseThatAcceptsThem() {
		ServerPlayer alice = Main.join("Alice");
		Inventory inv = alice.getInventory();
		// Two empty purses, in slots 3 and 5, test ordering: only the lower-indexed one should
		// take coins.
		inv.setItem(3, new ItemStack(CItems.COIN_PURSE));
		inv.setItem(5, new ItemStack(CItems.COIN_PURSE));
		Main.onServer(() -> {
			// Each drop is touched in the same server task, so it is picked up at once; the first
			// drop has Alice as issuer and the second has none.
			alice.drop(coins(CItems.COPPER_COIN, 3, alice.getUUID()), false, false).playerTouch(alice);
			alice.drop(new ItemStack(CItems.COPPER_COIN, 2), false, false).playerTouch(alice);
		});
		// Purses store value in stone: 3 copper at the default 128 per tier gives 3 × 128 = 384.
		assertEquals(3 * 128, COIN_PURSE_CONTENTS.get(inv.getItem(3)).counts().getLong(alice.getUUID()));
		// The second purse never received a contents component.
		assertNull(COIN_PURSE_CONTENTS.get(inv.getItem(5)));
		// The two issuerless copper bypass the purses and land as a plain stack in the empty slot
		// 0.
		assertEquals(2, inv.getItem(0).getCount());
	}

	@Test
	void coinPurchaseIsRefusedWhenShortThenPaidFromLooseCoinsAndPurse() {
		ServerPlayer alice = Main.join("Alice");
		UUID issuer = alice.getUUID();
		// the purse's 1 copper is offered as 1 copper and as 128 stone: only the value check refuses both
		PRICE.addAll(List.of(coins(CItems.COPPER_COIN, 1, issuer), coins(CItems.STONE_COIN, 128, issuer)));
		GOODS.add(new ItemStack(CItems.MINT));
		Inventory inv = alice.getInventory();
		inv.setItem(1, new ItemStack(CItems.COIN_PURSE));
		// The purse is worth 128 in stone, while the price totals 128 + 128 = 256, so the first
		// attempt falls short.
		CoinPurseContents purse = CoinPurseContents.EMPTY.add(alice.level(), issuer, CoinType.COPPER, 1);
		COIN_PURSE_CONTENTS.set(inv.getItem(1), purse);
		// The purchase runs through Create's shop interaction on the server, with an empty hand,
		// against the PRICE and GOODS lists filled above.
		Runnable buy = () -> Main.onServer(() -> interactWithShop(alice, alice.level(), POS, ItemStack.EMPTY));
		buy.run();
		// Refusal is all or nothing: the deny sound plays, and neither the purse nor the inventory
		// changes.
		assertTrue(Minecraft.getInstance().getSoundManager().played.contains(ResourceLocation.fromNamespaceAndPath("create", "deny")));
		assertEquals(purse, COIN_PURSE_CONTENTS.get(inv.getItem(1)));
		assertTrue(inv.getItem(0).isEmpty());
		// The 128 loose stone in slot 2, plus the purse's 128, now meet the 256 price.
		inv.setItem(2, coins(CItems.STONE_COIN, 128, issuer));
		buy.run();
		// PRICE and GOODS are static, so they are emptied before the final assertions to keep them
		// out of later tests.
		PRICE.clear();
		GOODS.clear();
		// Payment drains both the purse and the loose stack to nothing, and the bought mint
		// arrives in slot 0.
		assertEquals(0, COIN_PURSE_CONTENTS.get(inv.getItem(1)).counts().getLong(issuer));
		assertTrue(inv.getItem(0).is(CItems.MINT) && inv.getItem(2).isEmpty());
	}

	@Test
	void itemHandlerCapabilityOpensOnlyTheMintFacesLockedToNeighbours() {
		ServerPlayer alice = Main.join("Alice");
		// The coindenser goes east of POS before the mint is placed, so it is already a neighbour
		// when button 6 is pressed on the mint's menu.
		placeAndClick(alice, CItems.COINDENSER, POS.relative(Direction.EAST), 5);
		placeAndClick(alice, CItems.MINT, POS, 6);
		// One tick lets the mint fill its enabled slots, after which slot 1 holds a full 128.
		Main.tick(1);
		// Asking the east face for 999 returns only the 128 present; the extraction runs on the
		// server through onServer.
		assertEquals(128, onServer(() -> handler(Direction.EAST).extractItem(1, 999, false)).getCount());
		// The west face, which had no neighbour when the mode was set, exposes a handler with no
		// slots.
		assertEquals(0, handler(Direction.WEST).getSlots());
	}

}
