/*
 * Base for iterators that refuse removal: remove always throws UnsupportedOperationException, and
 * subclasses supply hasNext and next.
 */
package com.melrirex.iterables;

import java.util.Iterator;

public abstract class UnmodifiableIterator<T> implements Iterator<T> {
    @Override public void remove() {
        throw new UnsupportedOperationException("You can't remove anything from  this iterable");
    }
}
