/*
 * Wraps an Iterable to add filtering, counting and numeric ranges. A range produces values lazily:
 * each iterator owns a NumberChain in the start value's class and computes the i-th value as step
 * times i plus start, for i from 0 to count minus one. filter wraps the inner iterable in a
 * FilteredIterable. size takes a known size when the inner iterable offers one and otherwise walks
 * it.
 */
package com.melrirex.ranges;

import com.melrirex.iterables.EmptyIterable;
import com.melrirex.iterables.FilteredIterable;
import com.melrirex.iterables.SizedIterable;
import com.melrirex.iterables.UnmodifiableIterator;
import com.melrirex.predicate.Predicate;
import com.calvarix.NumberChain;

import java.util.Collection;
import java.util.Iterator;

public class FluentIterable<T> extends IterableBase<T> implements Iterable<T> {

    public static final FluentIterable<?> EMPTY = FluentIterable.from(EmptyIterable.empty());
    /**
     * Yields 1, 2, … with count Integer.MAX_VALUE, so the last value is Integer.MAX_VALUE.
     */
    public static final FluentIterable<Integer> INT_RANGE = range(1, Integer.MAX_VALUE);
    /**
     * Likewise yields 1 up to Long.MAX_VALUE inclusive.
     */
    public static final FluentIterable<Long> LONG_RANGE = range(1l, Long.MAX_VALUE);

    public static <T> FluentIterable<T> from(Iterable<T> iterable) {
        return new FluentIterable<T>(iterable);
    }

    protected FluentIterable(Iterable<T> iterable) {
        super(iterable);
    }

    public static <T extends Number & java.lang.Comparable<T>> FluentIterable<T> range(T start, final long count) {
        // Builds a step of 1 in start's own class: start times 0 is zero, then 1 is added after
        // conversion, so a start of 2.5 gives a step of 1.0.
        T step = new NumberChain<T>(start).multiply(0).add(1).getValue();
        return rangeWithStep(start, count, step);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Number & java.lang.Comparable<T>> FluentIterable<T> rangeWithStep(final T start, final long count, final T step) {

        return from(new Iterable<T>() {
            @Override public Iterator<T> iterator() {
                return new UnmodifiableIterator<T>() {
                    // Each iterator has its own raw chain, so separate iterations share no
                    // position; the chain is reset on every step rather than accumulating.
                    private NumberChain chain = new NumberChain(start);
                    private long index;

                    @SuppressWarnings("unchecked")
                    @Override public T next() {
                        return (T) nextValue();
                    }

                    @SuppressWarnings("unchecked")
                    private NumberChain offset(Number i) {
                        // Zeroes the chain and adds i, so afterwards it holds i converted to
                        // start's class whatever it held before.
                        return chain.multiply(0).add(i);
                    }

                    public boolean hasNext() {
                        // index counts the values already produced, so a count of 0 gives an empty
                        // range.
                        return index < count;
                    }

                    public Number nextValue() {
                        // Computes step * index + start, then increments index; start 5 with step
                        // 3 yields 5, 8, 11. Because each value comes from index rather than from
                        // adding step again, rounding errors are not summed.
                        return offset(step).multiply(index++).add(start).getValue();
                    }
                };
            }
        });
    }

    public FluentIterable<T> filter(Predicate<T> predicate) {
        // A raw FilteredIterable over the inner iterable; the predicate runs lazily on each
        // traversal.
        return from(new FilteredIterable(predicate, iterable));
    }

    @SuppressWarnings("unchecked")
    public int size() {
        // A Collection or SizedIterable reports its size directly; anything else is counted by
        // iterating it in full.
        if (iterable instanceof Collection) {
            return ((Collection) iterable).size();
        } else if (iterable instanceof SizedIterable) {
            return ((SizedIterable) iterable).size();
        } else {
            int count = 0;
            for (T element : this) count++;
            return count;
        }
    }

    public int count(Predicate<T> predicate) {
        // A FilteredIterable is neither a Collection nor a SizedIterable, so counting always
        // iterates every element of the source.
        return filter(predicate).size();
    }
}
