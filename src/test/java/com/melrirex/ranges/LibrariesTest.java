/*
 * Tests for NumberChain, which keeps its result in the type of its first value, and for
 * FluentIterable filtering, counting and numeric ranges. Ranges are checked through a bounded
 * prefix read by take.
 */
package com.melrirex.ranges;

import com.calvarix.NumberChain;

import org.junit.Test;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class LibrariesTest {

    /**
     * Stops at n elements or at the iterator's end, whichever comes first.
     */
    private static <T> List<T> take(Iterable<T> iterable, int n) {
        List<T> out = new ArrayList<>();
        Iterator<T> it = iterable.iterator();
        while (out.size() < n && it.hasNext()) out.add(it.next());
        return out;
    }

    @Test
    public void numberChainKeepsTheTypeOfItsFirstValue() {
        // Each argument is cut to the chain's type before the step: 1.9 becomes 1 and 2.5 becomes
        // 2, so 2+1=3, 3×2=6 and 6+1=7.
        assertEquals(Integer.valueOf(7), new NumberChain<>(2).add(1.9).multiply(2.5).add(1).getValue());
        // Byte arithmetic wraps: 100+100=200 is stored as 200-256=-56.
        assertEquals(Byte.valueOf((byte) -56), new NumberChain<>((byte) 100).add(100).getValue());
        assertEquals(Double.valueOf(3.75), new NumberChain<>(1.5).multiply(2.5).getValue());
        assertEquals(new BigDecimal("7.5"), new NumberChain<>(new BigDecimal("2.5")).multiply(3).getValue());
        // BigDecimal stays exact, so 0.1+0.2 equals 0.3 with no binary rounding.
        assertEquals(new BigDecimal("0.3"), new NumberChain<>(new BigDecimal("0.1")).add(new BigDecimal("0.2")).getValue());
        BigInteger big = new BigInteger("100000000000000000000");
        assertEquals(big.add(BigInteger.ONE), new NumberChain<>(BigInteger.ONE).add(big).getValue());
        // A Number type the chain does not handle fails with ArithmeticException on the first
        // step.
        assertThrows(ArithmeticException.class, () -> new NumberChain<>(new AtomicInteger(1)).add(1));
    }

    @Test
    public void filterCountAndSize() {
        List<Integer> values = Arrays.asList(1, 2, 3, 4, 5, 6);
        assertEquals(6, FluentIterable.from(values).size());
        assertEquals(3, FluentIterable.from(values).count(v -> v % 2 == 0));
        assertEquals(Arrays.asList(2, 4, 6), take(FluentIterable.from(values).filter(v -> v % 2 == 0), 10));
        Iterator<Integer> evens = FluentIterable.from(values).filter(v -> v % 2 == 0).iterator();
        // hasNext can be called repeatedly without consuming an element, and next past the last
        // match throws.
        assertTrue(evens.hasNext());
        assertTrue(evens.hasNext());
        assertEquals(Integer.valueOf(2), evens.next());
        assertEquals(Integer.valueOf(4), evens.next());
        assertEquals(Integer.valueOf(6), evens.next());
        assertThrows(NoSuchElementException.class, evens::next);
        assertEquals(0, FluentIterable.from(values).count(v -> v > 6));
        assertEquals(0, FluentIterable.EMPTY.size());
        // The iterator of EMPTY refuses remove.
        assertThrows(UnsupportedOperationException.class, () -> FluentIterable.EMPTY.iterator().remove());
    }

    @Test
    public void rangesCountUpInTheTypeOfTheirStart() {
        // The second argument is the count and the third the step: 4 values from 5 by 2 give 5, 7,
        // 9, 11.
        assertEquals(Arrays.asList(5, 7, 9, 11), take(FluentIterable.rangeWithStep(5, 4, 2), 10));
        // Without a step the values rise by 1 in the start's type, so a double start yields
        // doubles.
        assertEquals(Arrays.asList(0.5, 1.5, 2.5), take(FluentIterable.range(0.5, 3), 10));
        assertEquals(3, FluentIterable.range(10L, 3).size());
        assertEquals(Arrays.asList(1, 2, 3), take(FluentIterable.INT_RANGE, 3));
        assertEquals(Arrays.asList(1L, 2L), take(FluentIterable.LONG_RANGE, 2));
        // A count of 0 gives an empty range.
        assertFalse(FluentIterable.range(1, 0).iterator().hasNext());
    }
}
