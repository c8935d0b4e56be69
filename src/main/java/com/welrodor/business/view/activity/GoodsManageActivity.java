/*
 * Shows one shop's goods in a paged, pull-to-refresh list and lets the user open, delete, add or
 * search goods. The shop id arrives as the "data" intent extra and goes into every goods request
 * and to the add and search screens. Pull-down resets page to 1 and pull-up increments it; both
 * call getData, whose DATA reply replaces the list on page 1 and appends to it otherwise. A
 * successful DELETE reply, or an EventBus event with what 20004, starts a new refresh, so the list
 * is reloaded from page 1 rather than edited in place.
 */
package com.welrodor.business.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.welrodor.business.R;
import com.welrodor.business.model.entity.Goods;
import com.welrodor.business.model.utils.CurrencyEvent;
import com.welrodor.business.model.utils.MyGsonUtils;
import com.welrodor.business.presenter.HttpCent;
import com.welrodor.business.view.adapter.GoodManageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 管理商品
 */
public class GoodsManageActivity extends BaseActivity implements GoodManageAdapter.AdapterClickListener {


    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.tv_search)
    EditText tvSearch;

    /**
     * The same list object is handed to the adapter in initView, and getOnSuccess mutates it in
     * place before calling notifyDataSetChanged.
     */
    private List<Goods> list = new ArrayList<>();
    private GoodManageAdapter adapter;
    private String shopId = "";

    /**
     * Page number sent with each request and read in getOnSuccess to decide between clearing and
     * appending; for example, after two load-mores page is 3, so the request asks for page 3 with
     * pageSize 15 and the reply is appended.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * Request tags passed as the order argument of get and switched on in getOnSuccess to tell a
     * list load from a deletion.
     */
    private static final int DATA = 1;
    private static final int DELETE = 2;

    @BindView(R.id.zwxx)
    ImageView zwxx;

    @Override
    protected int getLayout() {
        return R.layout.activity_goods_manage;
    }

    @Override
    public void initView() {
        hideTitleBar();
        shopId = getIntent().getStringExtra("data");
        // Matched by the unregister in onDestroy; without this registration the @Subscribe method
        // Event never receives the 20004 refresh event.
        EventBus.getDefault().register(this);

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before the request so getData sends the next page number.
                page++;
                getData();
            }
        });

        adapter = new GoodManageAdapter(this, list);
        listView.setAdapter(adapter);
        adapter.setAdapterClickListener(this);
    }

    /**
     * Requests one page of goods for the shop with an empty third argument, tagged DATA so the
     * reply lands in the list branch of getOnSuccess.
     */
    private void getData() {
        get(HttpCent.getShopGoods(this, shopId, "", page, pageSize), true, DATA);
    }

    @Override
    public void initData() {
        // Starts the header refresh, which runs onRefresh and so loads page 1 through the same
        // path as a user pull.
        refresh.startRefresh();
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case DATA:
                // Both indicators are stopped whichever gesture started the request, since the
                // code does not track which one is pending.
                refresh.finishLoadmore();
                refresh.finishRefreshing();
                // Page 1 means a fresh load, so old rows are dropped; any later page is appended.
                if (page == 1) {
                    list.clear();
                }
                List<Goods> listData = MyGsonUtils.getBeanListData(data, new TypeToken<List<Goods>>() {
                });
                list.addAll(listData);
                // The image zwxx is shown only when no goods remain after merging the reply.
                if (list.size() > 0) {
                    zwxx.setVisibility(View.GONE);
                } else {
                    zwxx.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case DELETE:
                // After a successful deletion the whole list is reloaded from the first page
                // instead of removing the row locally.
                refresh.startRefresh();
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnFinish() {
        // Stops both indicators again in the finish callback so they are not left running when a
        // request does not reach getOnSuccess.
        refresh.finishLoadmore();
        refresh.finishRefreshing();
        super.getOnFinish();
    }

    @OnClick({R.id.back, R.id.message, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.message:
                // The view with id message opens the add-goods screen with the shop id.
                startNewActivity(AddGoodsActivity.class, shopId);
                break;
            case R.id.tv_search:
                startNewActivity(SearchGoodsActivity.class, shopId);
                break;
        }
    }


    @Subscribe
    public void Event(CurrencyEvent<String> event) {
        switch (event.getWhat()) {
            case 20004:
                // The refresh is posted 100 ms later on a Handler bound to the current thread's
                // looper rather than started inside the event callback.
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void upDown(int pos) {
        // Passes the Goods at pos as the "good" extra; pos must be a valid index into list.
        startActivity(new Intent(this, GoodsInfoActivity.class).putExtra("good", list.get(pos)));
    }

    /**
     * Sends a delete for the id of the goods at pos, tagged DELETE so a successful reply refreshes
     * the list.
     */
    @Override
    public void delete(int pos) {
        get(HttpCent.deleteGoods(this, list.get(pos).getId()), true, DELETE);
    }
}
