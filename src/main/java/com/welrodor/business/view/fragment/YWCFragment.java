/*
 * Shows the shop's completed orders in a pull-to-refresh list, fetched 20 at a time. Pull-down and
 * the initial refresh reset page to 1, pull-up raises it, and every fetch is tagged id 1. The
 * success callback uses that id to replace the list on page 1 or append to it otherwise. A single
 * order list is shared by the adapter and by the click handler that opens the detail screen. On
 * error the page number is rolled back so that a failed load-more is retried.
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
import com.welrodor.business.view.adapter.YWCOrderAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 已完成
 */

public class YWCFragment extends BaseFragment {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.zwxx)
    ImageView zwxx;

    private YWCOrderAdapter adapter;
    /**
     * The same list object backs the adapter and the click handler; it is changed in place, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<PSZOrder> list = new ArrayList<>();
    /**
     * 1-based page number; onRefresh sets it to 1 and onLoadMore adds one before fetching.
     */
    private int page=1;
    /**
     * Orders asked for per page, more than the in-delivery tab's 15.
     */
    private int size=20;
    @Override
    protected int getLayout() {
        return R.layout.fragment_d_j_d;
    }

    @Override
    protected void initView(View view) {
        adapter = new YWCOrderAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        adapter.setCount(3);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The "type" extra marks the entry as coming from the completed tab.
                startActivity(new Intent(getActivity(), OrderInfoActivity.class)
                        .putExtra("type","已完成")
                        .putExtra("order", list.get(i)));
            }
        });
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745d5c);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                page=1;
                getData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                page++;
                getData();
            }
        });
    }

    /**
     * Id 1 here must match the case in getOnSuccess and the check in getOnError.
     */
    public void getData(){
        get(HttpCent.completed(getActivity(), OrderActivity.shopId,page,size),true,1);
    }

    @Override
    protected void initData() {
       // Triggers the onRefresh path, so the first fetch asks for page 1 and clears the list.
       refresh.startRefresh();
    }

    @Override
    protected void onMyOnclick(View view) {

    }

    @Override
    public void getOnSuccess(String result, int id) {
        switch (id) {
            case 1:
                // Page 1 replaces the list and later pages append; for example, pages 1 and 2 with
                // 20 orders each leave 40 items.
                if(page==1){
                    list.clear();
                }
                List<PSZOrder>  dataList = MyGsonUtils.getBeanListData(result, new TypeToken<List<PSZOrder>>() {
                });
                list.addAll(dataList);
                // The empty image follows the total held, not the size of the last page.
                if(list.size()>0){
                    zwxx.setVisibility(View.GONE);
                }else{
                    zwxx.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
        }
        super.getOnSuccess(result, id);
    }

    @Override
    public void getOnError(String data, int order) {
        // A page that failed to load is asked for again by the next load-more.
        if (order == 1 && page > 1) {
            // For example, a failed load-more of page 4 leaves page at 3, so the next pull-up asks
            // for page 4 again.
            page--;
        }
        super.getOnError(data, order);
    }

    @Override
    public void getOnFinish() {
        // Called after both pull-down and pull-up requests, so both animations are ended here.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @Subscribe
    public void Event(CurrencyEvent<String> event){
        event.getWhat();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
