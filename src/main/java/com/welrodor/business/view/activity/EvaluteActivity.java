/*
 * Shows the first evaluation of the PSZOrder passed in the "order" extra, along with the replies
 * to it. The replies are fetched by that evaluation's id and built into a new ReplyAdapter on each
 * response. A ReplyEventBus event reruns the fetch, so the list refreshes after a reply is made in
 * ReplyActivity. With no evaluations, neither list is filled and no request is made.
 */
package com.welrodor.business.view.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.business.R;
import com.welrodor.business.model.ReplyEventBus;
import com.welrodor.business.model.entity.PSZOrder;
import com.welrodor.business.model.entity.ReplyResponse;
import com.welrodor.business.model.utils.MyGsonUtils;
import com.welrodor.business.presenter.HttpCent;
import com.welrodor.business.view.adapter.CookerPJAdapter;
import com.welrodor.business.view.adapter.ReplyAdapter;
import com.welrodor.business.view.defindview.ShowAllListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EvaluteActivity extends BaseActivity {

    @BindView(R.id.lv_evalute)
    ShowAllListView lvEvalute;
    @BindView(R.id.lv_reply)
    ShowAllListView lvReply;
    @BindView(R.id.tv_replay)
    TextView tvReplay;

    private PSZOrder pszOrder;

    @Override
    protected int getLayout() {
        return R.layout.activity_evalute;
    }

    @Override
    public void initView() {
        setTitle("查看评论");
        EventBus.getDefault().register(this);
        pszOrder = (PSZOrder) getIntent().getSerializableExtra("order");

        if (pszOrder.getEvaluate().size() > 0) {
            // subList(0, 1) limits the top list to the first evaluation even when the order
            // carries more.
            CookerPJAdapter adapter = new CookerPJAdapter(this, pszOrder.getEvaluate().subList(0, 1));
            lvEvalute.setAdapter(adapter);
        }
    }

    @Override
    public void initData() {
        //获取评论列表
        if (pszOrder.getEvaluate().size() != 0) {
            get(HttpCent.replyList(this, pszOrder.getEvaluate().get(0).getId()), false, 1);
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        super.getOnSuccess(data, order);
        switch (order) {
            case 1:
                ReplyResponse replyResponse = MyGsonUtils.getBeanByJson(data, ReplyResponse.class);
                // A fresh adapter replaces the old one, so a refetch triggered from onEvent shows
                // the new reply list in full.
                ReplyAdapter adapter = new ReplyAdapter(this, replyResponse.getRecords());
                lvReply.setAdapter(adapter);
                break;
        }
    }

    @OnClick(R.id.tv_replay)
    public void onViewClicked() {
        Intent intent = new Intent(this, ReplyActivity.class);
        intent.putExtra("order", pszOrder);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReplyEventBus event) {
        initData();
    }

    @Override
    protected void onDestroy() {
        // Leaving EventBus before destruction stops ReplyEventBus events from reaching this
        // finished screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
