/*
 * Converts any Number to Float via floatValue, keeping 24 significant bits.
 */
package com.calvarix.convert;

import com.calvarix.Converter;

public class FloatConverter implements Converter {

    @Override
    public Number convert(Number number) {
        return toFloat(number);
    }

    public Float toFloat(Number number) {
        return number.floatValue();
    }
}
