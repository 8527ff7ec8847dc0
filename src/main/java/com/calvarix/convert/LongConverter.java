/*
 * Converts any Number to Long via longValue, so fractions are truncated toward zero.
 */
package com.calvarix.convert;

import com.calvarix.Converter;

public class LongConverter implements Converter {

    @Override
    public Number convert(Number number) {
        return toLong(number);
    }

    public Long toLong(Number number) {
        return number.longValue();
    }
}
