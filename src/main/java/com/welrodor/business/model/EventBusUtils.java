package com.welrodor.business.model;

/**
 * Event posted through EventBus; what tells subscribers which event it is (10003: payout account bound).
 */
public class EventBusUtils<T> {

    private T data;
    private int what;

    public EventBusUtils(T data, int what) {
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
