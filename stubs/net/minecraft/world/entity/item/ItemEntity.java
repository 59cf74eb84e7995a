// Stand-in for Minecraft 1.21.1
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {

	private ItemStack item;

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		super(EntityType.ITEM, level);
		setPos(x, y, z);
		this.item = stack;
	}

	public ItemStack getItem() {
		return item;
	}

	public void setItem(ItemStack stack) {
		this.item = stack;
	}

	@Override
	public Component getName() {
		return item.getHoverName();
	}

	/**
	 * No pickup delay or owner check here, unlike the game.
	 */
	public void playerTouch(Player player) {
		if (!level().isClientSide && player.getInventory().add(item) && item.isEmpty()) {
			discard();
		}
	}

}
