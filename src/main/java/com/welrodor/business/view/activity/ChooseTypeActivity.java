/*
 * Shows the goods label list and returns the label the user taps. The list is requested once at
 * start. A tap posts a CurrencyEvent with code 20003 carrying the tapped GoodsType, then closes
 * the screen so a subscriber elsewhere receives the choice.
 */
package com.welrodor.business.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.welrodor.business.R;
import com.welrodor.business.model.entity.GoodsType;
import com.welrodor.business.model.utils.CurrencyEvent;
import com.welrodor.business.model.utils.MyGsonUtils;
import com.welrodor.business.presenter.HttpCent;
import com.welrodor.business.view.adapter.ChooseTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseTypeActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    private List<GoodsType> dishesTypeList=new ArrayList<>();

    private ChooseTypeAdapter adapter;
    @Override
    protected int getLayout() {
        return R.layout.activity_choose_type;
    }

    @Override
    public void initView() {
        setTitle("选择标签");
        // The adapter keeps this same list object, so later responses refill it in place instead
        // of replacing it.
        adapter = new ChooseTypeAdapter(this,dishesTypeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dishesTypeList directly, which matches the rows because the
                // adapter reads that same list.
                EventBus.getDefault().post(new CurrencyEvent<GoodsType>(dishesTypeList.get(position), 20003));
                finish();
            }
        });
    }

    @Override
    public void initData() {

        getData();
    }

    /**
     * 获取标签列表
     */
    private void getData() {
        get(HttpCent.goodsLabel(this), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order){
            case 1:
                // Clearing before addAll means a repeated response replaces the rows instead of
                // appending duplicates. notifyDataSetChanged then redraws from the shared list.
                dishesTypeList.clear();
                List<GoodsType> list=MyGsonUtils.getBeanListData(data,new TypeToken<List<GoodsType>>(){});
                dishesTypeList.addAll(list);
                adapter.notifyDataSetChanged();
                break;
        }
        super.getOnSuccess(data, order);
    }
}
