package com.calvarix.convert;

import com.calvarix.Converter;

import java.math.BigInteger;

public class BigIntegerConverter implements Converter {

    @Override
    public Number convert(Number number) {
        return toBigInteger(number);
    }

    public BigInteger toBigInteger(Number number) {
        // Goes through long, so fractions are truncated and larger values do not survive.
        return new BigInteger(Long.valueOf(number.longValue()).toString());
    }
}
