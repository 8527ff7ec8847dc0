/*
 * Converts any Number to Short via shortValue; Integer 70000 becomes 4464.
 */
package com.calvarix.convert;

import com.calvarix.Converter;

public class ShortConverter implements Converter {

    @Override
    public Number convert(Number number) {
        return toShort(number);
    }

    public Short toShort(Number number) {
        return number.shortValue();
    }
}
