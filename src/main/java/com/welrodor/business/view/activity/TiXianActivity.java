/*
 * Withdrawal screen: it shows the withdrawable balance passed in the "data" extra, loads the fee
 * percentage and the payout account list, and submits a withdrawal. Each request passes an order
 * number (1 for the account list, 3 for the withdrawal, 4 for the fee), and getOnSuccess
 * dispatches the response on that number. isAlipay chooses whether an Alipay or WeChat record is
 * looked for. The BindPopup callbacks wx and zfb flip isAlipay and reload, and edit hands the list
 * to ChoosePayActivity. EventBus events set the chosen account (20000) or force a reload (10003),
 * and a finished withdrawal posts the remaining balance with code 20002.
 */
package com.welrodor.business.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.business.R;
import com.welrodor.business.model.EventBusUtils;
import com.welrodor.business.model.entity.BankCard;
import com.welrodor.business.model.utils.CurrencyEvent;
import com.welrodor.business.model.utils.MathUtils;
import com.welrodor.business.model.utils.MyGsonUtils;
import com.welrodor.business.presenter.HttpCent;
import com.welrodor.business.view.defindview.MoneyEditText;
import com.welrodor.business.view.dialog.BindPopup;
import com.welrodor.business.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class TiXianActivity extends BaseActivity implements BindPopup.myClickListener {
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.money)
    MoneyEditText money;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.lin_tx)
    LinearLayout linTx;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.tv_tishi)
    TextView tv_tishi;
    @BindView(R.id.lin_cg)
    LinearLayout linCg;
    @BindView(R.id.m_card)
    RelativeLayout mCard;
    @BindView(R.id.kt_money)
    TextView ktMoney;
    @BindView(R.id.iv_pay)
    ImageView iv_pay;
    @BindView(R.id.choose_card)
    RelativeLayout choose_card;
    @BindView(R.id.add_card)
    TextView add_card;
    /**
     * Account the withdrawal is sent to; while it is null, confirm refuses to submit.
     */
    private BankCard.RecordsBean bankCard;
    /**
     * Last parsed account list from request 1; it may have placeholder "未绑定" records added and is
     * passed whole to ChoosePayActivity.
     */
    private BankCard bank;
    /**
     * Amount captured at confirm time; case 3 reads it again to compute the remaining balance, so
     * it must still hold the submitted amount when the response arrives.
     */
    private String price;


    /**
     * Withdrawable balance, parsed from the intent extra in initView; the amount entered may not
     * exceed it.
     */
    private Double ktPrice = 0.00;

    /**
     * The account list is requested with page 1 and 15 records per page; this class never changes
     * page.
     */
    private int size = 15;
    private int page = 1;
    /**
     * 弹窗
     */
    private BindPopup bindPopup;
    // 是否显示支付宝
    private boolean isAlipay = true;

    /**
     * Fee percentage from request 4; while it is empty, confirm shows a fee of "0".
     */
    String koukuanbili = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_ti_xian;
    }

    @Override
    public void initView() {
        setTitle("提现");
        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // only while the screen exists.
        EventBus.getDefault().register(this);
        linCg.setVisibility(View.GONE);
        linTx.setVisibility(View.VISIBLE);

        bindPopup = new BindPopup(this);
        bindPopup.setMyClickListener(this);
        // The "data" extra must be a numeric string; Double.valueOf throws on a missing or
        // non-numeric value.
        ktPrice = Double.valueOf(getIntent().getStringExtra("data"));
        ktMoney.setText("可提现金额 " + ktPrice + " 元");
        get(HttpCent.getByCode(this), true, 4);
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * Reloads the account list as order 1; it runs on start, on a type switch in wx or zfb, and on
     * event 10003.
     */
    private void getData() {
        get(HttpCent.getBank(this, page, size), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                bank = MyGsonUtils.getBeanByJson(data, BankCard.class);
                int zfb = 0;
                int wx = 0;
                // No withdrawal card unless a record of the selected type is found.
                bankCard = null;
                // The first record whose bank name matches the selected type becomes bankCard, and
                // its name, icon and account number are shown ("未绑定" if the number is empty). The
                // return then leaves getOnSuccess at once, so super.getOnSuccess is skipped for
                // that response.
                if (bank.getRecords().size() > 0) {
                    for (BankCard.RecordsBean b : bank.getRecords()) {
                        if (b.getBankName().equals("支付宝") && isAlipay) {
                            zfb++;
                            bankCard = b;
                            name.setText("支付宝");
                            iv_pay.setImageResource(R.mipmap.ima_ailipay);
                            number.setText(TextUtils.isEmpty(b.getAccountNumber()) ? "未绑定" : b.getAccountNumber());
                            return;
                        }
                        if (b.getBankName().equals("微信") && !isAlipay) {
                            wx++;
                            bankCard = b;
                            name.setText("微信");
                            iv_pay.setImageResource(R.mipmap.wxp);
                            number.setText(TextUtils.isEmpty(b.getAccountNumber()) ? "未绑定" : b.getAccountNumber());
                            return;
                        }
                    }
                    // Reached only when no record matched the selected type; that type is shown as
                    // unbound.
                    if (zfb == 0 && wx == 0) {
                        List<BankCard.RecordsBean> list = new ArrayList<>();
                        BankCard.RecordsBean b = new BankCard.RecordsBean();
                        b.setBankName("支付宝");
                        iv_pay.setImageResource(R.mipmap.ima_ailipay);
                        b.setAccountNumber("未绑定");
                        list.add(b);
                        BankCard.RecordsBean b1 = new BankCard.RecordsBean();
                        b1.setBankName("微信");
                        iv_pay.setImageResource(R.mipmap.wxp);
                        b1.setAccountNumber("未绑定");
                        list.add(b1);
                        // Labels follow isAlipay; bankCard stays null, so confirm will ask for an
                        // account.
                        name.setText(isAlipay ? "支付宝" : "微信");
                        iv_pay.setImageResource(isAlipay ? R.mipmap.ima_ailipay : R.mipmap.wxp);
                        number.setText("未绑定");
                    } else if (zfb > 0 && wx == 0) {
                        BankCard.RecordsBean b1 = new BankCard.RecordsBean();
                        b1.setBankName("微信");
                        iv_pay.setImageResource(R.mipmap.wxp);
                        b1.setAccountNumber("未绑定");
                        bank.getRecords().add(b1);
                    } else if (zfb == 0 && wx > 0) {
                        BankCard.RecordsBean b = new BankCard.RecordsBean();
                        b.setBankName("支付宝");
                        iv_pay.setImageResource(R.mipmap.ima_ailipay);
                        b.setAccountNumber("未绑定");
                        bank.getRecords().add(b);
                    }
                } else {
                    // Empty list: the server records are replaced by two placeholders, one per
                    // type, each with account "未绑定" and no id, so ChoosePayActivity still receives
                    // both types.
                    List<BankCard.RecordsBean> list = new ArrayList<>();
                    BankCard.RecordsBean b = new BankCard.RecordsBean();
                    b.setBankName("支付宝");
                    iv_pay.setImageResource(R.mipmap.ima_ailipay);
                    b.setAccountNumber("未绑定");
                    list.add(b);
                    BankCard.RecordsBean b1 = new BankCard.RecordsBean();
                    b1.setBankName("微信");
                    iv_pay.setImageResource(R.mipmap.wxp);
                    b1.setAccountNumber("未绑定");
                    list.add(b1);
                    bank.setRecords(list);
                    number.setText("未绑定");

                    // The final name and icon follow isAlipay and override the icons set while the
                    // placeholders were built.
                    if (isAlipay) {
                        name.setText("支付宝");
                        iv_pay.setImageResource(R.mipmap.ima_ailipay);
                    } else {
                        name.setText("微信");
                        iv_pay.setImageResource(R.mipmap.wxp);
                    }
                }
                break;
            case 3:
                // Success: swap the form for the done panel and post the remaining balance, e.g.
                // ktPrice 100.0 and price "30" post 70.0 with code 20002.
                linCg.setVisibility(View.VISIBLE);
                linTx.setVisibility(View.GONE);
                EventBus.getDefault().post(new CurrencyEvent<Double>(ktPrice - Double.valueOf(price), 20002));
                break;
            case 4:
                try {
                    // The response is expected to be JSON with a "value" field holding the
                    // percentage, e.g. "5" yields the hint "温馨提示:平台需收取5%用于宣传推广". On a parse error
                    // the hint is blanked and koukuanbili keeps its previous value.
                    JSONObject js = new JSONObject(data);
                    koukuanbili = js.getString("value");
                    tv_tishi.setText("温馨提示:平台需收取" + js.getString("value") + "%用于宣传推广");
                } catch (JSONException e) {
                    e.printStackTrace();
                    tv_tishi.setText("");
                }
                break;
        }
        // Runs for every order except a matched case 1 record, which returned earlier.
        super.getOnSuccess(data, order);
    }

    @OnClick({R.id.all_money, R.id.confirm, R.id.m_card, R.id.done, R.id.choose_card, R.id.add_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_money:
                money.setText("");
                // Fills in the full balance, e.g. ktPrice 100.0 shows "100.0".
                money.setText(String.valueOf(ktPrice));
                break;
            case R.id.confirm:
                price = money.getText().toString();
                // Checks run in order: an empty amount, then an amount above the balance, then no
                // account. The fee dialog appears only when all three pass.
                if (stringIsEmpty(price)) {
                    showInfo("请输入提现金额");
                } else if (Double.valueOf(price) > ktPrice) {
                    showInfo("请输入正确的金额");
                } else if (bankCard == null) {
                    showInfo("请选择银行卡");
                } else {
                    String koukuan = "0";
                    // The fee shown is the amount times koukuanbili/100, computed with MathUtils
                    // to two decimal places. For example, "200" at "5" percent divides 5 by 100
                    // and then multiplies 200 by that ratio.
                    if (!TextUtils.isEmpty(koukuanbili)) {
                        String bili = MathUtils.strDiv(koukuanbili, "100", 2);
                        koukuan = MathUtils.strMul2(price, bili, 2);
                    }
                    ConfirmDialog.showDialog(this, "提示", "需扣除宣传推广费" + koukuan + "元", "取消", "确定", null, new ConfirmDialog.OnRightListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog) {
                            // The withdrawal is posted only from the dialog's right button, with
                            // the selected account id and the amount; its response arrives as
                            // order 3.
                            post(HttpCent.shopApply(TiXianActivity.this, bankCard.getId(), Double.valueOf(price)), false, 3);
                        }
                    });
                }
                break;
            case R.id.m_card:
                // The popup's choices call back into wx, zfb or edit.
                bindPopup.showPopupWindow();
                break;
            case R.id.done:
                finish();
                break;
            case R.id.choose_card:
            case R.id.add_card:
                // Both views open the account list; a change made there comes back through the
                // EventBus handlers below.
                startNewActivity(BankCardListActivity.class);
                break;
        }
    }

    @Subscribe
    public void Event(CurrencyEvent<BankCard.RecordsBean> event) {
        switch (event.getWhat()) {
            case 20000:
                bankCard = event.getData();
                if (!stringIsEmpty(bankCard.getBankName())) {
                    choose_card.setVisibility(View.VISIBLE);
                    add_card.setVisibility(View.GONE);
                    name.setText(bankCard.getBankName());
                    number.setText(bankCard.getAccountNumber());
                } else {
                    choose_card.setVisibility(View.GONE);
                    add_card.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Subscribe
    public void Event(EventBusUtils<String> event) {
        switch (event.getWhat()) {
            case 10003:
                getData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the activity is destroyed stops EventBus from keeping a reference
        // to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void wx() {
        // Switches the type, then reloads; getOnSuccess case 1 searches the fresh list for the new
        // type.
        isAlipay = false;
        getData();
    }

    @Override
    public void zfb() {
        isAlipay = true;
        getData();
    }

    @Override
    public void edit() {
        // The whole bank list goes under the "xiaomi" key, and "data" names the current type.
        Intent intent = new Intent(this, ChoosePayActivity.class);
        Bundle bundle = new Bundle();
        // bank is null until the first account list response has arrived.
        bundle.putSerializable("xiaomi", bank);
        bundle.putString("data", isAlipay ? "支付宝" : "微信");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
