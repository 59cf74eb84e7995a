// Stand-in for DataFixerUpper
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;

public interface PrimitiveCodec<A> extends Codec<A> {

	<T> DataResult<A> read(DynamicOps<T> ops, T input);

	<T> T write(DynamicOps<T> ops, A value);

	/**
	 * Unlike DataFixerUpper, parse calls read directly rather than going through decode.
	 */
	@Override
	default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
		return read(ops, input);
	}

	@Override
	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
		return DataResult.success(write(ops, input));
	}

}
