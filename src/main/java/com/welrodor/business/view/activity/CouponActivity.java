/*
 * Lists a shop's coupons in pages with pull-to-refresh and load-more, and deletes coupons on
 * request. page drives every list fetch: refresh, resume and a finished delete set it to 1, and
 * load-more increments it. getOnSuccess clears the list only for page 1, so later pages append.
 * Deletes arrive as DelCoupon events over EventBus, which this screen joins in initView and leaves
 * in onDestroy. Both refresh indicators are stopped in getOnFinish.
 */
package com.welrodor.business.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.welrodor.business.R;
import com.welrodor.business.model.DelCoupon;
import com.welrodor.business.model.entity.Coupon;
import com.welrodor.business.model.entity.CouponResponse;
import com.welrodor.business.model.utils.MyGsonUtils;
import com.welrodor.business.presenter.HttpCent;
import com.welrodor.business.view.adapter.CouponAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponActivity extends BaseActivity {

    @BindView(R.id.lv_coupon)
    ListView lvCoupon;
    @BindView(R.id.refresh_coupon)
    TwinklingRefreshLayout refreshCoupon;
    @BindView(R.id.zwxx)
    ImageView zwxx;

    private CouponAdapter adapter;

    private int page = 1;
    private List<Coupon> list = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarColor(R.color.main_color).init();
        setTitle("优惠券管理");
        showTitleRightBt("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same "data" extra that scopes the coupon list request is handed to the add
                // screen.
                startNewActivity(AddCouponActivity.class, getIntent().getStringExtra("data"));
            }
        });
        adapter = new CouponAdapter(this, list);
        lvCoupon.setAdapter(adapter);

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        refreshCoupon.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(getActivity());
        refreshCoupon.setBottomView(loadingView);

        // Example: after two load-mores, page is 3 and the list holds three pages. A pull-down
        // sets page to 1, so the next response clears the list before adding, leaving one page.
        refreshCoupon.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                page++;
                getData();
            }
        });
    }

    /**
     * 获取优惠券列表
     */
    private void getData() {
        get(HttpCent.couponListForShop(this, page, getIntent().getStringExtra("data")), false, 1);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume from page 1, which replaces the list.
        page = 1;
        getData();

    }

    @Override
    public void getOnSuccess(String data, int order) {
        super.getOnSuccess(data, order);
        switch (order) {
            case 1:
                // Only a page-1 response starts from an empty list; any other page adds its
                // records after those already shown.
                if (page == 1) {
                    list.clear();
                }
                CouponResponse response = MyGsonUtils.getBeanByJson(data, CouponResponse.class);

                list.addAll(response.getRecords());
                // The empty-state image zwxx shows only when no coupons are listed after the
                // merge.
                if (list.size() > 0) {
                    zwxx.setVisibility(View.GONE);
                } else {
                    zwxx.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            // After a delete succeeds, the list is fetched again from page 1.
            case 2:
                showInfo("删除成功！");
                page = 1;
                getData();
                break;
        }
    }

    /**
     * Runs on the main thread. The delete uses order 2, so its success is told apart from list
     * loads, which use order 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DelCoupon delCoupon) {
        post(HttpCent.delCoupon(this, delCoupon.getCouponId()), false, 2);
    }

    @Override
    public void getOnFinish() {
        super.getOnFinish();
        // Both indicators are stopped because the same getData path serves refresh and load-more,
        // and either may have been running.
        refreshCoupon.finishRefreshing();
        refreshCoupon.finishLoadmore();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
