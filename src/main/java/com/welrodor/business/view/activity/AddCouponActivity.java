/*
 * Screen for adding a coupon to the shop whose id arrives in the "data" extra. Start and end times
 * come from a date-time picker that writes "year-month-day hour:minute" into the two time fields.
 * The submit button validates every field in order and posts one add-coupon request as order 1,
 * whose success closes the screen.
 */
package com.welrodor.business.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.addapp.pickers.picker.DateTimePicker;

import com.gyf.barlibrary.ImmersionBar;
import com.welrodor.business.R;
import com.welrodor.business.presenter.HttpCent;

import java.util.Calendar;

public class AddCouponActivity extends BaseActivity {


    @BindView(R.id.et_coupon_name)
    EditText etCouponName;
    @BindView(R.id.et_low_price)
    EditText etLowPrice;
    @BindView(R.id.et_coupon_price)
    EditText etCouponPrice;
    @BindView(R.id.et_coupon_number)
    EditText etCouponNumber;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_add_coupon)
    TextView tvAddCoupon;

    private String shopId;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_coupon;
    }

    @Override
    public void initView() {

        setTitle("添加优惠券");

        ImmersionBar.with(this).statusBarColor(R.color.main_color).init();

        // Null if the starting intent carries no "data" extra; it is passed unchanged into the
        // request.
        shopId = getIntent().getStringExtra("data");
    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.tv_add_coupon, R.id.tv_end_time, R.id.tv_start_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_coupon:
                setAddCoupon();
                break;
            case R.id.tv_end_time:
                onYearMonthDayTimePicker(view, 2);
                break;
            case R.id.tv_start_time:
                onYearMonthDayTimePicker(view, 1);
                break;
        }
    }

    private void setAddCoupon() {
        String name = etCouponName.getText().toString();
        String fullPrice = etLowPrice.getText().toString();
        String discount = etCouponPrice.getText().toString();
        String num = etCouponNumber.getText().toString();
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();

        if (TextUtils.isEmpty(name)) {
            showInfo("店铺名称不能为空");
        } else if (TextUtils.isEmpty(fullPrice)) {
            showInfo("最低满减金额不能为空");
        } else if (TextUtils.isEmpty(discount)) {
            showInfo("优惠价格不能为空");
        } else if (TextUtils.isEmpty(num) || Integer.valueOf(num) == 0) {
            showInfo("优惠券数量不能为0");
        } else if (TextUtils.isEmpty(startTime)) {
            showInfo("开始时间不能为空");
        } else if (TextUtils.isEmpty(endTime)) {
            showInfo("结束时间不能为空");
        } else {
            // The picker writes minutes without seconds, so ":00" is appended: a picked hour 09
            // and minute 30 is sent as 09:30:00 after its date.
            post(HttpCent.shopAddCoupon(this, name, fullPrice, discount, num, startTime + ":00", endTime + ":00", shopId), true, 1);
        }
    }

    /**
     * 选择时间区间
     *
     * @param view 被点击的控件
     * @param type 1:开始时间 其他:结束时间
     */

    public void onYearMonthDayTimePicker(View view, final int type) {
        Calendar showDate = Calendar.getInstance();

        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setCanLoop(true);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        // Calendar.MONTH is zero-based, hence the +1; the earliest selectable day is today.
        picker.setDateRangeStart(showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH) + 1, showDate.get(Calendar.DAY_OF_MONTH));
        // The latest selectable day is fixed at month 11, day 11 of next year, whatever today is.
        picker.setDateRangeEnd(showDate.get(Calendar.YEAR) + 1, 11, 11);
        picker.setSelectedItem(showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH) + 1, showDate.get(Calendar.DAY_OF_MONTH),
                showDate.get(Calendar.HOUR_OF_DAY), showDate.get(Calendar.MINUTE));
        // Selectable times run from 9:00 to 22:00.
        picker.setTimeRangeStart(9, 0);
        picker.setTimeRangeEnd(22, 0);
        picker.setWeightEnable(true);
        picker.setLineColor(0xFF000000);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // type 1 fills the start field; any other value, such as the 2 sent by
                // tv_end_time, fills the end field.
                if (type == 1) {
                    tvStartTime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                } else {
                    tvEndTime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                }
            }
        });
        picker.show();
    }


    @Override
    public void getOnSuccess(String data, int order) {
        // The base handler runs first, then order 1 shows the notice and closes the screen.
        super.getOnSuccess(data, order);
        switch (order) {
            case 1:
                showInfo("添加成功！");
                finish();
                break;
        }
    }
}
