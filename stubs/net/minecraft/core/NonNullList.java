// Stand-in for Minecraft 1.21.1
package net.minecraft.core;

import java.util.*;

import org.jetbrains.annotations.Nullable;

public class NonNullList<E> extends AbstractList<E> {

	private final List<E> list;
	@Nullable
	private final E defaultValue;

	public static <E> NonNullList<E> create() {
		return new NonNullList<>(new ArrayList<>(), null);
	}

	@SuppressWarnings("unchecked")
	public static <E> NonNullList<E> withSize(int size, E defaultValue) {
		Object[] contents = new Object[size];
		Arrays.fill(contents, Objects.requireNonNull(defaultValue));
		return new NonNullList<>(Arrays.asList((E[]) contents), defaultValue);
	}

	protected NonNullList(List<E> list, @Nullable E defaultValue) {
		this.list = list;
		this.defaultValue = defaultValue;
	}

	@Override
	public E get(int index) {
		return list.get(index);
	}

	@Override
	public E set(int index, E value) {
		return list.set(index, Objects.requireNonNull(value));
	}

	@Override
	public void add(int index, E value) {
		list.add(index, Objects.requireNonNull(value));
	}

	@Override
	public E remove(int index) {
		return list.remove(index);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public void clear() {
		if (defaultValue == null) {
			super.clear();
		} else {
			for (int i = 0; i < size(); i++) {
				set(i, defaultValue);
			}
		}
	}

}
