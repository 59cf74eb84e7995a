/*
 * Client screen for the coindenser container. init places one small button per access mode in a
 * vertical column and one horizontal button per coin type in a row. Each press sends a container
 * button click whose id is the coin ordinal for coin buttons, or CoinType.COUNT plus the mode
 * ordinal for mode buttons. Icons and tooltips are suppliers, so they read the menu's current mode
 * and target coin on every frame. render re-applies editability to every widget each frame, then
 * draws hovered small-button tooltips and finally the slot tooltip.
 */
package com.ralririo.camphor.client.screen;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.client.CamphorClient;
import com.ralririo.camphor.content.inventory.CoindenserScreenHandler;
import com.ralririo.camphor.data.AccessMode;
import com.ralririo.camphor.data.CoinType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

@Environment(EnvType.CLIENT)
public class CoindenserScreen extends AbstractContainerScreen<CoindenserScreenHandler> {

	public static final ResourceLocation BG = Camphor.id("textures/gui/container/coindenser.png");

	public CoindenserScreen(CoindenserScreenHandler handler, Inventory inventory, Component title) {
		super(handler, inventory, title);
	}

	@Override
	protected void init() {
		super.init();
		for (AccessMode am : AccessMode.values()) {
			// Rows are 13 pixels apart. The icon's u steps 10 per mode, and v is 0 for the
			// selected mode and 11 otherwise, so the sprite sheet holds both states side by side.
			addRenderableWidget(new SmallButtonWidget(leftPos+7, topPos+17+(am.ordinal()*13), "camphor.access."+am.getSerializedName()+".name")
				.icon(() -> new SmallButtonWidget.UV(176+am.ordinal()*10, menu.getMode() == am ? 0 : 11))
				.tooltip(() -> CamphorClient.accessTooltip(am, menu, "coindenser"))
				.onPress(() -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, CoinType.COUNT+am.ordinal()))
				.active(menu.canEdit()));
		}
		for (CoinType ct : CoinType.BY_ORDINAL) {
			String coinName = ct.getSerializedName();
			addRenderableWidget(new SmallButtonWidget(leftPos+64+(ct.ordinal()*13), topPos+60, "camphor.toggle."+coinName)
				.horizontal()
				.icon(() -> new SmallButtonWidget.UV(176+ct.ordinal()*10, 40+(menu.getTargetCoin() == ct ? 0 : 10)))
				.onPress(() -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, ct.ordinal()))
				.active(menu.canEdit()));
		}
	}

	@Override
	public void render(GuiGraphics ctx, int mouseX, int mouseY, float delta) {
		// The init-time active flag is set again on every frame because canEdit may change while
		// the screen is open; edit boxes are also hidden when editing is not allowed.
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
		if (hoveredSlot != null && hoveredSlot.isHighlightable()) {
			renderTooltip(ctx, mouseX, mouseY);
		}
	}

	@Override
	protected void renderBg(GuiGraphics ctx, float delta, int mouseX, int mouseY) {
		ctx.blit(BG, leftPos, topPos, 0, 0, imageWidth, imageHeight);
	}

	@Override
	protected void renderLabels(GuiGraphics ctx, int mouseX, int mouseY) {
		super.renderLabels(ctx, mouseX, mouseY);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (int i = 0; i < menu.slots.size(); ++i) {
			Slot slot = menu.slots.get(i);
			// Clicking an active slot drops keyboard focus from any widget before the normal slot
			// handling runs.
			if (isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY) && slot.isActive()) {
				setFocused(null);
				break;
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}
}
