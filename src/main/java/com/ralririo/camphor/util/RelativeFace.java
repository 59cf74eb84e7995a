/*
 * Names a block face relative to where a block faces; from checks front, back and the horizontal
 * sides before up and down, and throws for anything else.
 */
package com.ralririo.camphor.util;

import net.minecraft.core.Direction;

public enum RelativeFace {
	FRONT,
	RIGHT,
	LEFT,
	BACK,
	TOP,
	BOTTOM;
	
	public static RelativeFace from(Direction facing, Direction face) {
		if (face == facing) return FRONT;
		if (face == facing.getOpposite()) return BACK;
		if (face == facing.getClockWise()) return RIGHT;
		if (face == facing.getCounterClockWise()) return LEFT;
		if (face == Direction.UP) return TOP;
		if (face == Direction.DOWN) return BOTTOM;
		throw new AssertionError(face+"??");
	}
}
