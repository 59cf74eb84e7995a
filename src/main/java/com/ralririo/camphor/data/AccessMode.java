/*
 * Four access levels, each pairing an automation setting with who may open the GUI, serialized as
 * the lowercase constant name.
 */
package com.ralririo.camphor.data;

import com.google.common.base.Ascii;
import com.google.common.collect.ImmutableList;

import net.minecraft.util.StringRepresentable;

public enum AccessMode implements StringRepresentable {
	NONE         (Automation.NONE    , GUI.OWNER ),

	LOCKED       (Automation.LOCKED  , GUI.OWNER ),
	UNLOCKED     (Automation.UNLOCKED, GUI.OWNER ),

	PUBLIC       (Automation.UNLOCKED, GUI.ANYONE);

	/**
	 * Cached once because values() returns a new array on every call.
	 */
	public static final ImmutableList<AccessMode> VALUES = ImmutableList.copyOf(values());
	public static final int COUNT = VALUES.size();

	public final Automation automation;
	public final GUI gui;

	private final String lowerName;

	private AccessMode(Automation automation, GUI gui) {
		this.automation = automation;
		this.gui = gui;
		// Guava's ASCII lowering does not depend on the default locale, so the serialized name is
		// the same on every system.
		this.lowerName = Ascii.toLowerCase(name());
	}

	@Override
	public String getSerializedName() {
		return lowerName;
	}

	public enum Automation {
		NONE,
		LOCKED,
		UNLOCKED
	}

	public enum GUI {
		OWNER,
		ANYONE
	}

}
