/*
 * Hosts a shop's four order lists as ViewPager pages with a row of four text tabs. The shop id
 * from the starting intent goes into the static shopId before the pager is set up, so the
 * fragments can read it. Swipes and tab clicks both move the pager, and only the page change
 * listener recolors the tabs, which keeps the highlighted tab and the shown page in step.
 */
package com.welrodor.business.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.business.R;
import com.welrodor.business.view.fragment.DJDFragment;
import com.welrodor.business.view.fragment.DPJFragment;
import com.welrodor.business.view.fragment.PSZFragment;
import com.welrodor.business.view.fragment.YWCFragment;

/**
 * 订单管理: the four order tabs of the shop whose id comes in "data".
 */
public class OrderActivity extends BaseActivity {

    /**
     * Read by the four order fragments for their requests.
     */
    public static String shopId;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_djd)
    TextView tabDjd;
    @BindView(R.id.tab_psz)
    TextView tabPsz;
    @BindView(R.id.tab_dpj)
    TextView tabDpj;
    @BindView(R.id.tab_ywc)
    TextView tabYwc;

    /**
     * The order matches the tabs array and the click switch: indexes 0 to 3 are DJD, PSZ, DPJ and
     * YWC, and the adapter hands back these same instances.
     */
    private final Fragment[] fragments = {new DJDFragment(), new PSZFragment(), new DPJFragment(), new YWCFragment()};
    private TextView[] tabs;

    @Override
    protected int getLayout() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        setTitle("订单管理");
        // Assigned before the pager is set up; being static, it holds the id of the last opened
        // shop for all four fragments.
        shopId = getIntent().getStringExtra("data");
        tabs = new TextView[]{tabDjd, tabPsz, tabDpj, tabYwc};
        // All four pages stay created: a fragment registers with EventBus only with its first view.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the first page, so tab 0 is highlighted by hand; tabs
        // must already be filled by then.
        selectTab(0);
    }

    @Override
    public void initData() {

    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab takes main_color and the other three take text_color_deep_black.
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.main_color : R.color.text_color_deep_black));
        }
    }

    @OnClick({R.id.tab_djd, R.id.tab_psz, R.id.tab_dpj, R.id.tab_ywc})
    public void onViewClicked(View view) {
        // Only moves the pager; the tab colors follow through onPageSelected.
        switch (view.getId()) {
            case R.id.tab_djd:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_psz:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_dpj:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tab_ywc:
                viewPager.setCurrentItem(3);
                break;
        }
    }
}
