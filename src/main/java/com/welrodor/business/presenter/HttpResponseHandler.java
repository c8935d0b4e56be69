/*
 * Adapts the xUtils string callback to three abstract hooks: a successful body is wrapped in a
 * NetMessage, errors drop the isOnCallback flag, cancellation is ignored, and completion calls
 * onFinish.
 */
package com.welrodor.business.presenter;

import org.xutils.common.Callback;

public abstract class HttpResponseHandler implements Callback.CommonCallback<String> {

    @Override
    public void onSuccess(String result) {
        onSuccess(new NetMessage(result));
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        onError(ex);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        onFinish();
    }

    public abstract void onSuccess(NetMessage result);

    public abstract void onFinish();

    public abstract void onError(Throwable throwable);
}
