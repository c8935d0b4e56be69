/*
 * Screen titled 商家协议 that only inflates its layout and sets the title; initData loads nothing, so
 * all its content comes from the layout resource.
 */
package com.welrodor.business.view.activity;

import com.welrodor.business.R;

/**
 * 商家协议: shows the merchant agreement text.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView() {
        setTitle("商家协议");
    }

    @Override
    public void initData() {

    }
}
