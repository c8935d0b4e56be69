/*
 * Provides a base screen for the app's activities: it puts each subclass layout under a shared top
 * bar, runs a fixed set-up sequence, and wraps navigation, image cropping, OSS image upload and
 * xUtils HTTP calls. onCreate inflates activity_base, wires the top bar, adds the subclass layout
 * from getLayout(), binds ButterKnife, and then calls initView, initData and initListener in that
 * order. Network and upload results come back through the overridable getOnSuccess, getOnError and
 * getOnFinish hooks. Each hook gets the caller's order number, so one screen can tell several
 * requests apart.
 */
package com.welrodor.business.view.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gyf.barlibrary.ImmersionBar;
import com.welrodor.business.MyApplication;
import com.welrodor.business.R;
import com.welrodor.business.model.utils.ActivityGroupUtils;
import com.welrodor.business.model.utils.Debug;
import com.welrodor.business.model.utils.DialogUtils;
import com.welrodor.business.model.utils.PreferencesUtils;
import com.welrodor.business.model.utils.SizeUtils;
import com.welrodor.business.model.utils.Tools;
import com.welrodor.business.presenter.HttpResponseHandler;
import com.welrodor.business.presenter.NetMessage;
import com.welrodor.business.presenter.myinterface.DataCallBack;
import com.welrodor.business.view.dialog.CommonDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Subclasses supply getLayout, initView and initData. Every listener interface it implements has
 * an empty default here, so a subclass overrides only the callbacks it needs and can pass itself
 * as the listener.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
        TextWatcher, DataCallBack, AdapterView.OnItemSelectedListener,
        CommonDialog.DialogClickListener, TextView.OnEditorActionListener {

    /**
     * Public, but never assigned here; it stays null unless a subclass sets it.
     */
    public BluetoothAdapter mAdapter;//蓝牙适配器
    public SizeUtils sizeUtils;
    /**
     * context and activity both hold this instance and are set at the start of init. This makes
     * getContext() and getActivity() usable from inner classes and from subclasses.
     */
    private Context context;
    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * This container holds the top bar from activity_base, and each subclass's own layout is added
     * to it after the bar.
     */
    private LinearLayout contentLayout;
    private LinearLayout.LayoutParams layoutParams;

    public PreferencesUtils preferencesUtils;//SharedPreferences工具

    private RelativeLayout rlTopBar;
    private ImageView imgBack;
    private TextView tvRight;
    private TextView tvTitle;
    private ImageView imgTitle;
    private TextView tvLeft;
    private ImageView imgLeft;
    private ImageView imRight;
    private TextView tvRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout has to be set before init(), because init() looks up content_layout and
        // the top-bar views inside it.
        setContentView(R.layout.activity_base);
        init();
    }

    private void init() {
        context = this;
        activity = this;
        sizeUtils = new SizeUtils(activity);

        // Registers this activity in the shared group so that the expired-login path can close
        // every screen at once through finishAllActivity.
        ActivityGroupUtils.addActivity(this);
        preferencesUtils = PreferencesUtils.get(this);

        //初始化状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.main_color) //设置状态栏颜色
                .init();

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        layoutInflater = LayoutInflater.from(this);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The bar must be wired before initView runs, since subclasses call setTitle and the other
        // bar methods there and would hit null fields otherwise.
        initTitleBar();//初始化顶部栏

        // Inflating with a null parent drops the root LayoutParams set in the subclass XML. The
        // MATCH_PARENT params passed here replace them, so the child fills the space below the
        // bar.
        contentLayout.addView(layoutInflater.inflate(getLayout(), null), layoutParams);

        // Binding only after the subclass layout is attached lets ButterKnife find the @BindView
        // views in that layout.
        ButterKnife.bind(this);
        
        initView();
        initData();
        initListener();   
    }

    /**
     * 初始化顶部栏
     */
    public void initTitleBar() {
        // top_bar is looked up inside contentLayout before the child layout is added, so it comes
        // from activity_base itself.
        rlTopBar = (RelativeLayout) contentLayout.findViewById(R.id.top_bar);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgTitle = (ImageView) findViewById(R.id.img_title);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        imRight = (ImageView) findViewById(R.id.img_right);
        tvRead = (TextView) findViewById(R.id.tv_unread_massage);
        // Only the back arrow is routed to this class's onClick. The other bar buttons get their
        // listeners from the show* methods.
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                Tools.hideSoftInput(getActivity());
                finish();
                break;
        }
    }

    /**
     * 设置主题
     *
     * @param resId 资源
     */
    public void setTitle(int resId) {
        // Unlike setTitle(String), this only changes the text and leaves the visibility of the bar
        // and its buttons as it was.
        tvTitle.setText(getString(resId));
    }

    /**
     * 设置主题
     *
     * @param titleTx 主题文字
     */
    public void setTitle(String titleTx) {
        // Resets the bar to a plain text title with a back arrow: the right image is hidden and
        // the right text is made invisible. Call any showTitleRightBt or showImageRight after
        // this, not before, or this call will hide them again.
        showTitleBar();
        hideImageRight();
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setText(titleTx);
        imgTitle.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
    }

    /**
     * 设置主题且左侧不显示
     */
    public void setTitleWithOutLeft(String titleTx) {
        showTitleBar();
        hideImageRight();
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setText(titleTx);
        imgTitle.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the arrow's space, so the title does not shift
        // sideways.
        imgBack.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置标题且返回按钮位置不变，高度为40
     */
    public void setTitleWithHeight(String titleTx) {
        showTitleBar();
        hideImageRight();
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setText(titleTx);
        imgTitle.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = rlTopBar.getLayoutParams();
        // Converts 40 dp to pixels for the current screen. For example, at density 3.0 this gives
        // 120 px.
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        rlTopBar.setLayoutParams(params);
    }

    public void hideRead() {
        tvRead.setVisibility(View.GONE);
    }

    public void showRead() {
        tvRead.setVisibility(View.VISIBLE);
    }

    /**
     * 白色背景
     */
    public void setTopBgWhite() {
        rlTopBar.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setTextColor(getResources().getColor(R.color.text_color_deep_black));
        tvRight.setTextColor(getResources().getColor(R.color.text_color_deep_black));

    }

    /**
     * 显示标题栏
     */
    public void showTitleBar() {
        if (rlTopBar.getVisibility() != View.VISIBLE) {
            rlTopBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {
        if (rlTopBar.getVisibility() != View.GONE) {
            rlTopBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题为图片
     */
    public void showImageTitle() {
        showTitleBar();
        hideImageRight();
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setVisibility(View.GONE);
        imgTitle.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
    }

    /**
     * 标题左侧显示文字
     *
     * @param str 按钮文字
     */
    public void showLeftText(String str) {
        // The back arrow is hidden here, so tvLeft takes its place. Its clicks go to this
        // activity's onClick, which does nothing for tv_left unless a subclass handles that id.
        imgBack.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(str);
        tvLeft.setOnClickListener(this);
    }

    /**
     * 标题左侧显示文字
     *
     * @param str      按钮文字
     * @param btClick 点击事件
     */
    public void showLeftText(String str, View.OnClickListener btClick) {
        imgBack.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(str);
        tvLeft.setOnClickListener(btClick);
    }

    /**
     * 标题左侧显示图片按钮
     *
     * @param res 图片资源
     * @param btClick 点击事件
     */
    public void showImageLeft(int res, View.OnClickListener btClick) {
        // Hides both the back arrow and the left text, so only the image button shows on the left.
        tvLeft.setVisibility(View.GONE);
        imgBack.setVisibility(View.GONE);
        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setImageResource(res);
        imgLeft.setOnClickListener(btClick);
    }

    /**
     * 隐藏标题栏返回按钮
     */
    public void hideTitleBackBt() {
        imgBack.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏标题栏右侧按钮
     */
    public void hideTitleRight() {
        tvRight.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏标题栏右侧按钮图片
     */
    public void hideImageRight() {
        imRight.setVisibility(View.GONE);
    }

    /**
     * 显示标题栏右侧按钮
     *
     * @param resId 按钮文字
     * @see #showTitleRightBt(String, View.OnClickListener)
     */
    public void showTitleRightBt(int resId) {
        // Shows the text but sets no listener, and leaves the right image as it is.
        tvRight.setText(getString(resId));
        tvRight.setVisibility(View.VISIBLE);
    }

    /**
     * 显示标题栏右侧按钮
     *
     * @param btText  按钮文字
     * @param btClick 点击事件
     * @see #showTitleRightBt(int)
     */
    public void showTitleRightBt(String btText, View.OnClickListener btClick) {
        tvRight.setText(btText);
        tvRight.setVisibility(View.VISIBLE);
        imRight.setVisibility(View.GONE);
        tvRight.setOnClickListener(btClick);
    }

    /**
     * 显示标题栏右侧图片按钮
     *
     * @param res     图片资源
     * @param btClick 点击事件
     * @see #showTitleRightBt(String, View.OnClickListener)
     */
    public void showImageRight(int res, View.OnClickListener btClick) {
        // GONE on the text lets the image take the right slot. The text and the image are never
        // shown together by these methods.
        tvRight.setVisibility(View.GONE);
        imRight.setImageResource(res);
        imRight.setVisibility(View.VISIBLE);
        imRight.setOnClickListener(btClick);
    }

    /**
     * 显示标题栏右侧图片按钮
     *
     * @param res     图片资源
     * @see #showTitleRightBt(String, View.OnClickListener)
     */
    public void showImageRight(int res) {
        tvRight.setVisibility(View.GONE);
        imRight.setImageResource(res);
        imRight.setVisibility(View.VISIBLE);
    }

    /**
     * 显示提示信息
     *
     * @param info 信息文字
     */
    public void showInfo(String info) {
        // Goes through getContext(), which is only set after init() has run, so call it from
        // onCreate onward.
        Tools.ShowInfo(getContext(), info);
    }

    /**
     * 打开新的activity
     *
     * @see #startNewActivityForResult(Class)
     */
    public void startNewActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 打开新的activity
     *
     * @param data 传递过去的数据,key为"data"
     * @see #startNewActivityForResult(Class)
     */
    public void startNewActivity(Class<?> cls, String data) {
        Intent intent = new Intent(this, cls);
        // The receiver reads this with getStringExtra("data").
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * 打开新的activity
     *
     * @param data 传递过去的数据,key为"data"
     * @param type 传递过去的类型,key为"type"
     * @see #startNewActivityForResult(Class)
     */
    public void startNewActivity(Class<?> cls, String data, String type) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    public void startNewActivity(Class<?> cls, String data, String newData, String type) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        // The second string travels under the key "status", not "data", so the receiver must read
        // it by that name.
        intent.putExtra("status", newData);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 跳转到其他activity并携带数据
     *
     * @param data key名为"data"
     */
    public void startNewActivityWithData(Class<?> cls, String data) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    public void startNewActivityWithData(Class<?> cls, int data) {
        Intent intent = new Intent(this, cls);
        // This puts an int under the same key "data" that other overloads use for strings. The
        // receiver must call getIntExtra for it, because getStringExtra would return null.
        intent.putExtra("data", data);
        startActivity(intent);
    }

    public void startNewActivityWithDataAndTitle(Class<?> cls, String data, String title) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * 跳转到其他activity并携带数据
     *
     * @param data        key名为"data"
     * @param requestCode 请求码
     */
    public void startNewActivityWithData(Class<?> cls, String data, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        // The result comes back to onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode);
    }

    public void startNewActivityWithData(Class<?> cls, int data, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        startActivityForResult(intent, requestCode);
    }

    public void startNewActivityWithData(Class<?> cls, String data, String value,
                                         int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        // The second string travels under the key "value".
        intent.putExtra("value", value);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转其他activity并期望此activity在其他activity关掉后有所回应
     *
     * @param requestCode 返回码
     */
    public void startNewActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * 跳转其他activity并期望此activity在其他activity关掉后有所回应,请求码为100
     */
    public void startNewActivityForResult(Class<?> cls) {
        // Always uses request code 100, so onActivityResult has to check for 100 when this
        // overload is used.
        startActivityForResult(new Intent(this, cls), 100);
    }


    /**
     * 跳转其他activity并期望此activity在其他activity关掉后有所回应
     *
     * @param data        携带的数据
     * @param requestCode 返回码
     */
    public void startNewActivityForResultWithData(Class<?> cls, String data, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        startActivityForResult(intent, requestCode);
    }

    /**
     * An empty hook that runs last in init(), after initView and initData, for a subclass to
     * attach listeners.
     */
    public void initListener() {
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 必须要做的初始化工作
     */
    protected abstract int getLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    public boolean stringIsEmpty(String s) {
        // Returns true for null or "", but false for whitespace such as " ". The equals call is
        // done on the literal first, so a null s gives false there rather than an exception.
        return "".equals(s) || s == null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * oss上传图片
     */
    public void loadImage(final Activity activity, final String path, final int order) {
        // Uses the activity passed in for the dialog and the toasts, while the result hook runs on
        // this instance.
        DialogUtils.showWithStatus(activity, "正在上传图片");
        // The key is the millisecond time followed by a random integer from 0 to 999999, with no
        // padding. For example, 1234567890123 and 4567 give "12345678901234567.jpg".
        final String key = String.valueOf(System.currentTimeMillis()) + (int) (Math.random() * (1000000)) + ".jpg";
        Debug.logI("oss", "key" + key);
        // The object is stored under the "image/" prefix. The key passed to getOnSuccess does not
        // include that prefix.
        final PutObjectRequest put = new PutObjectRequest("example-bucket", "image/" + key, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Debug.logI("ossA", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        MyApplication.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Debug.logI("oss", "上传成功" + key);
                // getOnSuccess is posted through runOnUiThread so that subclasses can update views
                // from it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getOnSuccess(key, order);
                        // The dialog is only dismissed after the subclass hook returns.
                        DialogUtils.disMissDialog();
                    }


                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Debug.logI("oss", "上传失败");
                // A failed upload shows a toast only. getOnError is not called, so subclasses get
                // no callback in this case.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.disMissDialog();
                        Tools.ShowInfo(activity, "上传失败");
                    }
                });
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Server-side failures log the error code, request id, host id and raw message as
                // separate Android log entries.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });

    }

    /**
     * 请求数据
     *
     * @param params 参数并设置url
     */
    public void get(final RequestParams params, boolean isShowing, final int order) {
        if (isShowing) {
            DialogUtils.showWithStatus(activity, "加载中，请稍后");
        }

        x.http().get(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(NetMessage data) {
                Log.e("发送请求", "请求地址：" + params.getUri());
                Debug.logE("发送请求" + order, "请求结果：" + data.getJson());
                try {
                    jsonObject = new JSONObject(data.getJson());
                    // A code below 2000 counts as success. A body that is not JSON or has no
                    // "code" lands in the outer catch and is handled as a failed request.
                    if (jsonObject.getInt("code") < 2000) {
                        try {
                            // getString also returns an object or array value as its JSON text. If
                            // "data" is missing, a JSONException is thrown and getOnSuccess is
                            // called with "". That catch also takes a JSONException thrown from
                            // inside the subclass's getOnSuccess, which would then run a second
                            // time with "".
                            getOnSuccess(jsonObject.getString("data"), order);
                        } catch (JSONException e) {
                            getOnSuccess("", order);
                            e.printStackTrace();
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        // Shows the server message only if it is shorter than 50 characters, not
                        // empty and not the literal "null". Longer texts, such as stack traces,
                        // are not shown as a toast.
                        if (msg.length() < 50 && !TextUtils.isEmpty(msg) && !msg.equals("null")) {
                            showInfo(msg);
                        }
                        // On an expired login, the user is logged out after a 1000 ms delay so the
                        // message toast can appear first. The delay clears the stored userInfo and
                        // aliasId, closes every registered activity, opens LoginActivity and stops
                        // push.
                        if (jsonObject.getString("msg").equals("登陆过期")) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    preferencesUtils.putObject("userInfo", null);
                                    preferencesUtils.put("aliasId", "");
                                    ActivityGroupUtils.finishAllActivity();
                                    startNewActivity(LoginActivity.class);
                                    JPushInterface.stopPush(BaseActivity.this);
                                }
                            }, 1000);

                        } else if (params.getUri().endsWith("register")) {
                            showInfo("注册成功,请等待后台审核成功后使用");
                        }

                        // Server errors pass the raw response body, while transport or parse
                        // failures in onError pass "". A subclass can use this to tell the two
                        // apart.
                        getOnError(data.getJson(), order);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Sends parse failures through the same path as network failures, so they also
                    // give getOnError("") and a toast.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                getOnError("", order);
                Debug.logE("发送请求", "失败：" + throwable.toString());
                // The toast depends on the connection: a "network unavailable" message when there
                // is no network, and a generic "try again later" message otherwise.
                if (!Tools.isNetworkAvailable(activity)) {
                    Tools.ShowInfo(activity, "当前网络不可用");
                } else {
                    Tools.ShowInfo(activity, "获取失败请稍后再试");
                }
            }

            @Override
            public void onFinish() {
                // getOnFinish runs after the dialog is dismissed, once the success or error
                // handling is done.
                DialogUtils.disMissDialog();
                getOnFinish();
            }
        });
    }

    /**
     * 请求数据
     *
     * @param params 参数并设置url
     */
    public void post(final RequestParams params, boolean isShowing, final int order) {
        if (isShowing) {
            DialogUtils.showWithStatus(activity, "加载中，请稍后");
        }

        x.http().post(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(NetMessage data) {
                Log.e("发送请求", "请求地址:" + params.getUri());
                Debug.logE("发送请求" + order, "请求结果：" + data.getJson());
                try {
                    jsonObject = new JSONObject(data.getJson());
                    // Uses the same code rule as get: below 2000 counts as success. For example,
                    // code 200 goes to getOnSuccess and code 2001 goes to getOnError.
                    if (jsonObject.getInt("code") < 2000) {
                        try {
                            getOnSuccess(jsonObject.getString("data"), order);
                        } catch (JSONException e) {
                            getOnSuccess("", order);
                            e.printStackTrace();
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        if (msg.length() < 50 && !TextUtils.isEmpty(msg) && !msg.equals("null")) {
                            showInfo(msg);
                        }
                        // This expired-login logout is the same as in get, including the 1000 ms
                        // delay before it runs.
                        if (jsonObject.getString("msg").equals("登陆过期")) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    preferencesUtils.putObject("userInfo", null);
                                    preferencesUtils.put("aliasId", "");
                                    ActivityGroupUtils.finishAllActivity();
                                    startNewActivity(LoginActivity.class);
                                    JPushInterface.stopPush(BaseActivity.this);
                                }
                            }, 1000);

                        }

                        getOnError(data.getJson(), order);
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
                if (!Tools.isNetworkAvailable(activity)) {
                    Tools.ShowInfo(activity, "当前网络不可用");
                } else {
                    Tools.ShowInfo(activity, "获取失败请稍后再试");
                }
            }

            @Override
            public void onFinish() {
                DialogUtils.disMissDialog();
                getOnFinish();
            }
        });
    }

    /**
     * 把获取到的json去掉开头的bom
     *
     * @param in 需要处理的字符串
     * @return 处理后的字符串
     */
    public String JSONTokener(String in) {
        // Removes a single leading U+FEFF byte-order mark, because JSONObject would reject text
        // that starts with it. A null input is returned unchanged as null.
        if (in != null && in.startsWith("\ufeff")) {
            in = in.substring(1);
        }
        return in;
    }

    /**
     * Holds the most recently parsed response. It is shared by the get and post callbacks and
     * replaced on each reply.
     */
    private JSONObject jsonObject = null;

    /**
     * 请求成功时获取返回数据
     *
     * @param data 返回的数据
     */
    public void getOnSuccess(String data, int order) {

    }


    /**
     * 请求失败时获取返回数据
     *
     * @param data 返回的数据
     */
    public void getOnError(String data, int order) {

    }

    /**
     * 请求结束会调用此方法
     */
    public void getOnFinish() {

    }

    // ----------------DataCallBack-------------------//
    @Override
    public void solve(String msg) {

    }

    @Override
    public void dataBack(Object o, int order) {

    }

    @Override
    public void errorBack(String s) {

    }

    @Override
    public void finishBack() {

    }


    // ------------------------OnItemSelectedListener---------------------//
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    //--------------------------CommonDialog.DialogClickListener----------------//
    @Override
    public void dialogSure() {

    }

    @Override
    public void dialogCancel() {

    }

    /**
     * 剪切图片
     */
    protected void cropImageUri1x1WithXY(Uri uri, File tempFile, int x, int y,
                                         int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", x);
        intent.putExtra("aspectY", y);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra("output", Uri.fromFile(tempFile));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);

    }

    /**
     * 剪切图片
     */
    protected void cropImageUriWithXY(Uri uri, File tempFile, int x, int y,
                                      int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", x);
        intent.putExtra("aspectY", y);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("output", Uri.fromFile(tempFile));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);

    }

    /**
     * 剪切图片
     */
    protected void cropImageUriWithXYs(Uri uri, File tempFile, int x, int y,
                                       int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", x);
        intent.putExtra("aspectY", y);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 700);
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra("output", Uri.fromFile(tempFile));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard so it does not stay open after the screen is gone.
        Tools.hideSoftInput(getActivity());
    }
}
