/*
 * Exact decimal add and multiply; the product's scale is the sum of the operand scales, e.g. 1.5 ×
 * 2.0 = 3.00.
 */
package com.calvarix.arithmetic;

import com.calvarix.Arithmetic;

import java.math.BigDecimal;

public class BigDecimalArithmetic implements Arithmetic<BigDecimal> {
    @Override
    public BigDecimal add(BigDecimal a, BigDecimal b) {
        return a.add(b);
    }

    @Override
    public BigDecimal multiply(BigDecimal a, BigDecimal b) {
        return a.multiply(b);
    }
}
