/*
 * Shows the shop's in-delivery orders in a pull-to-refresh list that loads them page by page.
 * Pull-down and the first display set page to 1 and fetch; pull-up raises page and fetches. The
 * success callback for request id 1 either replaces or extends the one list that both the adapter
 * and the click handler read. On error the page counter steps back, and when a request finishes
 * both refresh animations stop. The fragment registers on the event bus when its views are built
 * and unregisters when they are destroyed.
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
import com.welrodor.business.view.adapter.PSZOrderAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 配送中
 */

public class PSZFragment extends BaseFragment {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.zwxx)
    ImageView zwxx;
    private PSZOrderAdapter adapter;
    /**
     * The same list object is given to the adapter and read by the click handler, so a clicked
     * position is an index into it, and changes made here need notifyDataSetChanged to be shown.
     */
    private List<PSZOrder> list =new ArrayList<>();
    /**
     * 1-based page number sent with each request; set to 1 on refresh and raised by one on
     * load-more.
     */
    private int page=1;
    /**
     * Number of orders asked for per page.
     */
    private int size=15;
    @Override
    protected int getLayout() {
        return R.layout.fragment_d_j_d;
    }

    @Override
    protected void initView(View view) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        adapter = new PSZOrderAdapter(getActivity(),list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The "type" extra tells the detail screen which tab opened it.
                startActivity(new Intent(getActivity(), OrderInfoActivity.class)
                        .putExtra("type","配送中")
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
     * Tags the request with id 1, the only id that getOnSuccess and getOnError act on.
     */
    public void getData(){
        get(HttpCent.distribution(getActivity(), OrderActivity.shopId,page,size),true,1);
    }




    @Override
    protected void initData() {
        // Starting the refresh from code goes through the onRefresh path, so the first load uses
        // the same page=1 logic as a pull-down.
        refresh.startRefresh();
    }

    @Override
    protected void onMyOnclick(View view) {

    }

    @Override
    public void getOnSuccess(String result, int id) {
        switch (id) {
            case 1:
                // Only a page-1 response replaces the list, while later pages append; for example,
                // a page 2 with 15 orders grows a 15-item list to 30.
                if(page==1){
                    list.clear();
                }
                List<PSZOrder>  dataList = MyGsonUtils.getBeanListData(result, new TypeToken<List<PSZOrder>>() {
                });
                list.addAll(dataList);
                // The empty image depends on the whole list, so an empty later page leaves it
                // hidden.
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
            // For example, a load-more that moved page from 2 to 3 and then failed sets it back to
            // 2.
            page--;
        }
        super.getOnError(data, order);
    }

    @Override
    public void getOnFinish() {
        // Both are stopped because this one callback ends pull-down and pull-up requests alike.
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
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
