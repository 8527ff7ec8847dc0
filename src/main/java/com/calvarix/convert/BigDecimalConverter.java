package com.calvarix.convert;

import com.calvarix.Converter;

import java.math.BigDecimal;
import java.math.BigInteger;

public class BigDecimalConverter implements Converter {

    @Override
    public Number convert(Number number) {
        return toBigDecimal(number);
    }

    public BigDecimal toBigDecimal(Number number) {
        // A BigDecimal or BigInteger is taken exactly; other numbers go through double, so long
        // values over 2^53 are not exact.
        if (number instanceof BigDecimal) {
            return (BigDecimal) number;
        }
        if (number instanceof BigInteger) {
            return new BigDecimal((BigInteger) number);
        }
        return new BigDecimal(number.doubleValue());
    }
}
