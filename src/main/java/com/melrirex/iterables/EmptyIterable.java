/*
 * Supplies one shared Iterable with no elements, whose iterator is also one shared instance. Both
 * are raw singletons handed out under any element type, which works because neither ever yields an
 * element. hasNext is always false, next throws NoSuchElementException, and remove throws
 * UnsupportedOperationException through UnmodifiableIterator.
 */
package com.melrirex.iterables;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class EmptyIterable<T> implements Iterable<T> {
    private static final Iterable EMPTY = new EmptyIterable();

    public static <T> Iterable<T> empty() {
        return EMPTY;
    }

    //================================================================================
    // Constructor
    //================================================================================

    private EmptyIterable() {
    }

    //================================================================================
    // iterable interface
    //================================================================================

    @Override public Iterator<T> iterator() {
        // Every call returns the same iterator; it can be shared because it holds no position or
        // other state.
        return EmptyIterator.INSTANCE;
    }

    //================================================================================
    // empty iterator
    //================================================================================

    public static class EmptyIterator<T> extends UnmodifiableIterator<T> {
        private static final Iterator INSTANCE = new EmptyIterator();

        private EmptyIterator() {}

        @Override public T next() {
            throw new NoSuchElementException();
        }

        @Override public boolean hasNext() {
            return false;
        }
    }
}
