/*
 * Float add and multiply on unboxed values, rounded to float; overflow gives infinity rather than
 * an exception.
 */
package com.calvarix.arithmetic;

import com.calvarix.Arithmetic;

public class FloatArithmetic implements Arithmetic<Float>  {

    @Override
    public Float add(Float a, Float b) {
        return a + b;
    }

    @Override
    public Float multiply(Float a, Float b) {
        return a * b;
    }
}
