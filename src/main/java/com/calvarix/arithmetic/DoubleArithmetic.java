/*
 * Double add and multiply on unboxed values; overflow gives infinity, and a null operand throws
 * NullPointerException.
 */
package com.calvarix.arithmetic;

import com.calvarix.Arithmetic;

public class DoubleArithmetic implements Arithmetic<Double> {

    @Override
    public Double add(Double a, Double b) {
        return a + b;
    }

    @Override
    public Double multiply(Double a, Double b) {
        return a * b;
    }
}
