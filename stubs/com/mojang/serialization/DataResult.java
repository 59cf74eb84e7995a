// Stand-in for DataFixerUpper
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

/**
 * Carries no partial result or lifecycle, unlike the real DataResult; an error here holds only its
 * message.
 */
public final class DataResult<R> {

	private final R value;
	private final Supplier<String> message;

	private DataResult(R value, Supplier<String> message) {
		this.value = value;
		this.message = message;
	}

	public static <R> DataResult<R> success(R result) {
		return new DataResult<>(result, null);
	}

	public static <R> DataResult<R> error(Supplier<String> message) {
		return new DataResult<>(null, message);
	}

	public boolean isSuccess() {
		return message == null;
	}

	public boolean isError() {
		return message != null;
	}

	public Optional<R> result() {
		return isSuccess() ? Optional.of(value) : Optional.empty();
	}

	public Optional<Error<R>> error() {
		return isSuccess() ? Optional.empty() : Optional.of(new Error<>(message));
	}

	public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
		return isSuccess() ? success(function.apply(value)) : error(message);
	}

	public <R2> DataResult<R2> flatMap(Function<? super R, DataResult<R2>> function) {
		return isSuccess() ? function.apply(value) : error(message);
	}

	public R getOrThrow() {
		if (isError()) throw new IllegalStateException(message.get());
		return value;
	}

	@Override
	public String toString() {
		return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error[" + message.get() + "]";
	}

	public record Error<R>(Supplier<String> messageSupplier) {

		public String message() {
			return messageSupplier.get();
		}

	}

}
