/*
 * Short add and multiply are done in int and then cast, so results wrap: 200 * 200 gives -25536.
 */
package com.calvarix.arithmetic;

import com.calvarix.Arithmetic;

public class ShortArithmetic implements Arithmetic<Short> {

    @Override
    public Short add(Short a, Short b) {
        return (short) (a + b);
    }

    @Override
    public Short multiply(Short a, Short b) {
        return (short) (a * b);
    }
}
