/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class AbstractQuery<T, Q extends AbstractQuery<T, Q>> {

	private final Collection<T> source;
	private final Map<String, Function<T, Comparable>> properties = new HashMap<>();
	private Predicate<T> filter = item -> true;
	private Comparator<T> order;
	private int first;
	private int max = Integer.MAX_VALUE;

	protected AbstractQuery(Collection<T> source) {
		this.source = source;
	}

	protected void sortable(String property, Function<T, Comparable> value) {
		properties.put(property, value);
	}

	protected Q where(Predicate<T> condition) {
		filter = filter.and(condition);
		return (Q) this;
	}

	// Only properties registered with sortable can be ordered by here; other names throw, unlike
	// jBPM, which accepts its query property names.
	public Q orderAsc(String property) {
		Function<T, Comparable> value = Objects.requireNonNull(properties.get(property), "no property " + property);
		order = Comparator.comparing(value, Comparator.nullsFirst(Comparator.naturalOrder()));
		return (Q) this;
	}

	public Q orderDesc(String property) {
		orderAsc(property);
		order = order.reversed();
		return (Q) this;
	}

	public Q page(int first, int max) {
		this.first = first;
		this.max = max;
		return (Q) this;
	}

	/** All matches, whatever the page. */
	public long count() {
		return source.stream().filter(filter).count();
	}

	public List<T> list() {
		Stream<T> matches = source.stream().filter(filter);
		if (order != null)
			matches = matches.sorted(order);
		return matches.skip(first).limit(max).collect(Collectors.toList());
	}

	public T uniqueResult() {
		List<T> matches = list();
		if (matches.size() > 1)
			throw new IllegalStateException(matches.size() + " results where one was expected");
		return matches.isEmpty() ? null : matches.get(0);
	}
}
