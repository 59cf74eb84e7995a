// Stand-in for Minecraft 1.21.1
package net.minecraft.world.entity.player;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {

	private final Inventory inventory;
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;
	private final String name;

	public Player(Level level, UUID uuid, String name) {
		super(EntityType.PLAYER, level);
		this.uuid = uuid;
		this.name = name;
		this.inventory = new Inventory(this);
		this.inventoryMenu = new InventoryMenu(inventory);
		this.containerMenu = inventoryMenu;
	}

	public Inventory getInventory() {
		return inventory;
	}

	@Override
	public Component getName() {
		return Component.literal(name);
	}

	/**
	 * Opens nothing and always returns empty here; the game opens the menu and returns its
	 * container id.
	 */
	public OptionalInt openMenu(@Nullable MenuProvider menu) {
		return OptionalInt.empty();
	}

	public void closeContainer() {
		containerMenu.removed(this);
		containerMenu = inventoryMenu;
	}

	public void displayClientMessage(Component message, boolean actionBar) {}

	public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}

	public void playSound(SoundEvent sound, float volume, float pitch) {
		level().playSound(this, new BlockPos((int)Math.floor(getX()), (int)Math.floor(getY()), (int)Math.floor(getZ())), sound, SoundSource.PLAYERS, volume, pitch);
	}

	@Nullable
	public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
		if (stack.isEmpty() || level().isClientSide) return null;
		ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
		level().addFreshEntity(entity);
		return entity;
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		// The off hand always gives EMPTY here.
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY;
	}

}
