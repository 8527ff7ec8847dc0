/*
 * Long add and multiply on unboxed longs; results wrap silently on overflow.
 */
package com.calvarix.arithmetic;

import com.calvarix.Arithmetic;

public class LongArithmetic implements Arithmetic<Long> {
    @Override
    public Long add(Long a, Long b) {
        return a + b;
    }

    @Override
    public Long multiply(Long a, Long b) {
        return a * b;
    }
}
