package com.calvarix.convert;

import com.calvarix.Converter;

import java.math.BigDecimal;
import java.math.BigInteger;

public class BigIntegerConverter implements Converter {

    @Override
    public Number convert(Number number) {
        return toBigInteger(number);
    }

    public BigInteger toBigInteger(Number number) {
        // A BigInteger is taken as it is and a BigDecimal's fraction truncated; other numbers go
        // through long, so fractions are truncated and a double beyond its range does not survive.
        if (number instanceof BigInteger) {
            return (BigInteger) number;
        }
        if (number instanceof BigDecimal) {
            return ((BigDecimal) number).toBigInteger();
        }
        return new BigInteger(Long.valueOf(number.longValue()).toString());
    }
}
