package com.welrodor.business.model;

import com.welrodor.business.model.utils.CurrencyEvent;

/**
 * Event posted through EventBus; what tells subscribers which event it is (10003: payout account bound).
 */
public class EventBusUtils<T> extends CurrencyEvent<T> {

    public EventBusUtils(T data, int what) {
        super(data, what);
    }
}
