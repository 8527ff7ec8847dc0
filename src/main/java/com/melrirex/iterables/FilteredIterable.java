package com.melrirex.iterables;

import com.melrirex.predicate.Predicate;

import java.util.Iterator;

public class FilteredIterable<T> implements Iterable<T> {
    private final Predicate<T> predicate;
    private final Iterable<T> source;

    public FilteredIterable(Predicate<T> predicate, Iterable<T> source) {
        this.predicate = predicate;
        this.source = source;
    }

    /**
     * Each call opens a fresh source iterator, so separate iterations do not share position.
     */
    @Override public Iterator<T> iterator() {
        final Iterator<T> sourceIterator = source.iterator();

        return new Iterator<T>() {
            private T current;

            // hasNext() advances the source, so calling it twice skips a matching element; next()
            // relies on hasNext() having just been called.
            @Override public boolean hasNext() {
                if (!sourceIterator.hasNext()) {
                    return false;
                }

                do {
                    current = sourceIterator.next();
                    if (predicate.apply(current)) {
                        return true;
                    }
                } while (sourceIterator.hasNext());

                // Cleared so next() returns null once nothing matches.
                current = null;
                return false;
            }

            @Override public T next() {
                return current;
            }

            // Removes whatever the source last returned, which may be past the element next()
            // gave.
            @Override public void remove() {
                sourceIterator.remove();
            }
        };
    }
}
