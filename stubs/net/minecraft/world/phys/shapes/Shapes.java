// Stand-in for Minecraft 1.21.1
package net.minecraft.world.phys.shapes;

import java.util.*;

public final class Shapes {

	private static final VoxelShape EMPTY = new VoxelShape(List.of());
	private static final VoxelShape BLOCK = box(0, 0, 0, 1, 1, 1);

	public static VoxelShape empty() {
		return EMPTY;
	}

	public static VoxelShape block() {
		return BLOCK;
	}

	/**
	 * Nothing is checked here, while Minecraft's Shapes.box throws IllegalArgumentException when a
	 * minimum exceeds its maximum.
	 */
	public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		return new VoxelShape(List.<double[]>of(new double[] {minX, minY, minZ, maxX, maxY, maxZ}));
	}

	/**
	 * Any op is accepted here, while Minecraft throws IllegalArgumentException when op gives true
	 * for two false inputs.
	 */
	public static VoxelShape joinUnoptimized(VoxelShape first, VoxelShape second, BooleanOp op) {
		double[][] grid = new double[3][];
		for (int axis = 0; axis < 3; axis++) {
			TreeSet<Double> coords = new TreeSet<>();
			for (VoxelShape s : List.of(first, second)) {
				for (double[] b : s.boxes) {
					coords.add(b[axis]);
					coords.add(b[axis + 3]);
				}
			}
			grid[axis] = coords.stream().mapToDouble(Double::doubleValue).toArray();
		}
		List<double[]> out = new ArrayList<>();
		for (int i = 0; i + 1 < grid[0].length; i++) {
			for (int j = 0; j + 1 < grid[1].length; j++) {
				for (int k = 0; k + 1 < grid[2].length; k++) {
					double x = (grid[0][i] + grid[0][i + 1]) / 2, y = (grid[1][j] + grid[1][j + 1]) / 2, z = (grid[2][k] + grid[2][k + 1]) / 2;
					if (op.apply(first.contains(x, y, z), second.contains(x, y, z))) {
						out.add(new double[] {grid[0][i], grid[1][j], grid[2][k], grid[0][i + 1], grid[1][j + 1], grid[2][k + 1]});
					}
				}
			}
		}
		return new VoxelShape(out);
	}

	@FunctionalInterface
	public interface DoubleLineConsumer {

		void consume(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);

	}

}
