/*
 * Screen for binding a bank card: the title-bar finish button checks that holder name, bank and
 * card number are filled, then posts the add-bank request as order 1. On its success the screen
 * shows a notice, posts a CurrencyEvent with code 20001 over EventBus and closes.
 */
package com.welrodor.business.view.activity;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.business.R;
import com.welrodor.business.model.utils.CurrencyEvent;
import com.welrodor.business.presenter.HttpCent;

import org.greenrobot.eventbus.EventBus;

public class AddBankCardActivity extends BaseActivity {


    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.tv_number)
    EditText tvNumber;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public void initView() {

        setTitle("绑定银行卡");
        showTitleRightBt(R.string.finish);
    }

    @Override
    public void initData() {

    }


    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        String name = tvName.getText().toString();
        String address = tvAddress.getText().toString();
        String number = tvNumber.getText().toString();

        // Checks run in field order, so only the first empty field is reported and nothing is
        // sent.
        if (stringIsEmpty(name)) {
            showInfo("请输入用户名称");
        } else if (stringIsEmpty(address)) {
            showInfo("请输入开户银行");
        } else if (stringIsEmpty(number)) {
            showInfo("请输入银行卡号");
        } else {
            post(HttpCent.getAddBank(this, number, address, name, 0), true, 1);
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                showInfo("添加成功");
                EventBus.getDefault().post(new CurrencyEvent("", 20001));
                finish();
                break;
        }
        // The base handler still runs for every order, after the local case.
        super.getOnSuccess(data, order);
    }
}
