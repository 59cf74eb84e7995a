/*
 * Draws a small 14-by-13 button from the shared MintScreen.BG texture and sends left and right
 * mouse clicks to separate actions. Fluent setters store the icon, tooltip, orientation and
 * actions as suppliers or callbacks. These are read again on every render, click or tooltip draw,
 * so a supplier can change what is shown without rebuilding the widget. drawTooltip has to be
 * called by the screen, since renderWidget never draws the tooltip.
 */
package com.ralririo.camphor.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

@Environment(EnvType.CLIENT)
public class SmallButtonWidget extends Button {
	
	@Environment(EnvType.CLIENT)
	public static record UV(int u, int v) {}
	
	/**
	 * Suppliers start out returning null, and renderWidget and drawTooltip treat null as nothing
	 * to draw.
	 */
	private Supplier<UV> icon = () -> null;
	private OnPress onLeftPress = null;
	private OnPress onRightPress = null;
	private Supplier<List<Component>> tooltip = () -> null;
	private boolean horizontal = false;
	
	public SmallButtonWidget(int x, int y, String desc) {
		// The superclass press action is a no-op, because clicks are sent through onLeftPress and
		// onRightPress instead.
		super(x, y, 14, 13, Component.translatable(desc), b -> {}, Supplier::get);
	}
	
	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (!active || !visible) return false;
		// Only buttons 0 and 1 are handled. The click sound plays and the click is consumed even
		// when the matching action is null.
		if (button == 0 || button == 1) {
			boolean clicked = clicked(mouseX, mouseY);
			if (clicked) {
				playDownSound(Minecraft.getInstance().getSoundManager());
				OnPress action = button == 0 ? onLeftPress : onRightPress;
				if (action != null) {
					action.onPress(this);
				}
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onPress() {
		// Activation that goes through onPress rather than mouseClicked only ever runs the left
		// action.
		if (onLeftPress != null) {
			onLeftPress.onPress(this);
		}
	}
	
	public void drawTooltip(GuiGraphics ctx, int mX, int mY) {
		List<Component> text = tooltip.get();
		if (text != null) {
			var mc = Minecraft.getInstance();
			var lines = new ArrayList<FormattedCharSequence>();
			for (Component t : text) {
				// Each component is wrapped to 192 pixels and its lines are appended, so two long
				// components become one tooltip holding all their wrapped lines.
				lines.addAll(mc.font.split(t, 192));
			}
			ctx.renderTooltip(mc.font, lines, mX, mY);
		}
	}
	
	public SmallButtonWidget icon(UV icon) {
		this.icon = () -> icon;
		return this;
	}
	
	public SmallButtonWidget icon(Supplier<UV> icon) {
		this.icon = icon;
		return this;
	}
	
	public SmallButtonWidget horizontal() {
		this.horizontal = true;
		return this;
	}
	
	public SmallButtonWidget vertical() {
		this.horizontal = false;
		return this;
	}
	
	/**
	 * Sets both sides to the same callback, replacing any earlier left or right action.
	 */
	public SmallButtonWidget onPress(OnPress action) {
		onLeftPress(action);
		onRightPress(action);
		return this;
	}
	
	public SmallButtonWidget onPress(Runnable action) {
		return onPress(b -> action.run());
	}
	
	public SmallButtonWidget onLeftPress(OnPress action) {
		this.onLeftPress = action;
		return this;
	}
	
	public SmallButtonWidget onLeftPress(Runnable action) {
		return onLeftPress(b -> action.run());
	}
	
	public SmallButtonWidget onRightPress(OnPress action) {
		this.onRightPress = action;
		return this;
	}
	
	public SmallButtonWidget onRightPress(Runnable action) {
		return onRightPress(b -> action.run());
	}
	
	public SmallButtonWidget tooltip(Supplier<List<Component>> tooltip) {
		this.tooltip = tooltip;
		return this;
	}
	
	public SmallButtonWidget active(boolean active) {
		this.active = active;
		return this;
	}
	
	@Override
	protected void renderWidget(GuiGraphics ctx, int mouseX, int mouseY, float delta) {
		RenderSystem.setShaderColor(1, 1, 1, alpha);
		
		// The background column is 0 when inactive and 14 when active. For an active horizontal
		// button at (100,50), a 13x14 region at (15,242) is drawn at (101,50), shifting one pixel
		// on the x axis instead of the y axis.
		int u = getTextureU()*14;
		ctx.blit(MintScreen.BG, getX()+(horizontal ? 1 : 0), getY()+(horizontal ? 0 : 1), u+(horizontal ? 1 : 0), 242+(horizontal ? 0 : 1), horizontal ? 13 : 14, horizontal ? 14 : 13);
		
		// The hover/focus overlay at (28,242) is drawn over the background only while active.
		if (active && (isFocused() || isHovered())) {
			ctx.blit(MintScreen.BG, getX(), getY(), 28, 242, 14, 14);
		}
		UV icon = this.icon.get();
		if (icon != null) {
			// Blending is enabled just for the 10x11 icon so its transparent pixels show the
			// background, and it is turned off again afterwards.
			RenderSystem.enableBlend();
			RenderSystem.defaultBlendFunc();
			ctx.blit(MintScreen.BG, getX()+2, getY()+2, icon.u, icon.v, 10, 11);
			RenderSystem.disableBlend();
		}
	}
	private int getTextureU() {
		int i = 1;
		if (!this.active) {
			i = 0;
		}
		return i;
	}
	
}
