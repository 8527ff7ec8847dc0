/*
 * A raw Iterable that also reports its element count; FluentIterable.size uses this count instead
 * of iterating.
 */
package com.melrirex.iterables;

public interface SizedIterable extends Iterable {
    int size();
}
