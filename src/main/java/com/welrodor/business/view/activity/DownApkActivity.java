/*
 * A screen with the title bar hidden that hands the "url" extra to InstallUtils.updateApk as soon
 * as the view is set up; it adds no data or listeners.
 */
package com.welrodor.business.view.activity;

import com.welrodor.business.R;
import com.welrodor.business.downapk.InstallUtils;

public class DownApkActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_down_apk;
    }

    @Override
    public void initView() {
        hideTitleBar();
        String url = getIntent().getStringExtra("url");
        InstallUtils.updateApk(getActivity(), url);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }
}
