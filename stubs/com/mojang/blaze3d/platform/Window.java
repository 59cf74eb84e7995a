// Stand-in for Minecraft 1.21.1
package com.mojang.blaze3d.platform;

public final class Window {
	private final int width;
	private final int height;
	private final double guiScale;

	/**
	 * Just stores sizes; the real constructor creates a native window.
	 */
	public Window(int width, int height, double guiScale) {
		this.width = width;
		this.height = height;
		this.guiScale = guiScale;
	}

	public double getGuiScale() {
		return guiScale;
	}

	public int getGuiScaledWidth() {
		return (int)Math.ceil(width/guiScale);
	}

	public int getGuiScaledHeight() {
		return (int)Math.ceil(height/guiScale);
	}
}
