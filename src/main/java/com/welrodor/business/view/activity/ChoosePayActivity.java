/*
 * Lets the user bind an Alipay or WeChat account by typing its number. The chosen type arrives in
 * the "data" extra, and the tick images show which type is selected. The ids of existing records
 * named for each type come from the BankCard records in the "xiaomi" extra and go into the
 * add-bank request sent on confirm. On success, an EventBus event with code 10003 is posted and
 * the screen closes.
 */
package com.welrodor.business.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.business.R;
import com.welrodor.business.model.EventBusUtils;
import com.welrodor.business.model.entity.BankCard;
import com.welrodor.business.presenter.HttpCent;

import org.greenrobot.eventbus.EventBus;

public class ChoosePayActivity extends BaseActivity {


    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.tv_account)
    EditText tvAccount;

    private String payType;

    private BankCard bankCard;

    /**
     * Stays 0 when the "xiaomi" records hold no entry whose bank name is the Alipay label. The
     * value is passed to getAddBank as is.
     */
    private int  alipayId=0;

    private int wxId=0;

    @Override
    protected int getLayout() {
        return R.layout.activity_choose_pay;
    }

    @Override
    public void initView() {
        setTitle("账号绑定");
        payType=getIntent().getStringExtra("data");
        choosePay();
    }

    @Override
    public void initData() {
        bankCard= (BankCard) getIntent().getSerializableExtra("xiaomi");
        // If several records share a bank name, the last one's id wins.
        for (BankCard.RecordsBean item:bankCard.getRecords()) {
            if(item.getBankName().equals("微信")){
                 wxId=item.getId();
            }else   if(item.getBankName().equals("支付宝")){
                 alipayId=item.getId();
            }
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        // Order 1 matches the last argument of the post made on confirm.
        switch (order){
            case 1:
                showInfo("绑定成功");
                EventBus.getDefault().post(new EventBusUtils<>("",10003));
                finish();
                break;
        }
        super.getOnSuccess(data, order);
    }

    /**
     * The selected type gets the green tick (gougreen) and the other gets the grey one. Any
     * payType other than the Alipay label counts as WeChat.
     */
    public void choosePay() {
        if (payType.equals("支付宝")) {
            image1.setImageResource(R.mipmap.gougreen);
            image2.setImageResource(R.mipmap.gouhui);
        } else {
            image1.setImageResource(R.mipmap.gouhui);
            image2.setImageResource(R.mipmap.gougreen);
        }
    }

    @OnClick({R.id.tv_confirm, R.id.type1, R.id.type2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // An empty account stops here with a prompt, and no request is sent.
                if (TextUtils.isEmpty(tvAccount.getText().toString())) {
                    showInfo("请输入账号");
                } else {
                    if (payType.equals("支付宝")){
                        //添加新的绑定
                        post(HttpCent.getAddBank(this,tvAccount.getText().toString(),"支付宝","支付宝",alipayId),true,1);
                    }else{
                        //添加新的绑定
                        post(HttpCent.getAddBank(this,tvAccount.getText().toString(),"微信","微信",wxId),true,1);

                    }
                }
                break;
            case R.id.type1:
                // Tapping a row only switches payType and the ticks; nothing is sent until
                // confirm.
                payType = "支付宝";
                choosePay();
                break;
            case R.id.type2:
                payType = "微信";
                choosePay();
                break;
        }
    }
}
