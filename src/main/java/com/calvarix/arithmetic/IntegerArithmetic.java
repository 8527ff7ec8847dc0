/*
 * Integer add and multiply on unboxed ints; overflow wraps, e.g. Integer.MAX_VALUE + 1 gives
 * Integer.MIN_VALUE.
 */
package com.calvarix.arithmetic;

import com.calvarix.Arithmetic;

public class IntegerArithmetic implements Arithmetic<Integer> {

    @Override
    public Integer add(Integer a, Integer b) {
        return a + b;
    }

    @Override
    public Integer multiply(Integer a, Integer b) {
        return a * b;
    }
}
