/*
 * Keeps one shared map from number class to the Converter that produces that class, filled on
 * first request with eight JDK number types. Unlike the arithmetic registry, lookup is by exact
 * class only. Any other class gets an ArithmeticException rather than a fallback.
 */
package com.calvarix.convert;

import com.calvarix.Converter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class ConverterRegistry {
    private static ConverterRegistry instance;

    private final Map<Class<?>, Converter<?>> converters = new HashMap<Class<?>, Converter<?>>();

    public static ConverterRegistry getInstance() {
        if (instance == null) {
            instance = new ConverterRegistry();
        }
        return instance;
    }

    private ConverterRegistry() {
        converters.put(Short.class, new ShortConverter());
        converters.put(Byte.class, new ByteConverter());
        converters.put(Integer.class, new IntegerConverter());
        converters.put(Long.class, new LongConverter());
        converters.put(Float.class, new FloatConverter());
        converters.put(Double.class, new DoubleConverter());
        converters.put(BigInteger.class, new BigIntegerConverter());
        converters.put(BigDecimal.class, new BigDecimalConverter());
    }

    @SuppressWarnings("unchecked")
    public <X extends Number> Converter<X> converterFor(Class<X> type) {
        Converter<X> converter = (Converter<X>) converters.get(type);

        if (converter == null) {
            // Only the exact registered classes pass, so AtomicLong, or a subclass of BigDecimal,
            // ends here and a NumberChain over such a value throws on its first add or multiply.
            throw new ArithmeticException("No converter for class " + type + " found!");
        }

        return converter;
    }
}
