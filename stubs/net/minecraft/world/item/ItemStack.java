// Stand-in for Minecraft 1.21.1
package net.minecraft.world.item;

import com.mojang.serialization.*;

import java.util.*;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.*;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.*;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {

	public static final Codec<ItemStack> CODEC = method_57371();
	public static final ItemStack EMPTY = new ItemStack(null, 0, new LinkedHashMap<>());

	@Nullable private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this(item.asItem(), count, new LinkedHashMap<>());
	}

	private ItemStack(@Nullable Item item, int count, Map<DataComponentType<?>, Object> components) {
		this.item = item;
		this.count = count;
		this.components = components;
	}

	private static Codec<ItemStack> method_57371() {
		Codec<Integer> countCodec = ExtraCodecs.intRange(1, 99);
		return new Codec<>() {
			@Override
			public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
				return ops.getMap(input).flatMap(m -> m.get("id") == null ? DataResult.error(() -> "Missing id") : ops.getStringValue(m.get("id")).flatMap(id -> {
					Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
					if (item == null || item == Items.AIR) return DataResult.error(() -> "Unknown item: " + id);
					return (m.get("count") == null ? DataResult.success(1) : countCodec.parse(ops, m.get("count"))).flatMap(count -> {
						ItemStack stack = new ItemStack(item, count);
						return m.get("components") == null ? DataResult.success(stack) : ops.getMap(m.get("components")).flatMap(cm -> {
							for (Map.Entry<String, T> en : cm.entrySet()) {
								DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(en.getKey()));
								if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component: " + en.getKey());
								DataResult<ItemStack> r = parseComponent(stack, type, ops, en.getValue());
								if (r.isError()) return r;
							}
							return DataResult.success(stack);
						});
					});
				}));
			}

			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
				if (stack.isEmpty()) return DataResult.error(() -> "Empty item stack");
				Map<String, T> m = new LinkedHashMap<>();
				m.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
				DataResult<T> count = countCodec.encodeStart(ops, stack.getCount());
				if (count.isError()) return count;
				m.put("count", count.getOrThrow());
				Map<String, T> cm = new LinkedHashMap<>();
				for (Map.Entry<DataComponentType<?>, Object> en : stack.components.entrySet()) {
					if (en.getKey().codec() == null) continue;
					DataResult<T> value = encodeComponent(ops, en.getKey(), en.getValue());
					if (value.isError()) return value;
					cm.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(en.getKey()).toString(), value.getOrThrow());
				}
				if (!cm.isEmpty()) m.put("components", ops.createMap(cm));
				return DataResult.success(ops.createMap(m));
			}
		};
	}

	private static <T, V> DataResult<ItemStack> parseComponent(ItemStack stack, DataComponentType<V> type, DynamicOps<T> ops, T input) {
		return type.codec().parse(ops, input).map(value -> {
			stack.set(type, value);
			return stack;
		});
	}

	@SuppressWarnings("unchecked")
	private static <T, V> DataResult<T> encodeComponent(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
		return type.codec().encodeStart(ops, (V)value);
	}

	/**
	 * The registries argument is ignored here; Minecraft builds its NBT serialization context from
	 * it.
	 */
	public Tag save(HolderLookup.Provider registries) {
		return CODEC.encodeStart(NbtOps.INSTANCE, this).getOrThrow();
	}

	/**
	 * The registries argument is ignored here, unlike Minecraft, which parses through a context
	 * made from it.
	 */
	public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
		return CODEC.parse(NbtOps.INSTANCE, tag).result();
	}

	public boolean isEmpty() {
		return item == null || item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public boolean is(Item item) {
		return getItem() == item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void grow(int amount) {
		setCount(count + amount);
	}

	public void shrink(int amount) {
		grow(-amount);
	}

	public ItemStack split(int amount) {
		int n = Math.min(amount, getCount());
		ItemStack split = copyWithCount(n);
		shrink(n);
		return split;
	}

	public ItemStack copy() {
		return copyWithCount(getCount());
	}

	public ItemStack copyWithCount(int count) {
		return isEmpty() ? EMPTY : new ItemStack(item, count, new LinkedHashMap<>(components));
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return components.containsKey(type) ? (T)components.get(type) : item == null ? null : item.components().get(type);
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
		T value = get(type);
		return value != null ? value : defaultValue;
	}

	/**
	 * Null removes the override here, so get falls back to the item's default, and a value equal
	 * to that default is still stored. In Minecraft, null clears the component even when the item
	 * has a default, and a value equal to the default is dropped from the patch.
	 */
	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
		return (T)(value == null ? components.remove(type) : components.put(type, value));
	}

	public int getMaxStackSize() {
		return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
	}

	public Component getHoverName() {
		return getItem().getName(this);
	}

	public boolean overrideStackedOnOther(Slot slot, ClickAction clickType, Player player) {
		return getItem().overrideStackedOnOther(this, slot, clickType, player);
	}

	public boolean overrideOtherStackedOnMe(ItemStack other, Slot slot, ClickAction clickType, Player player, SlotAccess cursorStackReference) {
		return getItem().overrideOtherStackedOnMe(this, other, slot, clickType, player, cursorStackReference);
	}

	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		return getItem().use(level, player, hand);
	}

	public Optional<TooltipComponent> getTooltipImage() {
		return getItem().getTooltipImage(this);
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) {
		return a.getItem() == b.getItem();
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return isSameItem(a, b) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}

}
