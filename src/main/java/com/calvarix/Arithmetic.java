/*
 * Binary add and multiply over one Number type, picked per class by a registry.
 */
package com.calvarix;

public interface Arithmetic<X extends Number> {
    X add(X a, X b);

    X multiply(X a, X b);
}
