package com.pelbelia.common.interfaces;

/**
 * Hands back one value.
 */
public interface CommonCallback<T> {
    void callback(T bean);
}
