// Stand-in for Minecraft 1.21.1
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {

	public abstract Number getAsNumber();

	public byte getAsByte() {
		return getAsNumber().byteValue();
	}

	public int getAsInt() {
		return getAsNumber().intValue();
	}

	public long getAsLong() {
		return getAsNumber().longValue();
	}

	@Override
	public Tag copy() {
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
	}

	@Override
	public int hashCode() {
		return getAsNumber().hashCode();
	}

	@Override
	public String toString() {
		// Gives the bare number, unlike Minecraft, whose tag text adds a type letter such as 5s.
		return String.valueOf(getAsNumber());
	}

}
