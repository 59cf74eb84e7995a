// Stand-in for DataFixerUpper
package com.mojang.serialization;

import com.mojang.serialization.codecs.PrimitiveCodec;

import java.util.*;
import java.util.function.Function;

public interface Codec<A> {

	PrimitiveCodec<Integer> INT = new PrimitiveCodec<>() {
		@Override
		public <T> DataResult<Integer> read(DynamicOps<T> ops, T input) {
			return ops.getNumberValue(input).map(Number::intValue);
		}

		@Override
		public <T> T write(DynamicOps<T> ops, Integer value) {
			return ops.createInt(value);
		}
	};

	PrimitiveCodec<String> STRING = new PrimitiveCodec<>() {
		@Override
		public <T> DataResult<String> read(DynamicOps<T> ops, T input) {
			return ops.getStringValue(input);
		}

		@Override
		public <T> T write(DynamicOps<T> ops, String value) {
			return ops.createString(value);
		}
	};

	<T> DataResult<A> parse(DynamicOps<T> ops, T input);

	<T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

	default <S> Codec<S> flatXmap(Function<? super A, DataResult<S>> to, Function<? super S, DataResult<A>> from) {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
				return self.parse(ops, input).flatMap(to);
			}

			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
				return from.apply(input).flatMap(a -> self.encodeStart(ops, a));
			}
		};
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
	}

	default Codec<A> validate(Function<A, DataResult<A>> checker) {
		return flatXmap(checker, checker);
	}

	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
		return new Codec<>() {
			@Override
			public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
				// Stops at the first key or value that fails and returns an error with no map; the
				// real unbounded map codec goes through every entry, joins the errors and keeps
				// the entries that parsed as a partial result.
				return ops.getMap(input).flatMap(m -> {
					Map<K, V> out = new LinkedHashMap<>();
					for (Map.Entry<String, T> en : m.entrySet()) {
						DataResult<K> k = keyCodec.parse(ops, ops.createString(en.getKey()));
						DataResult<V> v = elementCodec.parse(ops, en.getValue());
						if (k.isError()) return DataResult.error(k.error().get().messageSupplier());
						if (v.isError()) return DataResult.error(v.error().get().messageSupplier());
						out.put(k.getOrThrow(), v.getOrThrow());
					}
					return DataResult.success(out);
				});
			}

			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
				Map<String, T> out = new LinkedHashMap<>();
				for (Map.Entry<K, V> en : input.entrySet()) {
					DataResult<String> k = keyCodec.encodeStart(ops, en.getKey()).flatMap(ops::getStringValue);
					DataResult<T> v = elementCodec.encodeStart(ops, en.getValue());
					if (k.isError()) return DataResult.error(k.error().get().messageSupplier());
					if (v.isError()) return DataResult.error(v.error().get().messageSupplier());
					out.put(k.getOrThrow(), v.getOrThrow());
				}
				return DataResult.success(ops.createMap(out));
			}
		};
	}

}
