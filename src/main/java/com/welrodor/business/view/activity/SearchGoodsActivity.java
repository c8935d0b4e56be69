/*
 * Searches a shop's goods by name and shows the results in a list. From each row, the user can
 * open a goods detail screen or delete the item. The list adapter wraps the same goodList this
 * class fills, so results replace that list's contents and then notify the adapter. Responses are
 * told apart by order tag: 1 for a search and 2 for a delete.
 */
package com.welrodor.business.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.welrodor.business.R;
import com.welrodor.business.model.entity.Goods;
import com.welrodor.business.model.utils.CurrencyEvent;
import com.welrodor.business.model.utils.MyGsonUtils;
import com.welrodor.business.presenter.HttpCent;
import com.welrodor.business.view.adapter.GoodManageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchGoodsActivity extends BaseActivity implements GoodManageAdapter.AdapterClickListener {

    @BindView(R.id.tv_search)
    EditText   tvSearch;
    @BindView(R.id.listView)
    ListView   listView;
    @BindView(R.id.zwxx)
    ImageView  zwxx;
    private GoodManageAdapter adapter;
    private String            shopId;
    private List<Goods> goodList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_search_goods;
    }

    @Override
    public void initView() {
        hideTitleBar();
        // The shop id is passed in the "data" extra and sent with every search.
        shopId = getIntent().getStringExtra("data");
        // The adapter is given goodList itself, so later clear and addAll calls change what it
        // shows.
        adapter = new GoodManageAdapter(getContext(), goodList);
        listView.setAdapter(adapter);
        adapter.setAdapterClickListener(this);
    }

    @Override
    public void initData() {

    }
    /**
     * Stays empty until a search is submitted, and after that holds the last submitted text.
     */
    private        String goodName    = "";
    /**
     * Requests the shop's goods filtered by goodName, with order tag 1.
     */
    private void getData() {
        get(HttpCent.getShopGoods(this,shopId,goodName),true,1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order){
            case 1://搜索商品列表
                // Each search replaces the earlier results rather than appending to them.
                goodList.clear();
                List<Goods> dataList = MyGsonUtils.getBeanListData(data, new TypeToken< List<Goods>>(){});
                goodList.addAll(dataList);
                // The zwxx image is shown only when the search returned no goods.
                if(goodList.size()>0){
                    zwxx.setVisibility(View.GONE);
                }
                else{
                    zwxx.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case 2://删除商品
                showInfo("商品已删除");
                // Broadcasts event code 20004 with an empty payload, then closes the screen after
                // the delete.
                EventBus.getDefault().post(new CurrencyEvent<String>("", 20004));
                finish();
                break;
        }
        super.getOnSuccess(data, order);
    }

    @OnClick({R.id.back, R.id.message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard tied to the search field before leaving the screen.
                inputmanger.hideSoftInputFromWindow(tvSearch.getWindowToken(), 0);
                finish();
                break;
            case R.id.message://搜索
                // Only a completely empty field is rejected; text made of spaces is still
                // searched.
                if("".equals(tvSearch.getText().toString())){
                    showInfo("请输入菜品名称");
                }
                else{
                    goodName=tvSearch.getText().toString();
                    getData();

                }
                break;
        }
    }


    @Override
    public void upDown(int pos) {//商品上下架
        // Opens GoodsInfoActivity with the tapped Goods object as the "good" extra.
        startActivity(new Intent(this, GoodsInfoActivity.class).putExtra("good", goodList.get(pos)));

    }

    /**
     * Deletes the goods at row pos by its id, with order tag 2.
     */
    @Override
    public void delete(int pos) {//删除商品
        get(HttpCent.deleteGoods(this,goodList.get(pos).getId()),true,2);
    }
}
