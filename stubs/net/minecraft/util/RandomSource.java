// Stand-in for Minecraft 1.21.1
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {

	static RandomSource create() {
		return create(new Random().nextLong());
	}

	@SuppressWarnings("serial")
	static RandomSource create(long seed) {
		class JavaRandomSource extends Random implements RandomSource {
			JavaRandomSource() {
				super(seed);
			}
		}
		return new JavaRandomSource();
	}

	double nextDouble();

	default double triangle(double center, double spread) {
		return center + spread * (nextDouble() - nextDouble());
	}

}
