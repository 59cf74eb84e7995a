// Stand-in for Minecraft 1.21.1
package net.minecraft.util;

import com.mojang.serialization.*;

public class ExtraCodecs {

	public static Codec<Integer> intRange(int min, int max) {
		return Codec.INT.validate(value -> value >= min && value <= max ? DataResult.success(value)
				: DataResult.error(() -> "Value must be within range [" + min + ";" + max + "]: " + value));
	}

}
