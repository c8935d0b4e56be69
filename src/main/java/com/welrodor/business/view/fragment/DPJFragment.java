/*
 * Shows a paged list of orders from HttpCent.pendingEvaluation for OrderActivity.shopId;
 * pull-to-refresh reloads page 1 and load-more appends the next page of 15. Its list handling,
 * paging and error rollback match DJDFragment's, but its only request is the list load with order
 * number 1. The only row action is a tap, which opens the detail screen. It registers with
 * EventBus, but its handler acts on no event code.
 */
package com.welrodor.business.view.fragment;

import android.content.Intent;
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
import com.welrodor.business.view.activity.OrderActivity;
import com.welrodor.business.view.activity.OrderInfoActivity;
import com.welrodor.business.view.adapter.DPJOrderAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DPJFragment extends BaseFragment {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    /**
     * Shared with the adapter and changed in place, followed by notifyDataSetChanged.
     */
    private List<PSZOrder> list = new ArrayList<>();
    private DPJOrderAdapter adapter;
    @BindView(R.id.zwxx)
    ImageView zwxx;
    /**
     * 1-based page number. It is incremented before a load-more request and reset to 1 by a
     * refresh.
     */
    private int page = 1;
    private int size = 15;

    @Override
    protected int getLayout() {
        // Uses the same layout resource as DJDFragment, so the listView, refresh and zwxx ids bind
        // here too.
        return R.layout.fragment_d_j_d;
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        adapter = new DPJOrderAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        adapter.setCount(3);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Sends the clicked order and a type string to the detail screen; positions match
                // adapter rows because both share this list.
                startActivity(new Intent(getActivity(), OrderInfoActivity.class)
                        .putExtra("type", "待评价")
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
                // Resetting to 1 makes getOnSuccess clear the list before adding the reply.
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
        get(HttpCent.pendingEvaluation(getActivity(), OrderActivity.shopId, page, size), true, 1);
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
                // Only page 1 clears the list; later pages append, so two pages of 15 give 30
                // rows.
                if (page == 1) {
                    list.clear();
                }
                List<PSZOrder> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<PSZOrder>>() {
                });
                list.addAll(dataList);
                // The zwxx image is shown only when no orders are left after the update.
                if (list.size() > 0) {
                    zwxx.setVisibility(View.GONE);
                } else {
                    zwxx.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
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
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
