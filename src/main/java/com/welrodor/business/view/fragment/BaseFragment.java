/*
 * Gives the app's fragments a shared base. It inflates and binds a layout once, then runs the
 * subclass hooks initView, initData and initListener in that order, and it forwards clicks to
 * onMyOnclick. Its get and post methods send an xUtils request and parse the JSON reply. They
 * report back through getOnSuccess, getOnError and getOnFinish, passing the caller's order number
 * so one fragment can tell several requests apart. A reply code of 2000 or above is treated as a
 * failure, and a login-expired message clears the stored user and returns to the login screen.
 */
package com.welrodor.business.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.welrodor.business.model.utils.ActivityGroupUtils;
import com.welrodor.business.model.utils.Debug;
import com.welrodor.business.model.utils.DialogUtils;
import com.welrodor.business.model.utils.PreferencesUtils;
import com.welrodor.business.model.utils.Tools;
import com.welrodor.business.presenter.HttpResponseHandler;
import com.welrodor.business.presenter.NetMessage;
import com.welrodor.business.presenter.myinterface.DataCallBack;
import com.welrodor.business.view.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the text, spinner and data callback interfaces with empty bodies, so subclasses can
 * register this as a listener and override only what they use.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, TextWatcher, DataCallBack, AdapterView.OnItemSelectedListener {
    /**
     * Taken from the host activity in onCreateView; it is null until then.
     */
    private Context context;
    private LayoutInflater mInflater;
    protected ImmersionBar mImmersionBar;

    public PreferencesUtils preferencesUtils;
    /**
     * Overwritten by every parsed reply from get or post.
     */
    private JSONObject jsonObject = null;
    /**
     * Cached root view. Once it is set, later onCreateView calls return it unchanged and skip
     * binding and every init hook.
     */
    private View view;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            context = getActivity();
            mInflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the root element's layout attributes have no parent
            // to apply to.
            view = inflater.inflate(getLayout(), null);
            preferencesUtils = PreferencesUtils.get(context);
            // xUtils injection and ButterKnife binding both run on this view before initView, so
            // fields marked for either are filled when the subclass reads them.
            x.view().inject(this, view);
            unbinder = ButterKnife.bind(this, view);
            if (isImmersionBarEnabled()) initImmersionBar();
            initView(view);
            // initData runs after initView so the views it uses are already bound and configured.
            initData();
            initListener();
        }
        return view;
    }

    // 获取 Layout
    protected abstract int getLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View view) {
        onMyOnclick(view);
    }

    //控件点击事件
    protected abstract void onMyOnclick(View view);

    protected void initListener() {

    }

    protected void showInfo(String info) {
        Tools.ShowInfo(context, info);
    }

    public void startNewActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startNewActivity(Class<?> cls, String data) {
        startActivity(new Intent(getActivity(), cls).putExtra("data", data));

    }

    public void get(final RequestParams params, boolean isShow, final int order) {
        // The dialog is shown only when isShow is true, but onFinish dismisses the dialog after
        // every request.
        if (isShow) DialogUtils.showWithStatus(context, "加载中，请稍后");
        x.http().get(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(NetMessage message) {
                Log.e("发送请求", "请求参数：" + params.toString());
                Debug.logE("发送请求", "请求结果：" + message.getJson());
                try {
                    jsonObject = new JSONObject(message.getJson());
                    // A code below 2000 counts as success; for example 1000 goes to getOnSuccess
                    // and 2001 to the error branch. A reply without a data field still reaches
                    // getOnSuccess, but with an empty string.
                    if (jsonObject.getInt("code") < 2000) {
                        try {
                            getOnSuccess(jsonObject.getString("data"), order);
                        } catch (JSONException e1) {
                            getOnSuccess("", order);
                            e1.printStackTrace();
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        // The message is shown only when it is non-empty, shorter than 50
                        // characters and not the literal text null. A 60-character message is not
                        // shown, but getOnError below still runs.
                        if (msg.length() < 50 && !TextUtils.isEmpty(msg) && !msg.equals("null")) {
                            showInfo(msg);
                        }
                        // On the login-expired message, a one-second delayed task clears userInfo,
                        // finishes the activities tracked by ActivityGroupUtils, opens the login
                        // screen and stops push. getOnError below has already run by then.
                        if (jsonObject.getString("msg").equals("登陆过期")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    preferencesUtils.putObject("userInfo", null);
                                    ActivityGroupUtils.finishAllActivity();
                                    startNewActivity(LoginActivity.class);
                                    JPushInterface.stopPush(getActivity());
                                }
                            }, 1000);
                        }
                        // Passes the whole reply JSON to getOnError, not just the message.
                        getOnError(message.getJson(), order);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Passes an empty string, so a non-empty data argument in getOnError always comes
                // from a server error reply.
                getOnError("", order);
                Debug.logE("发送请求", "失败：" + throwable.toString());

                // Shows one of two toasts depending on whether the device reports a network
                // connection.
                if (!Tools.isNetworkAvailable(context)) {
                    Tools.ShowInfo(context, "当前网络不可用");
                } else {
                    Tools.ShowInfo(context, "获取失败请稍后再试");
                }

            }

            @Override
            public void onFinish() {
                // Subclasses override getOnFinish to stop their refresh and load-more animations.
                DialogUtils.disMissDialog();
                getOnFinish();
            }
        });

    }

    /**
     * The default hooks do nothing; order is the number the caller gave to get or post.
     */
    public void getOnSuccess(String data, int order) {

    }

    public void getOnFinish() {

    }

    public void getOnError(String data, int order) {

    }

    /**
     * Handles replies the same way as get but sends a POST. Its login-expired task clears the user
     * and opens login without calling JPushInterface.stopPush.
     */
    public void post(final RequestParams params, boolean isShow, final int order) {
        if (isShow) DialogUtils.showWithStatus(context, "加载中，请稍后");
        x.http().post(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(NetMessage message) {
                Log.e("发送请求", "请求参数:" + params);
                Debug.logE("发送请求", "请求结果：" + message.getJson());
                try {
                    jsonObject = new JSONObject(message.getJson());
                    if (jsonObject.getInt("code") < 2000) {
                        try {
                            getOnSuccess(jsonObject.getString("data"), order);
                        } catch (JSONException e1) {
                            getOnSuccess("", order);

                            e1.printStackTrace();
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        if (msg.length() < 50 && !TextUtils.isEmpty(msg) && !msg.equals("null")) {
                            showInfo(msg);
                        }
                        if (jsonObject.getString("msg").equals("登陆过期")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    preferencesUtils.putObject("userInfo", null);
                                    ActivityGroupUtils.finishAllActivity();
                                    startNewActivity(LoginActivity.class);
                                }
                            }, 1000);
                        }
                        getOnError(message.getJson(), order);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                getOnError("", order);
                Debug.logE("发送请求", "失败：" + throwable.toString());

                if (!Tools.isNetworkAvailable(context)) {
                    Tools.ShowInfo(context, "当前网络不可用");
                } else {
                    Tools.ShowInfo(context, "获取失败请稍后再试");
                }

            }

            @Override
            public void onFinish() {
                DialogUtils.disMissDialog();
                getOnFinish();
            }
        });

    }

    @Override
    public void dataBack(Object data, int order) {

    }

    @Override
    public void solve(String result) {

    }

    @Override
    public void errorBack(String error) {

    }

    @Override
    public void finishBack() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is set only in onCreateView, so this relies on the view having been created.
        unbinder.unbind();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the bar settings each time the fragment is shown again through show or hide.
        if (!hidden && mImmersionBar != null) {
            mImmersionBar.init();
        }
    }

    public boolean stringIsEmpty(String text) {
        // Returns true for null or for the empty string; whitespace-only text counts as not empty.
        return "".equals(text) || text == null;
    }

    /**
     * Subclasses return false to skip initImmersionBar in onCreateView.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void initImmersionBar() {
        // The bar is built on the host activity, so getActivity must be non-null when this runs.
        mImmersionBar = ImmersionBar.with(getActivity());
        mImmersionBar
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }
}
