/*
 * A yes-or-no test on one value, used to filter iterables.
 */
package com.melrirex.predicate;

public interface Predicate<T> {
    boolean apply(T input);
}
