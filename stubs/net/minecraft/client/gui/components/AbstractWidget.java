// Stand-in for Minecraft 1.21.1
package net.minecraft.client.gui.components;

import java.time.Duration;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Hover is recomputed on each render, and the tooltip shows at the mouse once the pointer has
 * stayed for tooltipDelay. A click needs button 0 on an active, visible widget; it plays the click
 * sound and then calls onClick. Unlike Minecraft, there is no release or narration handling.
 */
public abstract class AbstractWidget implements Renderable, GuiEventListener {
	protected int width;
	protected int height;
	private int x;
	private int y;
	protected Component message;
	protected boolean isHovered;
	public boolean active = true;
	public boolean visible = true;
	protected float alpha = 1;
	private boolean focused;
	@Nullable
	private Tooltip tooltip;
	private Duration tooltipDelay = Duration.ZERO;
	private long hoverStart;

	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		if (!visible) return;
		boolean wasHovered = isHovered;
		isHovered = mouseX >= x && mouseY >= y && mouseX < x+width && mouseY < y+height;
		if (isHovered && !wasHovered) hoverStart = System.currentTimeMillis();
		renderWidget(guiGraphics, mouseX, mouseY, partialTick);
		if (isHovered && tooltip != null && System.currentTimeMillis()-hoverStart >= tooltipDelay.toMillis()) {
			guiGraphics.renderComponentTooltip(Minecraft.getInstance().font, List.of(tooltip.message), mouseX, mouseY);
		}
	}

	protected abstract void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isHovered() {
		return isHovered;
	}

	@Override
	public boolean isFocused() {
		return focused;
	}

	@Override
	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public void setTooltip(@Nullable Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	public void setTooltipDelay(Duration delay) {
		tooltipDelay = delay;
	}

	protected boolean clicked(double mouseX, double mouseY) {
		return active && visible && mouseX >= x && mouseY >= y && mouseX < x+width && mouseY < y+height;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (button != 0 || !clicked(mouseX, mouseY)) return false;
		playDownSound(Minecraft.getInstance().getSoundManager());
		onClick(mouseX, mouseY);
		return true;
	}

	public void onClick(double mouseX, double mouseY) {
	}

	public void playDownSound(SoundManager handler) {
		handler.play(ResourceLocation.withDefaultNamespace("ui.button.click"));
	}
}
