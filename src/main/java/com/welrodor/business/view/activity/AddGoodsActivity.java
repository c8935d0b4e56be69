/*
 * Screen for adding a dish to the shop named by the "data" extra. Two picture sets, dish pictures
 * and making-process pictures, are picked under request codes 10001 and 10002, compressed with
 * Luban and handed through handler into photos and photosOne. Submitting validates the form and
 * then uploads in a chain: loadImage gets 1 for each dish picture, once all return it gets 2 for
 * each process picture, and once those return the dish itself is posted as order 3. The dish type
 * arrives through an EventBus event with code 20003; success of order 3 posts code 20004 and
 * closes the screen.
 */
package com.welrodor.business.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.business.R;
import com.welrodor.business.model.entity.GoodsType;
import com.welrodor.business.model.utils.CurrencyEvent;
import com.welrodor.business.model.utils.DialogUtils;
import com.welrodor.business.model.utils.Tools;
import com.welrodor.business.presenter.HttpCent;
import com.welrodor.business.view.adapter.AddPhotos1Adapter;
import com.welrodor.business.view.adapter.AddPhotosAdapter;
import com.welrodor.business.view.defindview.MoneyEditText;
import com.welrodor.business.view.defindview.ShowAllGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AddGoodsActivity extends BaseActivity implements AddPhotosAdapter.OnClickAddListener, AddPhotos1Adapter.OnClickAddListener {


    @BindView(R.id.gridView)
    ShowAllGridView gvPhotos;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_price)
    MoneyEditText tvPrice;
    @BindView(R.id.tv_message)
    EditText tvMessage;
    @BindView(R.id.edit_opinion)
    EditText editOpinion;
    @BindView(R.id.id_count)
    TextView idCount;
    @BindView(R.id.listView)
    ShowAllGridView listView;

    private AddPhotosAdapter photosAdapter;
    private AddPhotos1Adapter photosOneAdapter;

    /**
     * Upper bounds for each picture set; the picker is asked for the bound minus the pictures
     * already shown.
     */
    private int photoCount = 8;
    private int photoListCount = 8;

    /**
     * Local paths of compressed pictures, growing with each confirmed pick; upPhotos and
     * upPhotosList collect the values returned by each upload, in the order successes arrive.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private ArrayList<String> photosOne = new ArrayList<>();

    private ArrayList<String> upPhotos = new ArrayList<>();
    private ArrayList<String> upPhotosList = new ArrayList<>();

    private String opinion = "";
    private String name;
    private String type;
    private String price;
    private String message;
    /**
     * Set only by the 20003 event; the final request reads its id.
     */
    private GoodsType goodType;
    private String goodsImg = "";
    private String makingProcess = "";

    private String shopId;

    private Handler handler;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_goods;
    }

    @Override
    public void initView() {
        setTitle("添加菜品");
        showTitleRightBt("完成", this);

        EventBus.getDefault().register(this);
        shopId = getIntent().getStringExtra("data");
        photosAdapter = new AddPhotosAdapter(this, photoCount, this);
        photosAdapter.setTypePhoto(R.mipmap.xiangji);
        gvPhotos.setAdapter(photosAdapter);
        photosAdapter.setCount(1);//图片集合

        photosOneAdapter = new AddPhotos1Adapter(this, photoListCount, this);
        photosOneAdapter.setTypePhoto(R.mipmap.xiangji);
        listView.setAdapter(photosOneAdapter);
        photosOneAdapter.setCount(1);//流程集合

        editOpinion.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void initData() {
        // Receives compressed paths from compressImage: what 1 feeds the dish set, what 2 the
        // process set, and either one closes the progress dialog.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        DialogUtils.disMissDialog();
                        // The new selection joins the photos picked earlier.
                        photos.addAll((List<String>) msg.obj);
                        photosAdapter.addAllData(photos);
                        break;
                    case 2:
                        DialogUtils.disMissDialog();
                        photosOne.addAll((List<String>) msg.obj);
                        photosOneAdapter.addAllData(photosOne);
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // Clear earlier results so the size checks and joined keys in getOnSuccess hold only this round.
                upPhotos.clear();
                upPhotosList.clear();
                goodsImg = "";
                makingProcess = "";
                name = tvName.getText().toString();
                type = tvType.getText().toString();
                price = tvPrice.getText().toString();
                message = tvMessage.getText().toString();
                opinion = editOpinion.getText().toString();

                // Checks run in a fixed order and stop at the first failure; tvType text changes
                // only in Event, together with goodType, so the placeholder check also guards the
                // goodType read in the final request.
                if (stringIsEmpty(name)) {
                    showInfo("请输入菜品名称");
                } else if (type.equals("请选择菜品标签")) {
                    showInfo("请选择菜品标签");
                } else if (stringIsEmpty(price)) {
                    showInfo("请输入菜品价格");
                } else if (photos.size() == 0) {
                    showInfo("请添加菜品图片");
                } else if (stringIsEmpty(opinion)) {
                    showInfo("请输入菜品描述");
                } else if (photosOne.size() == 0) {
                    showInfo("请添加菜品制作流程图");
                } else if (stringIsEmpty(message)) {
                    showInfo("请输入菜品数量");
                } else {
                    // Starts the chain: the 1 passed here matches order 1 in getOnSuccess, so the
                    // process pictures wait until every dish picture is back.
                    for (int i = 0; i < photos.size(); i++) {
                        loadImage(AddGoodsActivity.this, photos.get(i), 1);
                    }
                    super.onClick(view);
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1://菜品图片上传
                // Counting successes against photos.size() detects the last upload whatever order
                // replies come in; with three pictures the third success triggers the join.
                upPhotos.add(data);
                if (upPhotos.size() == photos.size()) {
                    for (int i = 0; i < upPhotos.size(); i++) {
                        goodsImg = goodsImg + "," + upPhotos.get(i);
                    }
                    // Each value is prefixed with a comma, so the leading one is dropped: values a
                    // and b give ",a,b" and then "a,b".
                    goodsImg = goodsImg.substring(1, goodsImg.length());

                    for (int i = 0; i < photosOne.size(); i++) {
                        loadImage(this, photosOne.get(i), 2);
                    }
                }
                break;
            case 2://菜品制作流程
                upPhotosList.add(data);
                if (upPhotosList.size() == photosOne.size()) {
                    for (int i = 0; i < upPhotosList.size(); i++) {
                        makingProcess = makingProcess + "," + upPhotosList.get(i);
                    }
                    makingProcess = makingProcess.substring(1, makingProcess.length());

                    // The dish request goes out 100 ms later; price and the quantity text are
                    // parsed here, so price must read as a double and quantity as an int.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            post(HttpCent.shopGoods(AddGoodsActivity.this, shopId, name, goodType.getId(),
                                    Double.valueOf(price), goodsImg, Integer.valueOf(message),
                                    opinion, makingProcess), true, 3);
                        }
                    }, 100);
                }
                break;
            case 3:
                showInfo("添加成功");
                // Code 20004 goes to EventBus subscribers before the screen closes.
                EventBus.getDefault().post(new CurrencyEvent("", 20004));
                finish();
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnError(String data, int order) {
        switch (order) {
            // A failed upload leaves its counter short of the set size, so the chain halts for
            // this round; the next submit clears the counters.
            case 1:
                showInfo("上传图片失败，请重试");
                break;
            case 2:
                showInfo("上传图片失败，请重试");
                break;
        }
        super.getOnError(data, order);
    }


    /**
     * 添加菜品照片
     *
     * @param position the position
     */
    @Override
    public void onClickAdd(int position) {
        // Asks the picker for the room left: with 8 allowed and getPhotoCount() returning 3, the
        // picker gets 5.
        Tools.startPhotoPicker(getActivity(), photoCount - photosAdapter.getPhotoCount(), 10001);
    }

    /**
     * 添加菜品制作流程照片
     *
     * @param position the position
     */
    @Override
    public void onClickAddOne(int position) {
        // Same rule for the process set, under request code 10002.
        Tools.startPhotoPicker(getActivity(), photoListCount - photosOneAdapter.getPhotoCount(), 10002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The keyboard is hidden whatever the result.
        Tools.hideSoftInput(getActivity());
        // A cancelled pick leaves the current set as it is; a confirmed pick adds to it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001://照片
                    List<String> list = new ArrayList<>();
                    // The picker returns its choice under "SELECTED_PHOTOS"; an empty choice skips
                    // compression and its dialog.
                    list.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (list.size() != 0) {
                        compressImage(list, 1);
                    }
                    break;
                case 10002://流程照
                    List<String> listOne = new ArrayList<>();
                    listOne.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (listOne.size() != 0) {
                        compressImage(listOne, 2);
                    }
                    break;
            }

        }

    }


    public void compressImage(List<String> path, final int what) {
        // The dialog stays up until handler gets the full list or compression fails.
        DialogUtils.showWithStatus(this, "图片压缩中，请稍后");
        // Collects output paths as Luban reports them; it is sent on only when its size equals the
        // input size, so one message carries the whole batch.
        final List<String> list = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // ignoreBy(100) sets Luban's threshold, in KB, below which an image is left
                // uncompressed.
                Luban.with(AddGoodsActivity.this)
                        .load(path)                     //传入要压缩的图片列表
                        .ignoreBy(100)
                        .setCompressListener(new OnCompressListener() { //设置回调

                            @Override
                            public void onStart() {
                                //  压缩开始前调用
                            }

                            @Override
                            public void onSuccess(File file) {
                                //  压缩成功后调用，返回压缩后的图片文件
                                list.add(file.getAbsolutePath());
                                if (path.size() == list.size()) {
                                    Message msg = new Message();
                                    msg.what = what;
                                    msg.obj = list;
                                    handler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                //  当压缩过程出现问题时调用
                                DialogUtils.disMissDialog();
                                showInfo("图片压缩失败，请重试");
                            }
                        }).launch();
            }
        }).run();
    }


    @Subscribe
    public void Event(CurrencyEvent<GoodsType> event) {
        switch (event.getWhat()) {
            case 20003:
                goodType = event.getData();
                tvType.setText(goodType.getLabel());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initView so the destroyed screen gets no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @OnClick(R.id.tv_type)
    public void onViewClicked() {
        startNewActivity(ChooseTypeActivity.class);
    }
}
