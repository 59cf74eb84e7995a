/*
 * Holds a raw CompoundTag that passes through save and load unchanged: reading copies the whole
 * tag, and writing merges it into the output. getNbt returns the live tag, so edits made through
 * it are saved; clear() drops the data.
 */
package com.ralririo.camphor.content.cca;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

import org.ladysnake.cca.api.v3.component.Component;

public class MigrationCardinalComponent implements Component {

	private CompoundTag nbt = new CompoundTag();

	public CompoundTag getNbt() {
		return nbt;
	}
	
	public void clear() {
		nbt = new CompoundTag();
	}

	@Override
	public void readFromNbt(CompoundTag tag, HolderLookup.Provider registryLookup) {
		nbt = tag.copy();
	}

	@Override
	public void writeToNbt(CompoundTag tag, HolderLookup.Provider registryLookup) {
		tag.merge(nbt);
	}

}
