/*
 * Generic callback with hooks for delivered data plus an int action, error text and completion.
 */
package com.welrodor.business.presenter.myinterface;

public interface DataCallBack<T> {

    void dataBack(T list, int action);

    void errorBack(String error);

    void solve(String error);

    void finishBack();
}
