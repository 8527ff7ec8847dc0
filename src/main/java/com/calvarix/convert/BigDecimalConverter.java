package com.calvarix.convert;

import com.calvarix.Converter;

import java.math.BigDecimal;

public class BigDecimalConverter implements Converter {

    @Override
    public Number convert(Number number) {
        return toBigDecimal(number);
    }

    public BigDecimal toBigDecimal(Number number) {
        // Goes through double, so long values over 2^53 and decimal fractions are not exact.
        return new BigDecimal(number.doubleValue());
    }
}
