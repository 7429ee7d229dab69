// Stand-in for Forge's ForgeConfigSpec: values with defaults, ranges and validators over a night-config Config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
	private final List<ConfigValue<?>> values;
	private CommentedConfig config;

	private ForgeConfigSpec(List<ConfigValue<?>> values) {
		this.values = List.copyOf(values);
		this.values.forEach(value -> value.spec = this);
	}

	/**
	 * Stores the data as given; Forge's spec also corrects it first when isCorrect fails, so here
	 * invalid values stay until correct is called.
	 */
	@Override public void acceptConfig(CommentedConfig data) {
		config = data;
	}

	@Override public boolean isCorrect(CommentedConfig data) {
		return values.stream().allMatch(value -> value.validator.test(data.get(value.path)));
	}

	/** Replaces each missing or invalid value and returns how many it replaced. */
	@Override public int correct(CommentedConfig data) {
		// Only defined values are checked; Forge's correct also removes keys the spec does not
		// define.
		int fixed = 0;
		for (var value : values) {
			Object current = data.get(value.path);
			if (value.comment != null) data.setComment(value.path, value.comment);
			if (value.validator.test(current)) continue;
			data.set(value.path, value.corrector.apply(current));
			fixed++;
		}
		return fixed;
	}

	public static class ConfigValue<T> {
		final String path;
		final T defaultValue;
		final Predicate<Object> validator;
		final UnaryOperator<Object> corrector;
		final String comment;
		ForgeConfigSpec spec;

		ConfigValue(String path, T defaultValue, Predicate<Object> validator, UnaryOperator<Object> corrector, String comment) {
			this.path = path;
			this.defaultValue = defaultValue;
			this.validator = validator;
			this.corrector = corrector;
			this.comment = comment;
		}

		/** The loaded value, or the default until a config is loaded. */
		@SuppressWarnings("unchecked")
		public T get() {
			if (spec == null || spec.config == null) return defaultValue;
			Object value = spec.config.get(path);
			return value == null ? defaultValue : (T) value;
		}

		public void set(T value) {
			// Forge refuses to set a value before a config is loaded; here an in-memory one is
			// made.
			if (spec.config == null) spec.config = CommentedConfig.inMemory();
			spec.config.set(path, value);
		}

		public T getDefault() {
			return defaultValue;
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(String path, boolean value, String comment) {
			super(path, value, Boolean.class::isInstance, old -> value, comment);
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(String path, int value, int min, int max, String comment) {
			super(path, value, o -> o instanceof Integer i && i >= min && i <= max,
				o -> o instanceof Number n ? Math.max(min, (int) Math.min(max, n.longValue())) : value, comment);
		}
	}

	public static class Builder {
		private final List<String> sections = new ArrayList<>();
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private String comment;

		public Builder comment(String... lines) {
			comment = String.join("\n", lines);
			return this;
		}

		/**
		 * A dotted name is one section here; Forge splits it on dots, so one pop() there leaves
		 * the outer parts pushed.
		 */
		public Builder push(String section) {
			sections.add(section);
			return this;
		}

		public Builder pop() {
			if (sections.isEmpty()) throw new IllegalArgumentException("Attempted to pop with no section pushed");
			sections.remove(sections.size() - 1);
			return this;
		}

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			comment = null;
			return value;
		}

		private String path(String key) {
			return sections.isEmpty() ? key : String.join(".", sections) + "." + key;
		}

		public <T> ConfigValue<T> define(String key, T value) {
			return add(new ConfigValue<>(path(key), value, o -> o != null && value.getClass().isInstance(o), old -> value, comment));
		}

		public BooleanValue define(String key, boolean value) {
			return add(new BooleanValue(path(key), value, comment));
		}

		public IntValue defineInRange(String key, int value, int min, int max) {
			return add(new IntValue(path(key), value, min, max, comment));
		}

		/** A list whose every element passes the validator; correcting drops the elements that fail. */
		public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String key, List<? extends T> value, Predicate<Object> element) {
			return add(new ConfigValue<>(path(key), value, o -> o instanceof List<?> list && list.stream().allMatch(element),
				o -> o instanceof List<?> list ? new ArrayList<>(list.stream().filter(element).toList()) : value, comment));
		}

		public ForgeConfigSpec build() {
			if (!sections.isEmpty()) throw new IllegalStateException("Unclosed config sections " + sections);
			return new ForgeConfigSpec(values);
		}
	}
}
