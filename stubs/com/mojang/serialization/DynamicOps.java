// Stand-in for DataFixerUpper
package com.mojang.serialization;

import java.util.*;
import java.util.stream.*;

public interface DynamicOps<T> {

	T createNumeric(Number number);

	default T createByte(byte value) {
		return createNumeric(value);
	}

	default T createShort(short value) {
		return createNumeric(value);
	}

	default T createInt(int value) {
		return createNumeric(value);
	}

	default T createLong(long value) {
		return createNumeric(value);
	}

	default T createBoolean(boolean value) {
		return createByte((byte) (value ? 1 : 0));
	}

	T createString(String value);

	T createList(Stream<T> input);

	/**
	 * Map keys are plain strings here; the real interface builds and reads maps with keys of type
	 * T, reading them as MapLike.
	 */
	T createMap(Map<String, T> map);

	default T createIntList(IntStream input) {
		return createList(input.mapToObj(this::createInt));
	}

	DataResult<Number> getNumberValue(T input);

	default DataResult<Boolean> getBooleanValue(T input) {
		return getNumberValue(input).map(n -> n.byteValue() != 0);
	}

	DataResult<String> getStringValue(T input);

	DataResult<Stream<T>> getStream(T input);

	DataResult<Map<String, T>> getMap(T input);

	default DataResult<IntStream> getIntStream(T input) {
		return getStream(input).flatMap(s -> {
			List<DataResult<Number>> numbers = s.map(this::getNumberValue).toList();
			for (DataResult<Number> n : numbers) {
				if (n.isError()) return DataResult.error(() -> "Not a list of numbers: " + input);
			}
			return DataResult.success(numbers.stream().mapToInt(n -> n.getOrThrow().intValue()));
		});
	}

}
