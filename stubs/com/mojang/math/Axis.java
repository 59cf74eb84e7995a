// Stand-in for Minecraft 1.21.1
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
	Axis XP = rad -> new Quaternionf().rotationX(rad);
	Axis YP = rad -> new Quaternionf().rotationY(rad);

	Quaternionf rotation(float rad);

	default Quaternionf rotationDegrees(float degrees) {
		return rotation((float)Math.toRadians(degrees));
	}
}
