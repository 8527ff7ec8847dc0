/*
 * Holds a wrapped Iterable and delegates iteration to it; the field is protected and not final, so
 * subclasses read it directly.
 */
package com.melrirex.ranges;

import java.util.Iterator;

public class IterableBase<T> implements Iterable<T> {
    protected Iterable<T> iterable;

    IterableBase(Iterable<T> iterable) {
        this.iterable = iterable;
    }

    @Override public Iterator<T> iterator() {
        return iterable.iterator();
    }
}
