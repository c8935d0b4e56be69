/*
 * Shows a paged list of orders from HttpCent.waitingList for OrderActivity.shopId; pull-to-refresh
 * reloads page 1 and load-more appends the next page of 15. Requests go through BaseFragment's get
 * and post with order numbers 1 (list), 2 (cancel) and 3 (take order), and getOnSuccess switches
 * on that number. The cancel and take replies restart the refresh so the list reloads, and a take
 * reply also starts BtService with the taken order. The adapter calls back into cancel and confirm
 * for its row buttons, and EventBus events 20005 and 20006 trigger a refresh.
 */
package com.welrodor.business.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.welrodor.business.R;
import com.welrodor.business.model.entity.PSZOrder;
import com.welrodor.business.model.utils.CurrencyEvent;
import com.welrodor.business.model.utils.MyGsonUtils;
import com.welrodor.business.presenter.HttpCent;
import com.welrodor.business.print.controller.BtService;
import com.welrodor.business.view.activity.OrderActivity;
import com.welrodor.business.view.activity.OrderInfoActivity;
import com.welrodor.business.view.adapter.DJDOrderAdapter;
import com.welrodor.business.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DJDFragment extends BaseFragment implements DJDOrderAdapter.AdapterClickListener {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.zwxx)
    ImageView zwxx;
    /**
     * Shared with the adapter. It is changed in place and then followed by notifyDataSetChanged,
     * so it must not be replaced with a new list object.
     */
    private List<PSZOrder> list = new ArrayList<>();
    private DJDOrderAdapter adapter;

    /**
     * 1-based page number. It changes before each request is sent, and a refresh resets it to 1.
     */
    private int page = 1;
    private int size = 15;

    @Override
    protected int getLayout() {
        return R.layout.fragment_d_j_d;
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        adapter = new DJDOrderAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        adapter.setAdapterClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes this list directly, which matches the adapter rows because
                // the adapter wraps the same list.
                startActivity(new Intent(getActivity(), OrderInfoActivity.class)
                        .putExtra("type", "待接单")
                        .putExtra("order", list.get(position)));
            }
        });

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // getOnSuccess clears the list when page is 1, so a refresh replaces the rows
                // instead of appending to them.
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

    public void getData() {
        get(HttpCent.waitingList(getActivity(), OrderActivity.shopId, page, size), true, 1);
    }

    @Override
    protected void initData() {
        // Starts the refresh flow set up in initView, which loads page 1.
        refresh.startRefresh();
    }

    @Override
    protected void onMyOnclick(View view) {

    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // Example: a refresh shows 15 rows, a load-more for page 2 adds up to 15 more for
                // 30 in total, and the next refresh clears back to the new page 1.
                if (page == 1) {
                    list.clear();
                }
                List<PSZOrder> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<PSZOrder>>() {
                });
                list.addAll(dataList);
                // The zwxx image is shown only when the list ends up empty.
                if (list.size() > 0) {
                    zwxx.setVisibility(View.GONE);
                } else {
                    zwxx.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case 2:
                showInfo("已取消订单");
                refresh.startRefresh();
                break;
            case 3:
                showInfo("已接单");
                refresh.startRefresh();
                // The intent uses action action_print_test and the order saved by confirm, so it
                // carries the order that was taken rather than whatever the list holds after the
                // refresh.
                Intent intent = new Intent(getActivity(), BtService.class);
                intent.setAction("action_print_test");
                Bundle bundle = new Bundle();
                bundle.putSerializable("xiaomi", pszOrder);
                intent.putExtras(bundle);
                getActivity().startService(intent);
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnError(String data, int order) {
        // A page that failed to load is asked for again by the next load-more.
        if (order == 1 && page > 1) {
            page--;
        }
        super.getOnError(data, order);
    }

    @Override
    public void getOnFinish() {
        // Both calls run after every request, so whichever of the two animations is active stops.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @Subscribe
    public void Event(CurrencyEvent<String> event) {
        switch (event.getWhat()) {
            case 20005:
                // Both event codes start a refresh after a 100 ms delay, posted to a Handler on
                // the current thread.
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
    public void onDestroyView() {
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void cancel(final int pos) {
        // The cancel request is sent only from the right-hand "确认" button. The order is taken
        // when the row's cancel is tapped, so a refresh while the dialog is open cannot change it.
        final int orderId = list.get(pos).getId();
        ConfirmDialog.showDialog(getActivity(), "温馨提示", "您确认取消订单吗？", "取消", "确认", null, new ConfirmDialog.OnRightListener() {
            @Override
            public void onClick(ConfirmDialog dialog) {
                post(HttpCent.cancel(getActivity(), orderId), true, 2);
            }
        });
    }

    @Override
    public void confirm(int pos) {
        // Saved so case 3 of getOnSuccess can hand the taken order to BtService once the reply
        // arrives.
        pszOrder = list.get(pos);
        post(HttpCent.taking(getActivity(), list.get(pos).getId()), true, 3);
    }

    /**
     * The order most recently sent for taking; it is null until confirm runs.
     */
    PSZOrder pszOrder;
}
