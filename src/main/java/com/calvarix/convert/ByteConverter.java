/*
 * Narrows any Number to Byte via byteValue, so Integer 300 becomes 44.
 */
package com.calvarix.convert;

import com.calvarix.Converter;

public class ByteConverter implements Converter {

    @Override
    public Number convert(Number number) {
        return toByte(number);
    }

    public Byte toByte(Number number) {
        return number.byteValue();
    }
}
