/*
 * Screen titled "注册" with no data to load; its done button closes it.
 */
package com.welrodor.business.view.activity;

import android.view.View;

import butterknife.OnClick;

import com.welrodor.business.R;

/**
 * 注册页面
 */
public class UploadDoneActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_upload_done;
    }

    @Override
    public void initView() {
        setTitle("注册");
    }

    @Override
    public void initData() {


    }


    /**
     * done is the only click source bound here, so the switch has one case.
     */
    @OnClick(R.id.done)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.done:
                finish();
                break;
        }
    }
}
