/*
 * Arbitrary-precision integer add and multiply, so results never overflow and the immutable
 * operands are left unchanged.
 */
package com.calvarix.arithmetic;

import com.calvarix.Arithmetic;

import java.math.BigInteger;

public class BigIntegerArithmetic implements Arithmetic<BigInteger> {
    @Override
    public BigInteger add(BigInteger a, BigInteger b) {
        return a.add(b);
    }

    @Override
    public BigInteger multiply(BigInteger a, BigInteger b) {
        return a.multiply(b);
    }
}
