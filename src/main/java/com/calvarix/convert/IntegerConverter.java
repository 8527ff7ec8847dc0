/*
 * Converts any Number to Integer via intValue; Long 2^32 + 5 becomes 5, and doubles are truncated.
 */
package com.calvarix.convert;

import com.calvarix.Converter;

public class IntegerConverter implements Converter {

    @Override
    public Number convert(Number number) {
        return toInteger(number);
    }

    public Integer toInteger(Number number) {
        return number.intValue();
    }
}
