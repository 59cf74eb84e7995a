// Stand-in for Minecraft 1.21.1
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {

	public static final EntityType<ItemEntity> ITEM = new EntityType<>(0.25f);
	public static final EntityType<Player> PLAYER = new EntityType<>(0.6f);

	private final float width;

	private EntityType(float width) {
		this.width = width;
	}

	public float getWidth() {
		return width;
	}

}
