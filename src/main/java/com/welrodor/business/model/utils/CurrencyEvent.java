/*
 * An immutable event that carries a payload and an int code, which BBJPushReceive posts.
 */
package com.welrodor.business.model.utils;

public class CurrencyEvent<T> {

    private T data;
    private int what;

    public CurrencyEvent(T data, int what) {
        this.data = data;
        this.what = what;
    }

    public T getData() {
        return data;
    }

    public int getWhat() {
        return what;
    }
}
