// Stand-in for Minecraft 1.21.1
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * Has no cursor, selection or Minecraft's 32-character limit: typed characters append at the end,
 * and backspace drops the last code point. While focused, any other key is still reported as
 * consumed.
 */
public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int textColor = 0xE0E0E0;
	@Nullable
	private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, @Nullable EditBox editBox, Component message) {
		super(x, y, width, height, message);
		this.font = font;
		if (editBox != null) value = editBox.getValue();
	}

	public void setResponder(@Nullable Consumer<String> responder) {
		this.responder = responder;
	}

	public void setValue(String text) {
		value = text;
		if (responder != null) responder.accept(text);
	}

	public String getValue() {
		return value;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	private boolean canConsumeInput() {
		return visible && active && isFocused();
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (!canConsumeInput()) return false;
		if (keyCode == InputConstants.KEY_BACKSPACE && !value.isEmpty()) setValue(value.substring(0, value.offsetByCodePoints(value.length(), -1)));
		return true;
	}

	@Override
	public boolean charTyped(char codePoint, int modifiers) {
		if (!canConsumeInput() || codePoint < ' ' || codePoint == 127) return false;
		setValue(value+codePoint);
		return true;
	}

	@Override
	protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		guiGraphics.fill(getX(), getY(), getX()+width, getY()+height, 0xFF000000);
		guiGraphics.drawString(font, value, getX()+4, getY()+(height-8)/2, textColor, true);
	}
}
