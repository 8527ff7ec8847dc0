/*
 * Holds a mutable number of one fixed runtime class and updates it in place by adding or
 * multiplying other numbers, each first converted to that class. The converter and arithmetic for
 * the class are looked up from the two registries on first use and then cached in transient
 * fields. Each operation returns the same instance so calls can be chained.
 */
package com.calvarix;

import com.calvarix.arithmetic.ArithmeticRegistry;
import com.calvarix.convert.ConverterRegistry;

public class NumberChain<X extends Number> {
    private transient Converter<X> converter;
    private transient Arithmetic<X> operations;
    private Class<X> type;
    private X value;

    public NumberChain(X value) {
        // The runtime class of the first value fixes the type for every later lookup, so a chain
        // started with an Integer stays Integer.
        this.type = (Class<X>) value.getClass();
        this.value = value;
    }

    public X getValue() {
        return value;
    }

    public <A extends Number> NumberChain<X> add(A toAdd) {
        value = operations().add(value, convert(toAdd));
        return this;
    }

    public <A extends Number> NumberChain<X> multiply(A toMultiply) {
        value = operations().multiply(value, convert(toMultiply));
        return this;
    }

    private X convert(Number number) {
        if (converter == null) {
            converter = ConverterRegistry.getInstance().converterFor(type);
        }
        return converter.convert(number);
    }

    @SuppressWarnings("unchecked")
    private Arithmetic<X> operations() {
        if (operations == null) {
            operations = ArithmeticRegistry.getInstance().arithmeticFor(type);
        }
        return operations;
    }
}
