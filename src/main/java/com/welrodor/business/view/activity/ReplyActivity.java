/*
 * Lets the shop post a reply to a customer's review of an order and announces success over
 * EventBus. The order arrives as a serialized PSZOrder extra, from which the review id and shop id
 * are read once at startup. The reply text is then posted with order tag 1, and success closes the
 * screen.
 */
package com.welrodor.business.view.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.business.R;
import com.welrodor.business.model.ReplyEventBus;
import com.welrodor.business.model.entity.PSZOrder;
import com.welrodor.business.presenter.HttpCent;

import org.greenrobot.eventbus.EventBus;

public class ReplyActivity extends BaseActivity {

    @BindView(R.id.et_reply_content)
    EditText etReplyContent;
    @BindView(R.id.tv_reply)
    TextView tvReply;
    PSZOrder   pszOrder;
    private String evaluateId;
    private String shopId;
    @Override
    protected int getLayout() {
        return R.layout.activity_reply;
    }

    @Override
    public void initView() {
        setTitle("回复评论");
        // The "order" extra must be present and hold at least one evaluate entry; only the first
        // entry's id is used for the reply.
        pszOrder = (PSZOrder)getIntent().getSerializableExtra("order");
        evaluateId = pszOrder.getEvaluate().get(0).getId()+"";
        shopId = pszOrder.getShopId()+"";
    }

    @Override
    public void initData() {

    }



    @OnClick(R.id.tv_reply)
    public void onViewClicked() {
        String replyContent = etReplyContent.getText().toString();
        if(TextUtils.isEmpty(replyContent)){
            showInfo("请输入回复内容");
            return;
        }
        // Order 1 is the only tag this screen handles in getOnSuccess.
        post(HttpCent.reply(this,evaluateId,shopId,replyContent),true,1);

    }

    @Override
    public void getOnSuccess(String data, int order) {
        super.getOnSuccess(data, order);
        switch (order){
            case 1:
                showInfo("回复成功");
                // Notifies any subscriber of ReplyEventBus that a reply was sent before this
                // screen closes.
                EventBus.getDefault().post(new ReplyEventBus());
                finish();
                break;
        }
    }
}
