// Stand-in for Minecraft 1.21.1
package net.minecraft.world.phys.shapes;

import java.util.*;

public class VoxelShape {

	final List<double[]> boxes;

	VoxelShape(List<double[]> boxes) {
		this.boxes = boxes;
	}

	boolean contains(double x, double y, double z) {
		for (double[] b : boxes) {
			if (x > b[0] && x < b[3] && y > b[1] && y < b[4] && z > b[2] && z < b[5]) return true;
		}
		return false;
	}

	/**
	 * A box of zero size still counts as non-empty here, while Minecraft's Shapes.box gives the
	 * empty shape for it.
	 */
	public boolean isEmpty() {
		return boxes.isEmpty();
	}

	public VoxelShape optimize() {
		List<double[]> list = new ArrayList<>(boxes);
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				double[] merged = merge(list.get(i), list.get(j));
				if (merged != null) {
					list.set(i, merged);
					list.remove(j);
					i = -1;
					break;
				}
			}
		}
		return new VoxelShape(list);
	}

	private static double[] merge(double[] a, double[] b) {
		for (int axis = 0; axis < 3; axis++) {
			boolean same = true;
			for (int o = 0; o < 3; o++) {
				if (o != axis && (a[o] != b[o] || a[o + 3] != b[o + 3])) same = false;
			}
			if (same && (a[axis + 3] == b[axis] || b[axis + 3] == a[axis])) {
				double[] m = a.clone();
				m[axis] = Math.min(a[axis], b[axis]);
				m[axis + 3] = Math.max(a[axis + 3], b[axis + 3]);
				return m;
			}
		}
		return null;
	}

	public void forAllBoxes(Shapes.DoubleLineConsumer action) {
		for (double[] b : boxes) {
			action.consume(b[0], b[1], b[2], b[3], b[4], b[5]);
		}
	}

}
