/*
 * Shows the image-cache size and clears that cache after confirmation. It also toggles JPush with
 * a switch, opens Bluetooth search, and logs out. Logging out wipes the stored user data, closes
 * every activity, reopens the login screen and stops push.
 */
package com.welrodor.business.view.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.welrodor.business.R;
import com.welrodor.business.model.utils.ActivityGroupUtils;
import com.welrodor.business.model.utils.GlideCacheUtil;
import com.welrodor.business.view.dialog.ConfirmDialog;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.switch1)
    SwitchCompat switch1;
    @BindView(R.id.switch2)
    SwitchCompat switch2;

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setTitle("设置");
        // Shows the cache size when the screen opens; it is refreshed again after a clear.
        tvCache.setText(GlideCacheUtil.getInstance().getCacheSize(this));
        switch1.setTrackResource(R.drawable.switch_shape);
        switch2.setTrackResource(R.drawable.switch_shape);
    }

    /**
     * Only switch2 gets a listener here, and switch1 has only its track styled.
     */
    @Override
    public void initData() {
        //极光推送开关
        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // A checked switch resumes JPush and an unchecked one stops it, applied on every
            // change.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //开启推送
                if(b){
                    JPushInterface.resumePush(getApplicationContext());
                }
                else {
                    JPushInterface.stopPush(getApplicationContext());
                }

            }
        });
    }


    @OnClick({R.id.rl_cache, R.id.tv_bluetooth,R.id.exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_cache://清空缓存
                // The cache is cleared only from the right-hand "确定" button, and the left button
                // passes no listener.
                ConfirmDialog.showDialog(this,"提示","清空缓存？","取消","确定",null, new ConfirmDialog.OnRightListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        //点击确定后执行删除缓存方法的
                        GlideCacheUtil.getInstance().clearImageAllCache(SettingActivity.this);
                        Toast.makeText(SettingActivity.this, "清理成功" , Toast.LENGTH_SHORT).show();
                        // Re-reads the size so the label reflects the cache after clearing.
                        tvCache.setText(GlideCacheUtil.getInstance().getCacheSize(SettingActivity.this));
                    }
                });
                break;
            case R.id.tv_bluetooth://连接蓝牙
                startNewActivity(SearchBluetoothActivity.class);
                break;
            case R.id.exit:
                // Logout clears the stored user info and alias first. All open activities are then
                // finished before LoginActivity starts, so the new login screen is not closed by
                // that sweep.
                preferencesUtils.putObject("userInfo", null);
                preferencesUtils.put("aliasId","");
                ActivityGroupUtils.finishAllActivity();
                startNewActivity(LoginActivity.class);
                JPushInterface.stopPush(this);
                break;
        }
    }
}
