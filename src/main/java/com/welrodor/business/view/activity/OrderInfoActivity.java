/*
 * Shows one order received as the serializable "order" extra and lets the merchant act on it.
 * initView turns the numeric status into a label and fills the address, prices, times and payment
 * fields. It also lists only the goods lines with a positive quantity. Accepting posts a request
 * tagged 3, and cancelling posts one tagged 2 after a confirmation dialog. getOnSuccess matches
 * these tags, posts event 20005 and closes the screen, and it also sends an accepted order to
 * BtService for printing. The same order object also feeds the courier call, reprint and
 * order-number copy buttons.
 */
package com.welrodor.business.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.business.R;
import com.welrodor.business.model.entity.PSZOrder;
import com.welrodor.business.model.utils.CurrencyEvent;
import com.welrodor.business.model.utils.MyTimeUtils;
import com.welrodor.business.model.utils.Tools;
import com.welrodor.business.presenter.HttpCent;
import com.welrodor.business.print.controller.BtService;
import com.welrodor.business.view.adapter.OrderInfoAdapter;
import com.welrodor.business.view.defindview.ShowAllListView;
import com.welrodor.business.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderInfoActivity extends BaseActivity {


    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.yh_kouwei)
    TextView yh_kouwei;
    @BindView(R.id.yh_beizhu)
    TextView yh_beizhu;
    @BindView(R.id.s_time)
    TextView sTime;
    @BindView(R.id.ps_price)
    TextView psPrice;
    @BindView(R.id.yh_price)
    TextView yhPrice;
    @BindView(R.id.ps_call)
    ImageView ps_call;
    @BindView(R.id.listView)
    ShowAllListView listView;
    @BindView(R.id.tv_printer)
    TextView tv_printer;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.tv_orderBig)
    TextView tvOrderBig;
    @BindView(R.id.tv_orderNum)
    TextView tvOrderNum;
    @BindView(R.id.xd_time)
    TextView xdTime;
    @BindView(R.id.fh_time)
    TextView fhTime;
    @BindView(R.id.done_time)
    TextView doneTime;
    @BindView(R.id.re_ps)
    RelativeLayout re_ps;
    @BindView(R.id.ps_name)
    TextView ps_name;

    private OrderInfoAdapter adapter;
    private List<PSZOrder.GoodsListBean> orderInfoList = new ArrayList<>();
    private PSZOrder pszOrder;
    private String type;

    @Override
    protected int getLayout() {
        return R.layout.activity_order_info;
    }

    @Override
    public void initView() {
        setTitle("订单详情");
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        pszOrder = (PSZOrder) intent.getSerializableExtra("order");
        // Only an already evaluated order (flag 1) gets a title button, which opens
        // EvaluteActivity with the same order.
        if (pszOrder.getIsEvaluate() == 1) {
            showTitleRightBt("查看评论", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderInfoActivity.this, EvaluteActivity.class);
                    intent.putExtra("order", pszOrder);
                    startActivity(intent);
                }
            });
        }
        int status = pszOrder.getStatus();
        int isEva = pszOrder.getIsEvaluate();
        // Status 7 and any code not matched below read as cancelled. Status 5 splits on the
        // evaluation flag into completed (1) or awaiting review (0), and statuses 1 to 4 read as
        // awaiting acceptance, accepted, awaiting pickup and delivering. For example, status 5
        // with flag 2 falls to the final else and shows cancelled.
        if (status == 7) {
            tvType.setText("已取消");
        } else {
            if (status == 5 && isEva == 1) {
                tvType.setText("已完成");
            } else if (status == 5 && isEva == 0) {
                tvType.setText("待评价");
            } else if (status == 1) {
                tvType.setText("待接单");
            } else if (status == 4) {
                tvType.setText("配送中");
            } else if (status == 3) {
                tvType.setText("待取货");
            } else if (status == 2) {
                tvType.setText("已接单");
            } else {
                tvType.setText("已取消");
            }
        }
        // Only an order awaiting acceptance (status 1) gets the cancel title button and the accept
        // button. Because this activity is the listener, the title click reaches onClick below.
        if (status == 1) {
            showTitleRightBt("取消接单", this);
            tvSure.setVisibility(View.VISIBLE);
        } else {
            tvSure.setVisibility(View.GONE);
        }
        if (pszOrder != null) {
            tvName.setText("收货人：" + pszOrder.getAddress().getName());
            tvPhone.setText(pszOrder.getAddress().getPhone());
            tvAddress.setText("收货地址：" + pszOrder.getAddress().getAddress());
            // A null or empty label shows "无", so the field is never blank.
            yh_kouwei.setText(TextUtils.isEmpty(pszOrder.getLable()) ? "无" : pszOrder.getLable());
            yh_beizhu.setText(pszOrder.getOrderDesc());
            sTime.setText(MyTimeUtils.getDate(pszOrder.getSendTime()));
            psPrice.setText("￥" + pszOrder.getDistributionFee());
            // Without a coupon, the discount line reads zero.
            if (pszOrder.getCoupon() != null) {
                yhPrice.setText("-￥" + pszOrder.getCoupon().getDiscount());
            } else {
                yhPrice.setText("-￥0.00");
            }
            // INVISIBLE rather than GONE keeps the layout in place. An invisible icon receives no
            // taps, so the call handler runs only when a courier is set.
            if (pszOrder.getDistributionUser() != null) {
                ps_name.setText(pszOrder.getDistributionUser().getName() + "   " + pszOrder.getDistributionUser().getPhone());
                ps_call.setVisibility(View.VISIBLE);
            } else {
                ps_name.setText("暂无配送人员");
                ps_call.setVisibility(View.INVISIBLE);
            }

            // The paid amount is the order price plus the delivery fee, less any coupon, and a
            // coupon larger than the order price leaves only the fee. For example, price 20 and
            // fee 5 pay 25 without a coupon, 17 with a discount of 8 and 5 with a discount of 25.
            // Merchant income is the order price in every case.
            if (pszOrder.getCoupon() == null) {
                tvTotalPrice.setText("实付:￥" + (pszOrder.getOrderPrice() + pszOrder.getDistributionFee()) + "\n商家收入:￥" + pszOrder.getOrderPrice()
                );
            } else {
                if (pszOrder.getOrderPrice() - pszOrder.getCoupon().getDiscount() < 0) {
                    tvTotalPrice.setText("实付：￥" + pszOrder.getDistributionFee() + "\n商家收入:￥" + pszOrder.getOrderPrice());
                } else {
                    tvTotalPrice.setText("实付：￥" + ((pszOrder.getOrderPrice() + pszOrder.getDistributionFee()) - pszOrder.getCoupon().getDiscount()) + "\n商家收入:￥" + pszOrder.getOrderPrice());
                }
            }

            // 0 selects the Alipay label, and every other value shows the WeChat label.
            if (pszOrder.getPayType() == 0) {
                payType.setText("支付方式：支付宝线上支付");
            } else {
                payType.setText("支付方式：微信线上支付");
            }
            tvOrderBig.setText(String.format("订单大号: #%s号", pszOrder.getId()));
            tvOrderNum.setText("订单编号: " + pszOrder.getOrderNum());
            xdTime.setText("下单时间: " + (pszOrder.getCreatTime()));
            fhTime.setText("发货时间: " + (pszOrder.getSendTime()));
            // A null or empty completion time shows "暂无" instead of a blank value.
            if (pszOrder.getCompleteTime() == null || pszOrder.getCompleteTime().equals("")) {
                doneTime.setText("成交时间: 暂无");
            } else {
                doneTime.setText("成交时间: " + (pszOrder.getCompleteTime()));
            }


            // Lines with zero or negative quantity are dropped, so quantities 2, 0 and 1 give two
            // rows.
            for (PSZOrder.GoodsListBean g : pszOrder.getGoodsList()) {
                if (g.getNum() <= 0) continue;
                orderInfoList.add(g);
            }
        }
        adapter = new OrderInfoAdapter(getContext(), orderInfoList);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_sure, R.id.ps_call, R.id.tv_printer, R.id.fz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // Tag 3 makes getOnSuccess treat the reply as an accepted order.
                post(HttpCent.taking(this, pszOrder.getId()), true, 3);
                break;
            case R.id.ps_call:
                Tools.startCall(this, pszOrder.getDistributionUser().getPhone());
                break;
            case R.id.tv_printer:
                // Starts BtService with the print action and the order under the "xiaomi" key, the
                // same request getOnSuccess sends after accepting.
                Intent printintent = new Intent(getActivity(), BtService.class);
                printintent.setAction("action_print_test");
                Bundle bundle = new Bundle();
                bundle.putSerializable("xiaomi", pszOrder);
                printintent.putExtras(bundle);
                getActivity().startService(printintent);
                break;
            // Copies the order number as plain text labelled "orderNum" and confirms with a
            // message.
            case R.id.fz:
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("orderNum", pszOrder.getOrderNum()));
                showInfo("订单编号复制成功!");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The OnRightListener belongs to the "确认" button and sends the cancel request
                // tagged 2. The null argument leaves the other button without a listener.
                ConfirmDialog.showDialog(getActivity(), "温馨提示", "您确认取消订单吗？", "取消", "确认", null, new ConfirmDialog.OnRightListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        post(HttpCent.cancel(OrderInfoActivity.this, pszOrder.getId()), true, 2);
                    }
                });
                break;
        }
        // Every click, the title button's included, is also passed on to the base class.
        super.onClick(v);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        // Both handled tags post a CurrencyEvent with code 20005 and close the screen. Other tags
        // reach only the base class.
        switch (order) {
            case 2:
                showInfo("订单已取消");
                EventBus.getDefault().post(new CurrencyEvent<>("", 20005));
                finish();
                break;
            case 3:
                showInfo("已接单");
                // An accepted order is printed at once, with the same intent the print button
                // builds.
                Intent printintent = new Intent(getActivity(), BtService.class);
                printintent.setAction("action_print_test");
                Bundle bundle = new Bundle();
                bundle.putSerializable("xiaomi", pszOrder);
                printintent.putExtras(bundle);
                getActivity().startService(printintent);
                EventBus.getDefault().post(new CurrencyEvent<>("", 20005));
                finish();
                break;
        }
        // finish() only schedules closing, so the base handler still runs for every tag.
        super.getOnSuccess(data, order);
    }
}
