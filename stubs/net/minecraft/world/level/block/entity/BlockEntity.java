// Stand-in for Minecraft 1.21.1
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class BlockEntity {

	private final BlockEntityType<?> type;
	@Nullable
	protected Level level;
	protected final BlockPos worldPosition;
	private BlockState blockState;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
		this.type = type;
		this.worldPosition = pos;
		this.blockState = blockState;
	}

	public BlockEntityType<?> getType() {
		return type;
	}

	@Nullable
	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	public BlockState getBlockState() {
		return blockState;
	}

	public void setBlockState(BlockState blockState) {
		this.blockState = blockState;
	}

	/**
	 * Does nothing here; in Minecraft it marks the chunk for saving.
	 */
	public void setChanged() {
	}

	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
	}

	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
	}

	/**
	 * Runs only loadAdditional; Minecraft also reads stored components from the tag.
	 */
	public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
		loadAdditional(tag, registries);
	}

	/**
	 * Writes only saveAdditional output, without the components Minecraft merges in.
	 */
	public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		saveAdditional(tag, registries);
		return tag;
	}

	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		return new CompoundTag();
	}

	@Nullable
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return null;
	}

	public boolean triggerEvent(int id, int param) {
		return false;
	}

	@Nullable
	public Object getRenderData() {
		return null;
	}

	protected void applyImplicitComponents(BlockEntity.DataComponentInput components) {
	}

	protected void collectImplicitComponents(DataComponentMap.Builder builder) {
	}

	public final void applyComponentsFromItemStack(ItemStack stack) {
		applyImplicitComponents(new DataComponentInput() {
			@Override
			@Nullable
			public <T> T get(DataComponentType<T> type) {
				return stack.get(type);
			}
		});
	}

	protected interface DataComponentInput {

		@Nullable
		<T> T get(DataComponentType<T> type);

		default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
			T value = get(type);
			return value != null ? value : defaultValue;
		}

	}

}
