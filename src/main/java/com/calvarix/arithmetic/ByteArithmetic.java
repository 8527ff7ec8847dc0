/*
 * Byte add and multiply are computed in int and cast back, so results wrap: 100 + 100 gives -56.
 */
package com.calvarix.arithmetic;

import com.calvarix.Arithmetic;

public class ByteArithmetic implements Arithmetic<Byte> {
    @Override
    public Byte add(Byte a, Byte b) {
        return (byte) (a + b);
    }

    @Override
    public Byte multiply(Byte a, Byte b) {
        return (byte) (a * b);
    }
}
