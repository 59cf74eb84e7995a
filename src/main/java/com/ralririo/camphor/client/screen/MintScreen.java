/*
 * Client screen for the mint container, where an editor sets a currency's name, coins-per-tier
 * value, enabled coin types, access mode and a grid emblem of 4-pixel cells. Coin and mode buttons
 * send container button clicks, while the text boxes and the emblem send their own C2S packets.
 * applySync fills the fields from client currency data for the issuer named in an S2C packet and
 * stores base minted counts. renderBg adds the menu's relative counts to those base counts to draw
 * a compact number above each coin slot. It may also set frameTooltip, which render resets each
 * frame and shows in place of the slot tooltip.
 */
package com.ralririo.camphor.client.screen;

import com.google.common.primitives.Ints;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.client.CamphorClient;
import com.ralririo.camphor.client.render.EmblemRenderer;
import com.ralririo.camphor.content.inventory.MintScreenHandler;
import com.ralririo.camphor.data.AccessMode;
import com.ralririo.camphor.data.CoinType;
import com.ralririo.camphor.data.CurrencyData;
import com.ralririo.camphor.data.Emblem;
import com.ralririo.camphor.data.network.C2SSetCurrencyCoinsPerTier;
import com.ralririo.camphor.data.network.C2SSetCurrencyEmblem;
import com.ralririo.camphor.data.network.C2SSetCurrencyName;
import com.ralririo.camphor.data.network.S2CMintScreenSync;

import java.text.NumberFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector2i;

@Environment(EnvType.CLIENT)
public class MintScreen extends AbstractContainerScreen<MintScreenHandler> {

	public static final ResourceLocation BG = Camphor.id("textures/gui/container/mint.png");
	public static final ResourceLocation COIN = Camphor.id("textures/item/gold_coin.png");

	/**
	 * Empty until the first applySync; while empty, viewers without edit rights get the default
	 * currency's emblem.
	 */
	private Optional<UUID> issuer = Optional.empty();
	private EditBox name;
	private EditBox coinsPerTier;
	private Emblem emblem = null;
	/**
	 * Minted totals per coin ordinal as last synced; the menu supplies the change since then, and
	 * the two are summed for display.
	 */
	private final long[] baseMinted = new long[CoinType.COUNT];
	/**
	 * Set during renderBg when the cursor is over a minted-count label, and read later in the same
	 * render call.
	 */
	private List<Component> frameTooltip = null;
	private final NumberFormat nf = NumberFormat.getIntegerInstance();
	/**
	 * Whether the cell under the first click ended up set; a drag only flips cells that differ
	 * from it, so one stroke paints or erases uniformly.
	 */
	private boolean dragStartState;

	public MintScreen(MintScreenHandler handler, Inventory inventory, Component title) {
		super(handler, inventory, title);
		nf.setGroupingUsed(true);
		dragStartState = false;
	}

	@Override
	protected void init() {
		super.init();
		for (AccessMode am : AccessMode.values()) {
			addRenderableWidget(new SmallButtonWidget(leftPos+57, topPos+17+(am.ordinal()*13), "camphor.access."+am.getSerializedName()+".name")
				.icon(() -> new SmallButtonWidget.UV(176+am.ordinal()*10, menu.getMode() == am ? 0 : 11))
				.tooltip(() -> CamphorClient.accessTooltip(am, menu, "mint"))
				.onPress(() -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, CoinType.COUNT+am.ordinal()))
				.active(menu.canEdit()));
		}
		for (CoinType ct : CoinType.BY_ORDINAL) {
			String coinName = ct.getSerializedName();
			// Toggles are 18 pixels apart; the icon u is 186 when the coin is enabled and 176 when
			// it is disabled.
			addRenderableWidget(new SmallButtonWidget(leftPos+81+(ct.ordinal()*18), topPos+36, "camphor.toggle."+coinName)
				.icon(() -> new SmallButtonWidget.UV(176+(menu.isCoinEnabled(ct) ? 10 : 0), 30))
				.onPress(() -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, ct.ordinal()))
				.active(menu.canEdit())
				.tooltip(() -> List.of(
						Component.translatable("camphor.toggle."+ct.getSerializedName()),
						Component.translatable("camphor.toggle.desc").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC))));
		}
		// Passing the old box (null on the first init) lets Minecraft carry its text over when
		// init runs again, such as after a resize; the width leaves room for the 32-pixel
		// coins-per-tier box and its gaps.
		addRenderableWidget(name = new EditBox(font, leftPos+7, topPos+4, imageWidth-32-6-8, 12, name, Component.translatable("camphor.coin_name")));
		name.active = menu.canEdit();
		name.visible = menu.canEdit();
		addRenderableWidget(coinsPerTier = new EditBox(font, leftPos+imageWidth-32-6, topPos+4, 32, 12, coinsPerTier, Component.translatable("camphor.coins_per_tier")));
		coinsPerTier.active = menu.canEdit();
		coinsPerTier.visible = menu.canEdit();
		coinsPerTier.setTooltip(Tooltip.create(Component.translatable("camphor.coins_per_tier.warning").withStyle(ChatFormatting.YELLOW, ChatFormatting.ITALIC)));
		coinsPerTier.setTooltipDelay(Duration.ZERO);

		setChangeListeners();
	}

	private void setChangeListeners() {
		name.setResponder(text -> {
			if (menu.canEdit()) {
				ClientPlayNetworking.send(new C2SSetCurrencyName(text));
			}
		});
		coinsPerTier.setResponder(text -> {
			if (menu.canEdit()) {
				Integer i = Ints.tryParse(text);
				// Text that is not an integer (Ints.tryParse gives null, also on overflow) or lies
				// outside the allowed range turns red and sends nothing; with text "abc", no
				// packet goes out until a valid number is typed.
				if (i == null || i < Camphor.MIN_COINS_PER_TIER || i > Camphor.MAX_COINS_PER_TIER) {
					coinsPerTier.setTextColor(0xFFFF5555);
					return;
				}
				ClientPlayNetworking.send(new C2SSetCurrencyCoinsPerTier(i));
				coinsPerTier.setTextColor(0xFFFFFFFF);
			}
		});
	}

	@Override
	public void render(GuiGraphics ctx, int mouseX, int mouseY, float delta) {
		// Cleared first so the previous frame's tooltip cannot linger; renderBg, which runs inside
		// super.render, sets it again if the cursor is over a count label.
		frameTooltip = null;
		for (GuiEventListener ele : children()) {
			if (ele instanceof AbstractWidget cw) {
				cw.active = menu.canEdit();
				if (ele instanceof EditBox) {
					cw.visible = menu.canEdit();
				}
			}
		}
		super.render(ctx, mouseX, mouseY, delta);
		for (GuiEventListener child : children()) {
			if (child instanceof SmallButtonWidget sbw && sbw.isHovered()) sbw.drawTooltip(ctx, mouseX, mouseY);
		}
		if (frameTooltip != null) {
			ctx.renderComponentTooltip(font, frameTooltip, mouseX, mouseY);
		} else if (hoveredSlot != null && hoveredSlot.isHighlightable()) {
			renderTooltip(ctx, mouseX, mouseY);
		}
	}

	@Override
	protected void renderBg(GuiGraphics ctx, float delta, int mouseX, int mouseY) {
		ctx.blit(BG, leftPos, topPos, 0, 0, imageWidth, imageHeight);
		for (Slot slot : menu.slots) {
			// Player inventory slots are skipped. Each other slot gets a coin picture chosen by
			// its container index modulo the coin count, so index COUNT+1 shows the same coin as
			// index 1.
			if (slot.container instanceof Inventory) continue;
			final CoinType ct = CoinType.BY_ORDINAL.get(slot.getContainerSlot()%CoinType.COUNT);
			ctx.blit(Camphor.id("textures/item/"+ct.getSerializedName()+"_coin.png"), leftPos+slot.x, topPos+slot.y, 0, 0, 16, 16, 16, 16);
			final double guiScale = minecraft.getWindow().getGuiScale();
			// At gui scale 1 or below, only the coin picture is drawn, with no count label or
			// count tooltip.
			if (guiScale <= 1) continue;
			final long minted = baseMinted[ct.ordinal()]+menu.getRelativeMinted(ct);
			String stringified = stringify(minted);
			int w = font.width(stringified);
			ctx.pose().pushPose();
			ctx.pose().translate(leftPos+slot.x+8, topPos+slot.y-22, 0);
			double tgtGuiScale = guiScale;
			// Try to keep the font rendering crisp without gross negative scale (which changes glyph
			// size as well as crispness); with qdaa loaded, half steps are allowed
			int incr = FabricLoader.getInstance().isModLoaded("qdaa") ? 2 : 1;
			// Worked example: at gui scale 3 the target is 2, giving scale 2/3; at scale 4 the
			// target 2.67 floors to 2 (scale 0.5), or to 2.5 with half steps (scale 0.625).
			tgtGuiScale *= 2d/3d;
			tgtGuiScale = Math.floor(tgtGuiScale*incr)/incr;
			float scale = (float)(tgtGuiScale/guiScale);
			ctx.pose().scale(scale, scale, 1);
			// The text is centered on the slot by shifting it left by half its width in the scaled
			// space.
			ctx.drawString(font, stringified, -w/2, 0, 0x3F3F3F, false);
			// reuses the screen-space math of isHovering for the scaled label; it works because isHovering works in floating point
			if (isHovering(slot.x, slot.y-22, 16, (int)(8*scale), mouseX, mouseY)) {
				frameTooltip = List.of(Component.translatable("tip.camphor.minted."+ct.getSerializedName(), nf.format(minted)));
			}
			ctx.pose().popPose();
		}
	}

	@Override
	protected void renderLabels(GuiGraphics ctx, int mouseX, int mouseY) {
		// Without edit rights, the name is drawn as plain text where the hidden box would be, and
		// the emblem is reread from client currency data on each frame.
		if (!menu.canEdit()) {
			ctx.drawString(font, name.getValue(), titleLabelX, titleLabelY, 0x3F3F3F, false);
			// todo improve so we only fetch this once
			emblem = issuer.map(CamphorClient::getCurrencyData).orElse(CurrencyData.DEFAULT).emblem();
		}
		ctx.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x3F3F3F, false);

		RenderSystem.disableDepthTest();
		RenderSystem.setShaderColor(1, 1, 1, 1);
		for (Slot slot : menu.slots) {
			// Slots that cannot be highlighted get a cover sprite from the background sheet drawn
			// over them.
			if (!slot.isHighlightable()) {
				ctx.blit(BG, slot.x, slot.y, 0, 226, 16, 16);
			}
		}
		ctx.blit(COIN, 2, 12, 0, 0, 64, 64, 64, 64);

		if (emblem != null) {
			// hovered is true when the cursor is not over the emblem. In that case the backdrop
			// uses alpha 0x44 and the grid overlay half alpha; otherwise it uses alpha 0x88 and a
			// fully opaque overlay.
			boolean hovered = getClickedEmblemPixel(mouseX, mouseY) == null;
			int gray = 0;
			if (menu.canEdit()) {
				gray = 0x8B8B8B | (hovered ? 0x44000000 : 0x88000000);
				ctx.fill(8, 19, 56, 67, gray);
				// The 8 by 8 badge uses the second sprite when the menu reports the emblem as bad;
				// its tooltip text is split on newlines into separate lines.
				ctx.blit(BG, 47, 58, 16+(menu.isEmblemBad() ? 8 : 0), 226, 8, 8);
			}
			int bx = 22;
			int by = 32;
			CoinType gold = CoinType.GOLD;
			// Drawn with the gold coin's colors at 4 screen pixels per cell from (22, 32),
			// matching the hit area used by getClickedEmblemPixel.
			EmblemRenderer.draw(ctx, emblem, gold.emblemLolight(), gold.emblemHilight(), bx, by, gray, 4);
			if (menu.canEdit()) {
				RenderSystem.enableBlend();
				RenderSystem.defaultBlendFunc();
				RenderSystem.setShaderColor(1, 1, 1, hovered ? 0.5f : 1f);
				ctx.blit(BG, bx-1, by-1, 0, 205, 21, 21);
				RenderSystem.setShaderColor(1, 1, 1, 1);
				if (isHovering(47, 58, 8, 8, mouseX, mouseY)) {
					// Label drawing is offset by leftPos and topPos, so the mouse position is
					// shifted into that space.
					ctx.renderComponentTooltip(font, Arrays.stream(I18n.get("tip.camphor."+(menu.isEmblemBad() ? "bad_emblem" : "edit")).split("\n")).map(Component::literal).toList(), mouseX-leftPos, mouseY-topPos);
				}
			}
		}
	}

	@Nullable
	private Vector2i getClickedEmblemPixel(double mouseX, double mouseY) {
		if (isHovering(22, 32, 20, 20, mouseX, mouseY)) {
			return new Vector2i((int)((mouseX-leftPos-22)/4), (int)((mouseY-topPos-32)/4));
		}
		return null;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (menu.canEdit()) {
			if (button == 0) {
				// A left click on the emblem flips the cell and remembers its new state for
				// dragging. It then sends the whole emblem and consumes the click, so no other
				// widget sees it.
				Vector2i vec = getClickedEmblemPixel(mouseX, mouseY);
				if (vec != null) {
					setFocused(null);
					emblem = emblem.flip(vec.x, vec.y);
					dragStartState = emblem.get(vec.x, vec.y);
					ClientPlayNetworking.send(new C2SSetCurrencyEmblem(emblem));
					return true;
				}
			}
		}

		for (int i = 0; i < menu.slots.size(); ++i) {
			Slot slot = menu.slots.get(i);
			// Clicking an active slot drops focus from the text boxes before normal slot handling.
			if (isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY) && slot.isActive()) {
				setFocused(null);
				break;
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		if (menu.canEdit() && button == 0) {
			// Reconstructs where the cursor was before this event from the deltas.
			double oldX = mouseX - deltaX;
			double oldY = mouseY - deltaY;
			// 21 evenly spaced samples run from the previous position to the current one; the set
			// keeps each cell once, so a cell crossed by several samples flips only once.
			HashSet<Vector2i> affected = new HashSet<>();
			// Sample along the drag path so fast movements don't skip emblem pixels
			for (int i = 0; i <= 20; i++) {
				double t = i/20d;
				Vector2i vec = getClickedEmblemPixel(Mth.lerp(t, oldX, mouseX), Mth.lerp(t, oldY, mouseY));
				if (vec != null && emblem.get(vec.x, vec.y) != dragStartState) {
					affected.add(vec);
				}
			}
			// One packet goes out per drag event, and only when some cell actually changed.
			if (!affected.isEmpty()) {
				for (Vector2i vec : affected) {
					emblem = emblem.flip(vec.x, vec.y);
				}
				ClientPlayNetworking.send(new C2SSetCurrencyEmblem(emblem));
			}
		}
		return super.mouseDragged(mouseX, mouseY, button, deltaX, deltaY);
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// While a text box has focus, Escape only unfocuses it instead of closing the screen. The
		// inventory and hotbar keys go to the box, so typing those characters does not close the
		// screen or move items.
		if (getFocused() instanceof EditBox box) {
			if (keyCode == InputConstants.KEY_ESCAPE) {
				box.setFocused(false);
				return true;
			} else {
				if (minecraft.options.keyInventory.matches(keyCode, scanCode)) {
					return box.keyPressed(keyCode, scanCode, modifiers);
				}

				for (KeyMapping key : minecraft.options.keyHotbarSlots) {
					if (key.matches(keyCode, scanCode)) {
						return box.keyPressed(keyCode, scanCode, modifiers);
					}
				}
			}
		}
		return super.keyPressed(keyCode, scanCode, modifiers);
	}

	public void applySync(S2CMintScreenSync packet) {
		this.issuer = Optional.of(packet.issuer());
		CurrencyData data = CamphorClient.getCurrencyData(packet.issuer());
		// Responders are detached while the synced values are written, so setValue does not echo
		// them back to the server as edits; they are reattached afterwards.
		name.setResponder(null);
		coinsPerTier.setResponder(null);
		name.setValue(data.name().getString());
		coinsPerTier.setValue(Integer.toString(data.coinsPerTier()));
		setChangeListeners();
		emblem = data.emblem();
		// Copies only as many counts as both the packet and the array hold.
		for (int i = 0; i < Math.min(packet.minted().size(), baseMinted.length); i++) {
			baseMinted[i] = packet.minted().get(i);
		}
	}

	/**
	 * Shortens a count with a metric prefix and one truncated decimal: 1500 becomes 1.5K and 12345
	 * becomes 12.3K, while 1000 stays 1000 because only values above 1000 start scaling. After the
	 * first division, the loop keeps dividing while the value exceeds 100.
	 */
	public String stringify(long value) {
		String prefixes = "KMGTPE";
		int pfx = -1;
		long rem = 0;
		while (value > (pfx == -1 ? 1000 : 100)) {
			rem = value%1000;
			value /= 1000;
			pfx++;
		}
		String dec = "";
		if (pfx >= 0) {
			dec = "."+Long.toString(rem/100);
		}
		return Long.toString(value)+dec+(pfx == -1 ? "" : prefixes.charAt(pfx));
	}

}
