/*
 * Lets a screen read a block's unlocked faces, facing, access mode and face-sync state.
 */
package com.ralririo.camphor.content.inventory;

import com.ralririo.camphor.data.AccessMode;

import net.minecraft.core.Direction;

public interface AccessScreenHandler {

	boolean isFaceUnlocked(Direction direction);
	Direction getFacing();
	AccessMode getMode();
	boolean areFacesSynced();
	
}
