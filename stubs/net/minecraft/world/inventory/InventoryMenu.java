// Stand-in for Minecraft 1.21.1
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {

	public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/atlas/blocks.png");

	/**
	 * Only 36 plain slots here; the game's menu adds crafting, armour and offhand slots.
	 */
	public InventoryMenu(Inventory inventory) {
		super(null, 0);
		for (int i = 0; i < inventory.items.size(); i++) {
			addSlot(new Slot(inventory, i, 0, 0));
		}
	}

	@Override
	public ItemStack quickMoveStack(Player player, int slotIdx) {
		return ItemStack.EMPTY;
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

}
