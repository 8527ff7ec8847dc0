/*
 * Keeps one shared map from number class to the Arithmetic that handles it, filled on first
 * request with eight JDK number types. A lookup tries the exact class first, then any registered
 * class the requested type is assignable to, and throws ArithmeticException if neither matches.
 */
package com.calvarix.arithmetic;

import com.calvarix.Arithmetic;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class ArithmeticRegistry {
    private static ArithmeticRegistry instance;

    private final Map<Class<?>, Arithmetic<?>> arithmetics = new HashMap<Class<?>, Arithmetic<?>>();

    public static ArithmeticRegistry getInstance() {
        if (instance == null) {
            instance = new ArithmeticRegistry();
        }
        return instance;
    }

    private ArithmeticRegistry() {
        arithmetics.put(Short.class, new ShortArithmetic());
        arithmetics.put(Byte.class, new ByteArithmetic());
        arithmetics.put(Integer.class, new IntegerArithmetic());
        arithmetics.put(Long.class, new LongArithmetic());
        arithmetics.put(Float.class, new FloatArithmetic());
        arithmetics.put(Double.class, new DoubleArithmetic());
        arithmetics.put(BigInteger.class, new BigIntegerArithmetic());
        arithmetics.put(BigDecimal.class, new BigDecimalArithmetic());
    }

    @SuppressWarnings("unchecked")
    public <X extends Number> Arithmetic<X> arithmeticFor(Class<X> type) {
        // An exact match covers the registered classes, e.g. Integer.class maps straight to
        // IntegerArithmetic.
        Arithmetic<X> arithmetic = (Arithmetic<X>) arithmetics.get(type);

        if (arithmetic == null) {
            // fall back to an arithmetic registered for a supertype
            for (Map.Entry<Class<?>, Arithmetic<?>> arithmeticEntry : arithmetics.entrySet()) {
                // The wrapper classes are final, but BigInteger and BigDecimal are not, so a
                // subclass of BigDecimal has no exact entry and is served here by
                // BigDecimalArithmetic.
                if (arithmeticEntry.getKey().isAssignableFrom(type)) {
                    return (Arithmetic<X>) arithmeticEntry.getValue();
                }
            }
            // Reached for types such as AtomicInteger, which extend Number but none of the
            // registered classes.
            throw new ArithmeticException("No operations for class " + type + " found!");
        }

        return arithmetic;
    }
}
