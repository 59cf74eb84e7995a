/*
 * Checks the client side of the mod in a started game that Alice has joined: registered models,
 * render layer and tint, the mint and coindenser screens, the purse tooltip, and the rendering of
 * coins and the mint. draw and click convert panel coordinates into screen coordinates for the
 * 176×166 panel centred on screen, and draw and render return a log of what was drawn for string
 * matching. place and use each tick once, so every change reaches the client before the assertions
 * run.
 */
package com.ralririo.camphor.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.GameTest;
import com.ralririo.camphor.client.model.*;
import com.ralririo.camphor.client.screen.MintScreen;
import com.ralririo.camphor.content.block.MintBlockEntity;
import com.ralririo.camphor.content.inventory.*;
import com.ralririo.camphor.data.*;
import com.ralririo.camphor.init.*;

import it.unimi.dsi.fastutil.objects.Object2LongLinkedOpenHashMap;

import java.util.*;
import java.util.function.IntSupplier;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.*;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.phys.*;

import org.junit.jupiter.api.*;

class ClientTest extends GameTest {
	/**
	 * The coindenser position is one block east of the mint.
	 */
	static final BlockPos MINT = new BlockPos(0, 64, 0), COINDENSER = new BlockPos(1, 64, 0);
	ServerPlayer alice;
	Minecraft mc;

	@BeforeEach
	void join() {
		alice = Main.join("Alice");
		mc = Minecraft.getInstance();
	}

	static void place(ServerPlayer player, BlockItem item, BlockPos pos, float yRot) {
		Main.onServer(() -> {
			// Yaw is set before placing, so the block takes its facing from it; 0 and 90 are used
			// below.
			player.setYRot(yRot);
			item.place(new BlockPlaceContext(player.level(), player, InteractionHand.MAIN_HAND, new ItemStack(item), new BlockHitResult(new Vec3(0, 0, 0), Direction.UP, pos.relative(Direction.DOWN), false)));
		});
		Main.tick(1);
	}

	static void use(ServerPlayer player, BlockPos pos) {
		Main.onServer(() -> player.level().getBlockState(pos).useWithoutItem(player.level(), player, new BlockHitResult(new Vec3(0, 0, 0), Direction.UP, pos, false)));
		Main.tick(1);
	}

	// Draws the open screen with the mouse at (x, y) of its panel, as each frame does.
	List<String> draw(int x, int y) {
		GuiGraphics graphics = new GuiGraphics();
		// Panel origin is half the spare width and height: with the blit logged at 125,37, panel
		// point (87, 29) is screen point (212, 66).
		mc.screen.render(graphics, (mc.screen.width-176)/2+x, (mc.screen.height-166)/2+y, 0);
		return graphics.log;
	}

	void click(int x, int y) {
		// Drawing first at the same point renders a frame under the mouse before the press.
		draw(x, y);
		mc.screen.mouseClicked((mc.screen.width-176)/2+x, (mc.screen.height-166)/2+y, 0);
	}

	void type(String text) {
		// Each character goes to charTyped with no modifiers, one keystroke at a time.
		for (char c : text.toCharArray()) mc.screen.charTyped(c, 0);
	}

	CurrencyData serverData() {
		return Camphor.getCurrencyData(Main.server.overworld(), alice.getUUID());
	}

	List<String> render(ItemStack stack) {
		List<String> log = new ArrayList<>();
		// The buffer source logs quads instead of drawing them, so callers can count and inspect
		// them.
		mc.getItemRenderer().renderStatic(stack, ItemDisplayContext.GUI, 0, 0, new PoseStack(), new MultiBufferSource.BufferSource(log), mc.level, 0);
		return log;
	}

	@Test
	void clientStartRegistersModelsLayerAndColourProvider() {
		assertInstanceOf(CoinModel.class, mc.getModelManager().getModel(ModelResourceLocation.inventory(Camphor.id("gold_coin"))));
		assertInstanceOf(MintModel.class, mc.getModelManager().getModel(new ModelResourceLocation(Camphor.id("mint"), "")));
		assertEquals(RenderType.cutout(), BlockRenderLayerMap.INSTANCE.layers.get(CBlocks.COINDENSER));
		assertNotNull(ColorProviderRegistry.BLOCK.get(CBlocks.COINDENSER));
	}

	@Test
	void ownerMintScreenEditsNameCoinsPerTierEmblemAndSendsButtons() {
		place(alice, CItems.MINT, MINT, 0);
		use(alice, MINT);
		assertTrue(draw(0, 0).containsAll(List.of("blit camphor:textures/gui/container/mint.png 0,0 176x166 at 125,37", "text \"0\" #3f3f3f at 212,66")));
		// Each keystroke in the name box updates the name both on the server and in the client's
		// cache.
		click(10, 6);
		type("!");
		assertEquals("Alice's Coin!", serverData().name().getString());
		assertEquals("Alice's Coin!", CamphorClient.getCurrencyData(alice.getUUID()).name().getString());
		click(140, 6);
		// Typing 0 after 128 gives 1280, which is drawn red and not applied; two backspaces (key
		// 259) leave 12, which is applied, and 12x stays red while 12 is kept.
		type("0");
		assertTrue(draw(0, 0).contains("text \"1280\" #ffff5555 at 267,43"));
		mc.screen.keyPressed(259, 0, 0);
		mc.screen.keyPressed(259, 0, 0);
		type("x");
		assertEquals(12, serverData().coinsPerTier());
		assertTrue(draw(0, 0).contains("text \"12x\" #ffff5555 at 267,43"));
		mc.screen.keyPressed(259, 0, 0);
		// Backspace and then 0 give 120, which is accepted.
		type("0");
		assertEquals(120, serverData().coinsPerTier());
		// a click flips a pixel; dragging paints the others toward that pixel's new state
		boolean first = !serverData().emblem().get(0, 0);
		click(23, 33);
		mc.screen.mouseDragged((mc.screen.width-176)/2+40, (mc.screen.height-166)/2+33, 0, 17, 0);
		for (int x = 0; x < 5; x++) assertEquals(first, serverData().emblem().get(x, 0));
		// Coin buttons step 18 pixels apart, so 81 + 4 × 18 + 2 hits the fifth one, which enables
		// diamond; the next click selects the public mode.
		click(81+4*18+2, 38);
		click(59, 17+3*13+2);
		MintScreenHandler menu = (MintScreenHandler)alice.containerMenu;
		assertTrue(menu.isCoinEnabled(CoinType.DIAMOND));
		assertEquals(AccessMode.PUBLIC, menu.getMode());
		MintScreen screen = (MintScreen)mc.screen;
		// 12345 shortens to 12.3K, 150000 to 0.1M, and Long.MAX_VALUE, about 9.22 × 10^18, to
		// 9.2E.
		assertEquals(List.of("1000", "12.3K", "0.1M", "9.2E"), List.of(screen.stringify(1000), screen.stringify(12345), screen.stringify(150000), screen.stringify(Long.MAX_VALUE)));
	}

	@Test
	void nonOwnerSeesTheNameAsALabelAndNoBoxes() {
		ServerPlayer bob = Main.join("Bob");
		place(bob, CItems.MINT, MINT, 0);
		use(bob, MINT);
		// Mode buttons are numbered after the CoinType.COUNT coin toggles, so this makes Bob's
		// mint public for Alice to open.
		Main.onServer(() -> bob.containerMenu.clickMenuButton(bob, CoinType.COUNT+AccessMode.PUBLIC.ordinal()));
		use(alice, MINT);
		List<String> log = draw(0, 0);
		assertTrue(log.contains("text \"Bob's Coin\" #3f3f3f at 133,43"));
		// Neither a 130×12 nor a 32×12 fill is drawn for her.
		assertFalse(log.stream().anyMatch(line -> line.startsWith("fill 130x12") || line.startsWith("fill 32x12")));
	}

	@Test
	void coindenserButtonsSendIdsTintFollowsTargetAndTooltipListsFacesInRelativeOrder() {
		place(alice, CItems.MINT, MINT, 0);
		place(alice, CItems.COINDENSER, COINDENSER, 0);
		// A second coindenser above gives the first one a neighbour on its top face.
		place(alice, CItems.COINDENSER, COINDENSER.relative(Direction.UP), 0);
		use(alice, COINDENSER);
		// Tint index 1 follows the target coin, which starts as copper.
		IntSupplier tint = () -> ColorProviderRegistry.BLOCK.get(CBlocks.COINDENSER).getColor(mc.level.getBlockState(COINDENSER), mc.level, COINDENSER, 1);
		assertEquals(CoinType.COPPER.baseColor(), tint.getAsInt());
		// These clicks set the target to gold and the mode to locked, and one tick later both the
		// client menu and the tint show the change.
		click(64+3*13+2, 62);
		click(9, 17+13+2);
		Main.tick(1);
		CoindenserScreenHandler menu = (CoindenserScreenHandler)alice.containerMenu;
		assertEquals(CoinType.GOLD, menu.getTargetCoin());
		assertEquals(AccessMode.LOCKED, menu.getMode());
		assertEquals(CoinType.GOLD.baseColor(), tint.getAsInt());
		// Hovering the mode button shows a tooltip with the mode and the faces open to automation,
		// named relative to the block's facing.
		assertTrue(draw(9, 17+13+2).stream().anyMatch(line -> line.startsWith("tooltip [Locked") && line.contains("Automation on: Left, Top,")), () -> draw(9, 32).toString());
	}

	@Test
	void purseTooltipHasALinePerIssuerWithGroupingAndAnEmblem() {
		ServerPlayer bob = Main.join("Bob");
		place(bob, CItems.MINT, new BlockPos(5, 64, 0), 0);
		place(alice, CItems.MINT, MINT, 0);
		ItemStack purse = new ItemStack(CItems.COIN_PURSE);
		// a spent issuer first: it has neither a line nor an emblem
		CComponents.COIN_PURSE_CONTENTS.set(purse, new CoinPurseContents(new Object2LongLinkedOpenHashMap<>(new UUID[] {new UUID(0, 2), alice.getUUID(), bob.getUUID()},
				new long[] {0, 1234L*CoinType.DIAMOND.valuePerCoin(null, alice.getUUID())+2, 128L})));
		Main.onServer(() -> alice.getInventory().add(purse));
		use(alice, MINT);
		// Hovering at panel point (10, 144) shows the purse's tooltip: two issuer lines, one with
		// 1,234 grouped, and emblem pixels in two row bands but not in a third.
		List<String> log = draw(10, 144);
		assertEquals(2, log.stream().filter(line -> line.startsWith("text \"1,234 diamond 2 stone \" at 151,") || line.startsWith("text \"1 copper \" at 151,")).count());
		assertTrue(log.stream().anyMatch(line -> line.matches("fill 1x1 #ffffffff at 14\\d,19\\d")) && log.stream().anyMatch(line -> line.matches("fill 1x1 #ffffffff at 14\\d,20\\d")));
		assertFalse(log.stream().anyMatch(line -> line.matches("fill 1x1 #ffffffff at 14\\d,21\\d")), log::toString);
	}

	@Test
	void rendersCoinEmblemsRotatedMintModelPistonPhasesAndStampedCoin() {
		ItemStack coin = new ItemStack(CItems.GOLD_COIN);
		CComponents.ISSUER.set(coin, new UUID(0, 1));
		// A coin whose issuer has no currency renders only its 2 base quads.
		assertEquals(2, render(coin).size());
		// Placing a mint with yaw 90 gives Alice a currency, and her coin then gets extra emblem
		// quads in the two colours checked.
		place(alice, CItems.MINT, MINT, 90);
		CComponents.ISSUER.set(coin, alice.getUUID());
		List<String> quads = render(coin);
		assertTrue(quads.size() > 2 && quads.stream().skip(2).allMatch(q -> q.contains("#00ffffff") || q.contains("#00f09e00")));
		List<String> log = new ArrayList<>();
		MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource(log);
		mc.getBlockRenderer().renderBatched(mc.level.getBlockState(MINT), MINT, mc.level, new PoseStack(), buffers.getBuffer(RenderType.cutout()), true, RandomSource.create());
		// Past the first six quads of the mint model, every quad sits at 1.006, just outside the
		// block's unit extent.
		assertTrue(log.size() > 6 && log.stream().skip(6).allMatch(q -> q.contains("(1.006 ")), log::toString);
		use(alice, MINT);
		click(98+2, 51+2);
		click(8+2, 142+2);
		List<String> pistons = new ArrayList<>();
		// Ticks accumulate, so the samples fall at 1, 7 and 19 ticks after the clicks; only the
		// first has 4 quads, and all three first quads differ.
		for (int ticks : new int[] {1, 6, 12}) {
			Main.tick(ticks);
			log.clear();
			mc.getBlockEntityRenderDispatcher().render((MintBlockEntity)mc.level.getBlockEntity(MINT), 0, new PoseStack(), buffers);
			pistons.add(log.get(0));
			assertEquals(ticks == 1, log.size() == 4);
		}
		assertEquals(3, new HashSet<>(pistons).size());
		assertTrue(pistons.get(0).contains("(0.000 0.063 0.000)"));
	}
}
