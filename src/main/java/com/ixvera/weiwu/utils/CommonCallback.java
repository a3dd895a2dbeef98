/*
 * Single-method generic callback; FaBuFragment, for example, receives a picked File through it.
 */
package com.ixvera.weiwu.utils;

/**
 * 通用回调
 */
public interface CommonCallback<T> {
    void callback(T bean);
}
