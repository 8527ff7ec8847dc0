/*
 * Turns any Number into the one Number type this converter serves.
 */
package com.calvarix;

public interface Converter<X extends Number> {
    X convert(Number number);
}
