/*
 * Converts any Number to Double via doubleValue; long values above 2^53 may lose precision.
 */
package com.calvarix.convert;

import com.calvarix.Converter;

public class DoubleConverter implements Converter {

    @Override
    public Number convert(Number number) {
        return toDouble(number);
    }

    public Double toDouble(Number number) {
        return number.doubleValue();
    }
}
