// Stand-in for Minecraft 1.21.1
package net.minecraft.core;

public enum Direction {
	DOWN (1, -1, Axis.Y, 0, -1, 0),
	UP   (0, -1, Axis.Y, 0, 1, 0),
	NORTH(3, 2, Axis.Z, 0, 0, -1),
	SOUTH(2, 0, Axis.Z, 0, 0, 1),
	WEST (5, 1, Axis.X, -1, 0, 0),
	EAST (4, 3, Axis.X, 1, 0, 0);

	private static final Direction[] VALUES = values();
	private static final Direction[] BY_2D_DATA = {SOUTH, WEST, NORTH, EAST};

	private final int oppositeIndex;
	private final int data2d;
	private final Axis axis;
	private final int stepX;
	private final int stepY;
	private final int stepZ;

	private Direction(int oppositeIndex, int data2d, Axis axis, int stepX, int stepY, int stepZ) {
		this.oppositeIndex = oppositeIndex;
		this.data2d = data2d;
		this.axis = axis;
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
	}

	public static Direction from2DDataValue(int value) {
		// Negative values wrap by floorMod here, so -1 gives EAST; Minecraft takes the absolute
		// remainder, giving WEST.
		return BY_2D_DATA[Math.floorMod(value, BY_2D_DATA.length)];
	}

	public int get2DDataValue() {
		return data2d;
	}

	public Direction getOpposite() {
		return VALUES[oppositeIndex];
	}

	public Direction getClockWise() {
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public Direction getCounterClockWise() {
		return getClockWise().getOpposite();
	}

	public Axis getAxis() {
		return axis;
	}

	public int getStepX() {
		return stepX;
	}

	public int getStepY() {
		return stepY;
	}

	public int getStepZ() {
		return stepZ;
	}

	public enum Axis {
		X, Y, Z
	}

}
