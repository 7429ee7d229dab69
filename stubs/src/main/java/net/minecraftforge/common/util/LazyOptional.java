// Stand-in for Forge's LazyOptional: a supplied value that can be invalidated.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

public final class LazyOptional<T> {
	private static final LazyOptional<?> EMPTY = new LazyOptional<>(null);
	private Supplier<? extends T> supplier;

	private LazyOptional(Supplier<? extends T> supplier) {
		this.supplier = supplier;
	}

	public static <T> LazyOptional<T> of(Supplier<? extends T> supplier) {
		return new LazyOptional<>(supplier);
	}

	@SuppressWarnings("unchecked")
	public static <T> LazyOptional<T> empty() {
		return (LazyOptional<T>) EMPTY;
	}

	public boolean isPresent() {
		return supplier != null;
	}

	/**
	 * The supplier is called on every resolve; Forge's LazyOptional calls it once and keeps the
	 * value.
	 */
	public Optional<T> resolve() {
		return supplier == null ? Optional.empty() : Optional.ofNullable(supplier.get());
	}

	public <U> Optional<U> map(java.util.function.Function<? super T, ? extends U> mapper) {
		return resolve().map(mapper);
	}

	@SuppressWarnings("unchecked")
	public <X> LazyOptional<X> cast() {
		return (LazyOptional<X>) this;
	}

	public void invalidate() {
		if (this != EMPTY) supplier = null;
	}
}
