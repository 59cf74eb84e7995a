// Stand-in for Minecraft 1.21.1
package net.minecraft.client.renderer;

public class Sheets {
	private static final RenderType CUTOUT_BLOCK_SHEET = new RenderType("entity_cutout");

	public static RenderType cutoutBlockSheet() {
		return CUTOUT_BLOCK_SHEET;
	}
}
