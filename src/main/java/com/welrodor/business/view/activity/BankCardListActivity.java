/*
 * Lists the user's bank cards and lets one be picked: tapping a card posts it on EventBus with
 * code 20000 and closes the screen, while the title-bar button opens the add-card screen. Cards
 * load through the base class get call, and the response is handled in getOnSuccess. A 20001 event
 * reloads the list.
 */
package com.welrodor.business.view.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.welrodor.business.R;
import com.welrodor.business.model.entity.BankCard;
import com.welrodor.business.model.utils.CurrencyEvent;
import com.welrodor.business.model.utils.MyGsonUtils;
import com.welrodor.business.presenter.HttpCent;
import com.welrodor.business.view.adapter.BankCardListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择银行卡
 */
public class BankCardListActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;

    private BankCardListAdapter adapter;

    /**
     * Sent with every request; page is never advanced here, so only one page of 15 records is
     * fetched.
     */
    private int size = 15;
    private int page = 1;
    /**
     * Shared with the adapter, so it is changed in place and then notifyDataSetChanged is called.
     */
    private List<BankCard.RecordsBean> bankCardList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    public void initView() {
        setTitle("选择银行卡");
        showTitleRightBt("添加", this);
        // Lets Event receive refresh requests; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        adapter = new BankCardListAdapter(this, bankCardList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes bankCardList directly because the adapter was built on this
                // same list.
                EventBus.getDefault().post(new CurrencyEvent<>(bankCardList.get(position),20000));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        get(HttpCent.getBank(this, page, size), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        // Clearing first makes each response replace the list, so a refresh doesn't duplicate
        // cards.
        bankCardList.clear();
        BankCard bankCard = MyGsonUtils.getBeanByJson(data, BankCard.class);
        bankCardList.addAll(bankCard.getRecords());
        adapter.notifyDataSetChanged();
        super.getOnSuccess(data, order);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right://添加
                startNewActivity(AddBankCardActivity.class);
                break;
        }
        super.onClick(v);
    }

    @Subscribe
    public void Event(CurrencyEvent<String> currencyEvent) {
        switch (currencyEvent.getWhat()) {
            case 20001://刷新列表
                // The reload runs about 100 ms after the event.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getData();
                    }
                }, 100);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
