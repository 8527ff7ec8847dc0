package com.melrirex.iterables;

import com.melrirex.predicate.Predicate;

import java.util.Iterator;
import java.util.NoSuchElementException;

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
            // Set while current holds a match that next() has not returned yet.
            private boolean ready;

            // hasNext() advances the source only when no match is waiting, so it may be called
            // any number of times; next() calls it itself.
            @Override public boolean hasNext() {
                if (ready) {
                    return true;
                }
                if (!sourceIterator.hasNext()) {
                    return false;
                }

                do {
                    current = sourceIterator.next();
                    if (predicate.apply(current)) {
                        ready = true;
                        return true;
                    }
                } while (sourceIterator.hasNext());

                // Cleared so no element is kept once nothing matches.
                current = null;
                return false;
            }

            @Override public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                ready = false;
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
