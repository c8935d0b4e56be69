/*
 * Shows the merchant's home screen: the shop header, balance, visitor and trading figures, monthly
 * orders, two shop-state switches, and tiles that open the management screens. Loading starts in
 * initData, which starts the pull-to-refresh; its listener requests the shop info. That reply
 * fills shopInfo and the views, then sends two follow-up requests. Every request carries an
 * integer tag that getOnSuccess switches on, so the tags in get/post calls and the cases there
 * must match. shopInfo stays null until the first tag-1 reply, so actions that need the shop id
 * check it first, and EventBus events and push alias registration run alongside.
 */
package com.welrodor.business.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.welrodor.business.R;
import com.welrodor.business.model.entity.PSZOrder;
import com.welrodor.business.model.entity.ShopInfo;
import com.welrodor.business.model.entity.UserInfo;
import com.welrodor.business.model.utils.ActivityGroupUtils;
import com.welrodor.business.model.utils.CurrencyEvent;
import com.welrodor.business.model.utils.ImageUtils;
import com.welrodor.business.model.utils.MyGsonUtils;
import com.welrodor.business.presenter.HttpCent;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    @BindView(R.id.shop_image)
    ImageView shopImage;
    @BindView(R.id.m_name)
    TextView mName;
    @BindView(R.id.m_address)
    TextView mAddress;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.m_price)
    TextView mPrice;
    @BindView(R.id.sw_dayang)
    SwitchCompat sw_dayang;
    @BindView(R.id.sw_guandian)
    SwitchCompat sw_guandian;
    @BindView(R.id.fk)
    TextView fk;
    @BindView(R.id.day_price)
    TextView dayPrice;
    @BindView(R.id.month_order)
    TextView monthOrder;
    @BindView(R.id.cb_store)
    CheckBox cbStore;
    /**
     * Balance shown in mPrice. It is set from the shop info reply or from a 20002 event, and
     * handed as text to TiXianActivity.
     */
    private double totalMoney;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Because it starts at
     * 0, the first press always shows the hint.
     */
    private long exitTime = 0;
    @Override
    protected void onResume() {
        super.onResume();
//恢复推送
        JPushInterface.resumePush(this);
    }

    @Override
    public void initView() {
        sw_dayang.setTrackResource(R.drawable.switch_shape);//设置具体的状态时的图片表现
        sw_guandian.setTrackResource(R.drawable.switch_shape);//设置具体的状态时的图片表现
        hideTitleBar();
        EventBus.getDefault().register(this);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        // Both pull-down and load-more reload the same shop info through getData, and a pull-down
        // also turns load-more off.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh.setEnableLoadmore(false);
                getData();
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getData();
            }
        });
        // Only swaps the checkbox label between two status texts; no request is sent.
        cbStore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    cbStore.setText("开店中");

                }else {
                    cbStore.setText("关店中");

                }
            }
        });

        // Calls to setChecked from getOnSuccess also reach this listener. The isPressed check
        // limits the request to changes made by a touch, so setting the switch from a reply does
        // not post again. The tag-4 reply then sets the switch from the server's value.
        sw_dayang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (shopInfo==null){
                    showInfo("请先完善店铺信息");
                    return;
                }
                if (compoundButton.isPressed()){
                    post(HttpCent.closeShop(MainActivity.this,shopInfo.getId()),true,4);

                }

            }
        });
        // Same touch-only guard as sw_dayang; the tag-5 reply decides the final state of this
        // switch.
        sw_guandian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (shopInfo==null){
                    showInfo("请先完善店铺信息");
                    return;
                }
                if (compoundButton.isPressed()){
                    post(HttpCent.dowShop(MainActivity.this,shopInfo.getId()),true,5);
                }

            }
        });

    }

    /**
     * Requests the shop info under tag 1; the reply is handled in getOnSuccess, which chains the
     * remaining requests.
     */
    private void getData( ) {
        get(HttpCent.getInfo(this),false,1);

    }

    private UserInfo userInfo;
    @Override
    public void initData() {
        // Parsed from JSON saved in preferences under "userInfo". setPush reads its access id, so
        // this must run before setPush.
        userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo")
                , UserInfo.class);
        // Starting the refresh from code fires onRefresh, which loads the screen's data the same
        // way a pull does.
        refresh.startRefresh();
        setPush(userInfo);
    }
    private ShopInfo shopInfo;
    /**
     * Routes taps by view id. Tiles that open a screen for one shop pass its id as text, and show
     * a hint instead while shopInfo is still null.
     */
    @OnClick({R.id.image_setting, R.id.ti_xian, R.id.yg, R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4
    ,R.id.addGood,R.id.tc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tc:
                startNewActivity(CustomerServiceActivity.class);
                break;
            case R.id.addGood:
                if (shopInfo==null){
                    showInfo("请先完善店铺信息");
                    return;
                }
                startNewActivity(AddGoodsActivity.class,String.valueOf(shopInfo.getId()));

                break;
            case R.id.lin4:
                if (shopInfo==null){
                    showInfo("请先完善店铺信息");
                    return;
                }
                //优惠券管理
                startNewActivity(CouponActivity.class,String.valueOf(shopInfo.getId()));
                break;
            case R.id.lin3:
                startActivity(new Intent(MainActivity.this,ShopManageActivity.class).putExtra("shopInfo",shopInfo));
                break;
            case R.id.lin2:
                if (shopInfo==null){
                    showInfo("请先完善店铺信息");
                    return;
                }
                //订单管理
                startNewActivity(OrderActivity.class,String.valueOf(shopInfo.getId()));

                break;
            case R.id.lin1:
                if (shopInfo==null){
                    showInfo("请先完善店铺信息");
                    return;
                }
                //商品管理
                startNewActivity(GoodsManageActivity.class,String.valueOf(shopInfo.getId()));
                break;
            case R.id.yg:
                startNewActivity(ZhangHuActivity.class);
                break;
            case R.id.ti_xian:

                startNewActivity(TiXianActivity.class,String.valueOf(totalMoney));
                break;

            case R.id.image_setting:
                startNewActivity(SettingActivity.class);
                break;
        }
    }


    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            // Tags 4 and 5 return plain text: "1" checks the matching switch, and any other text
            // unchecks it.
            case 4:
                sw_dayang.setChecked(data.equals("1"));
                break;

            case 5:
                sw_guandian.setChecked(data.equals("1"));
                break;
            case 1:
                // Tag 1 stops both indicators and stores the parsed shop. It then fills the header
                // and figures and chains the tag-2 and tag-3 requests, which need the shop id.
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                shopInfo = MyGsonUtils.getBeanByJson(data, ShopInfo.class);
                // An empty close flag leaves sw_dayang as it was. sw_guandian always follows the
                // numeric flag: 1 checks it, any other value unchecks it.
                if (!TextUtils.isEmpty(shopInfo.getIsCloseShop())){
                    sw_dayang.setChecked(shopInfo.getIsCloseShop().equals("1"));

                }

                sw_guandian.setChecked(shopInfo.getIsShopDow()==1);

                totalMoney = shopInfo.getAccountPoint();
                ImageUtils.displayNoCicleNoCenterCropImage(shopInfo.getHeadImg(), shopImage);
                mName.setText(shopInfo.getShopName());
                mAddress.setText(shopInfo.getAddress());
                // Numbers become text by concatenation with an empty string, so an accountPoint of
                // 12.5 shows as "12.5".
                mPrice.setText("" + totalMoney);
                fk.setText("" + shopInfo.getAccessVolume());
                dayPrice.setText("" + shopInfo.getTradingVolume());
                get(HttpCent.waitingList(this, String.valueOf(shopInfo.getId()), 1, 1000), true, 2);
                get(HttpCent.getMonthOrder(this,shopInfo.getId()), true, 3);
                break;
            case 2:
                List<PSZOrder> orderList = MyGsonUtils.getBeanListData(data, new TypeToken<List<PSZOrder>>() {
                });
                break;
            case 3:
                monthOrder.setText(data);
                break;
        }
        // The base class's handler still runs after whichever tag case matched.
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnFinish() {
        // Stops both indicators here as well, so the refresh UI is released even when a request
        // ends without a tag-1 reply.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @Subscribe
    public void Event(CurrencyEvent<Double> event) {
        switch (event.getWhat()) {
            case 20002:
                totalMoney = event.getData();
                mPrice.setText("" + totalMoney);
                break;
            case 20003:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.startRefresh();
                    }
                }, 100);
                break;
            case 20006:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.startRefresh();
                    }
                }, 100);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView; without it the bus would keep delivering
        // events to this destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityGroupUtils.finishAllActivity();

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setPush(UserInfo userInfo) {
        // String.valueOf turns the access id into the alias text. Sending it through mHandler
        // means the first attempt and each retry take the same path.
        String mAlias = String.valueOf(userInfo.getAccess_id());

        // 调用 Handler 来异步设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, mAlias));

    }

    /**********************极光推送**********************/
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Receives the result of each alias request. Code 0 stores the accepted alias in preferences
     * under "aliasId". Code 6002 queues the same alias again on mHandler, so the request repeats.
     * Any other code is dropped without a retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    preferencesUtils.put("aliasId",alias);

                    break;

                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);

                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Created on the thread that builds the activity, so messages run there. On MSG_SET_ALIAS it
     * sets the message's string as the alias with null tags and reports to mAliasCallback.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    break;
            }
        }
    };


    public static final String MESSAGE_RECEIVED_ACTION = "com.xintuohua.cloud.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public static boolean isForeground = false;
}
