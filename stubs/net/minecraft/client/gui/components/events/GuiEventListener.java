// Stand-in for Minecraft 1.21.1
package net.minecraft.client.gui.components.events;

/**
 * Declares four of Minecraft's input callbacks, each returning false by default as there.
 */
public interface GuiEventListener {
	default boolean mouseClicked(double mouseX, double mouseY, int button) {
		return false;
	}

	default boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		return false;
	}

	default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		return false;
	}

	default boolean charTyped(char codePoint, int modifiers) {
		return false;
	}

	void setFocused(boolean focused);

	boolean isFocused();
}
