// Stand-in for Minecraft 1.21.1
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/**
 * Only the inventory key, E, and hotbar keys 1 to 9 are defined, at Minecraft's default bindings.
 */
public class Options {
	public final KeyMapping keyInventory = new KeyMapping("key.inventory", InputConstants.KEY_E, "key.categories.inventory");
	public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];

	public Options() {
		for (int i = 0; i < 9; i++) {
			keyHotbarSlots[i] = new KeyMapping("key.hotbar."+(i+1), InputConstants.KEY_1+i, "key.categories.inventory");
		}
	}
}
