/*
 * Edits an existing dish passed in the launching intent under "good". It fills the form, and keeps
 * the dish photos and the process photos as two comma-joined path strings, goodsImg and
 * makingProcess, each mirrored into its own grid. Each grid's trailing "add" cell opens a picker
 * (request 10001 or 10002); the picked file is cropped (300 or 400), compressed, and handed by the
 * handler to loadImage with tag 1 or 2. getOnSuccess with order 1 or 2 appends the returned string
 * and rebuilds that grid. The label list (order 3) and label events (20003) set goodType, and
 * saving (order 4) posts event 20004 and closes the screen.
 */
package com.welrodor.business.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.welrodor.business.R;
import com.welrodor.business.model.entity.Evaluate;
import com.welrodor.business.model.entity.Goods;
import com.welrodor.business.model.entity.GoodsType;
import com.welrodor.business.model.utils.CurrencyEvent;
import com.welrodor.business.model.utils.DialogUtils;
import com.welrodor.business.model.utils.ImageUtils;
import com.welrodor.business.model.utils.MyGsonUtils;
import com.welrodor.business.model.utils.ToastUtil;
import com.welrodor.business.model.utils.Tools;
import com.welrodor.business.presenter.HttpCent;
import com.welrodor.business.view.adapter.ChoosePhotoListViewAdapter;
import com.welrodor.business.view.adapter.ChoosePhotoOneListViewAdapter;
import com.welrodor.business.view.defindview.MoneyEditText;
import com.welrodor.business.view.defindview.ShowAllGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class GoodsInfoActivity extends BaseActivity implements ChoosePhotoListViewAdapter.AdapterClickListener, ChoosePhotoOneListViewAdapter.AdapterClickListener {


    @BindView(R.id.gridView)
    ShowAllGridView gvPhotos;
    @BindView(R.id.listView)
    ShowAllGridView listView;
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
    @BindView(R.id.good_down)
    TextView goodDown;
    /**
     * Adapter over photosList; its delete callback arrives in deletePhoto.
     */
    private ChoosePhotoListViewAdapter photosAdapter;
    /**
     * Adapter over photosOneList; its delete callback arrives in deleteOnePhoto.
     */
    private ChoosePhotoOneListViewAdapter photosOneAdapter;
    /**
     * Crop target for a dish photo, read back when request 300 returns.
     */
    private File cropImagePath;
    /**
     * Crop target for a process photo, read back when request 400 returns.
     */
    private File cropImagePaths;
    /**
     * Comma-joined dish photo paths sent as the image field on save; empty means none, which
     * editGood rejects.
     */
    private String goodsImg = "";
    /**
     * Comma-joined process photo paths, kept the same way as goodsImg and also required by
     * editGood.
     */
    private String makingProcess = "";
    /**
     * Created in initData; receives compression results keyed by the what value given to
     * compressImage.
     */
    private Handler handler;
    /**
     * Grid model: the paths from goodsImg, plus a final "add" entry while there are fewer than 8
     * paths.
     */
    private List<String> photosList = new ArrayList<>();
    private List<String> photosOneList = new ArrayList<>();
    private String price;
    private GoodsType goodType;
    /**
     * Action word shown before "成功" when the save succeeds; set by the save button or the shelf
     * toggle.
     */
    private String myType = "";
    private Goods good;
    /**
     * Status sent on save; starts as the dish's status and is flipped by the good_down button.
     */
    private int goodStatus;
    private List<Evaluate> evaluateList = new ArrayList<>();
    @BindView(R.id.ratingBar)
    MaterialRatingBar ratingBar;
    @BindView(R.id.ratingBar2)
    MaterialRatingBar ratingBar2;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.user_image)
    ImageView userImage;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_time)
    TextView userTime;
    @BindView(R.id.user_content)
    TextView userContent;
    @BindView(R.id.listView_show)
    ShowAllGridView gridView;
    @BindView(R.id.lin_eva)
    LinearLayout lin_eva;
    @BindView(R.id.s_num)
    TextView sNum;
    @BindView(R.id.tv_number)
    EditText tvNumber;
    /**
     * Sort value from tvNumber, defaulting to "100" when left blank.
     */
    String number;

    @Override
    protected int getLayout() {
        return R.layout.activity_goods_info;
    }

    @Override
    public void initView() {
        // Must run after the intent extra is readable; the label request is sent before the form
        // is filled and its result matches against good.
        setTitle("菜品详情");
        showTitleRightBt("保存", GoodsInfoActivity.this);
        // Registered here for label events and unregistered in onDestroy; a second registration of
        // the same instance would make EventBus throw.
        EventBus.getDefault().register(this);
        lin_eva.setVisibility(View.GONE);
        good = (Goods) getIntent().getSerializableExtra("good");
        getData();

        photosAdapter = new ChoosePhotoListViewAdapter(this, photosList);
        gvPhotos.setAdapter(photosAdapter);
        photosAdapter.setAdapterClickListener(this);
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the "add" placeholder opens the picker; 1 is passed with request 10001,
                // which onActivityResult maps to the dish photo flow.
                if (photosList.get(position).equals("add")) {
                    Tools.startPhotoPicker(getActivity(), 1, 10001);
                }
            }
        });

        photosOneAdapter = new ChoosePhotoOneListViewAdapter(this, photosOneList);
        listView.setAdapter(photosOneAdapter);
        photosOneAdapter.setAdapterClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (photosOneList.get(position).equals("add")) {
                    Tools.startPhotoPicker(getActivity(), 1, 10002);
                }
            }
        });


        editOpinion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Live counter, for example 12 typed characters show "12/500字".
                idCount.setText(charSequence.toString().length() + "/500字");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Null fields become "" so the later empty checks and the comma joins in getOnSuccess
        // never see null.
        if (good != null) {
            if (good.getGoodsImg() != null) {
                goodsImg = good.getGoodsImg();
            } else {
                goodsImg = "";
            }

            if (good.getMakingProcess() != null) {
                makingProcess = good.getMakingProcess();
            } else {
                makingProcess = "";
            }
            tvName.setText(good.getGoodsName());
            tvPrice.setText("" + good.getGoodsPrice());
            tvMessage.setText("" + good.getStock());
            tvNumber.setText("" + good.getSort());
            editOpinion.setText(good.getGoodsDesc());

            // Status 1 gets the take-down label, any other value the put-up label.
            if (good.getStatus() == 1) {
                goodDown.setText("立即下架");
            } else {
                goodDown.setText("立即上架");
            }
            goodStatus = good.getStatus();
        }
        // Always runs, so both grids get at least their "add" cell even without a dish.
        setGoodPath(goodsImg);
        setGoodOnePath(makingProcess);
    }

    /**
     * Rebuilds photosList from a comma string: "a,b" gives [a, b, add], while 8 or more paths give
     * no add cell and the picker can't open.
     */
    public void setGoodPath(String imgPath) {
        photosList.clear();
        if (imgPath != null && !"".equals(imgPath)) {
            if (!imgPath.contains(",")) {
                photosList.add(imgPath);
            } else {
                // The string is split again on each pass, with the same result each time; a string
                // like "a,,b" keeps an empty entry.
                for (int i = 0; i < imgPath.split(",").length; i++) {
                    photosList.add(imgPath.split(",")[i]);
                }
            }
        }
        // trailing "add" cell opens the photo picker while there is room left
        if (photosList.size() < 8) {
            photosList.add("add");
        }
        photosAdapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild as setGoodPath, for the process grid and makingProcess.
     */
    public void setGoodOnePath(String imgPath) {
        photosOneList.clear();
        if (imgPath != null && !"".equals(imgPath)) {
            if (!imgPath.contains(",")) {
                photosOneList.add(imgPath);
            } else {
                for (int i = 0; i < imgPath.split(",").length; i++) {
                    photosOneList.add(imgPath.split(",")[i]);
                }
            }
        }
        if (photosOneList.size() < 8) {
            photosOneList.add("add");
        }
        photosOneAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the label list with order 3, which getOnSuccess matches against good.
     */
    private void getData() {
        get(HttpCent.goodsLabel(this), true, 3);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void initData() {
        // Runs on the thread that called initData; cases 1 and 2 close the compression dialog and
        // pass the compressed file path to loadImage with the same tag.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        DialogUtils.disMissDialog();
                        loadImage(GoodsInfoActivity.this, (String) msg.obj, 1);
                        break;
                    case 2:
                        DialogUtils.disMissDialog();
                        loadImage(GoodsInfoActivity.this, (String) msg.obj, 2);
                        break;
                }
            }
        };
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // Appends without a separator when empty, so "" plus x gives "x" and "x" plus y
                // gives "x,y".
                if (goodsImg.equals("")) {
                    goodsImg = data;
                } else {
                    goodsImg = goodsImg + "," + data;
                }
                setGoodPath(goodsImg);
                break;
            case 2:
                if (makingProcess.equals("")) {
                    makingProcess = data;
                } else {
                    makingProcess = makingProcess + "," + data;
                }
                setGoodOnePath(makingProcess);
                break;
            case 3:
                List<GoodsType> list = MyGsonUtils.getBeanListData(data, new TypeToken<List<GoodsType>>() {
                });
                if (good != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Picks the label whose id equals the dish's label id; if several match,
                        // the last one wins, and with no match goodType stays unset.
                        if (good.getGoodsLabelId() == list.get(i).getId()) {
                            goodType = list.get(i);
                            tvType.setText(goodType.getLabel());
                        }
                    }
                }
                break;
            case 4:
                // Save result: shows for example "保存成功" or "下架成功", posts event 20004 with empty
                // data, then closes.
                showInfo(myType + "成功");
                EventBus.getDefault().post(new CurrencyEvent<>("", 20004));
                finish();
                break;
            case 6:
                evaluateList.clear();
                // Only the first evaluation is shown in detail; the count text uses the full list
                // size.
                evaluateList.addAll(MyGsonUtils.getBeanListData(data, new TypeToken<List<Evaluate>>() {
                }));
                if (evaluateList.size() > 0) {
                    lin_eva.setVisibility(View.VISIBLE);
                    ImageUtils.displayRoundedImage(evaluateList.get(0).getUser().getHeadImg(), userImage);
                    userName.setText(evaluateList.get(0).getUser().getNickName());
                    userTime.setText(evaluateList.get(0).getPublishTime());
                    userContent.setText(evaluateList.get(0).getContent());
                    ratingBar2.setRating(evaluateList.get(0).getShopStarNum());
                    sNum.setText(evaluateList.size() + "条评论");
                } else {
                    lin_eva.setVisibility(View.GONE);
                }
                break;
        }
        // Runs after the switch, so base handling comes after this activity's updates.
        super.getOnSuccess(data, order);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                myType = "保存";
                editGood();
                break;
        }
        super.onClick(v);
    }

    public void editGood() {
        // Reads all inputs, then checks them in a fixed order and shows only the first missing
        // field.
        number = tvNumber.getText().toString();
        String name = tvName.getText().toString();
        String type = tvType.getText().toString();
        price = tvPrice.getText().toString();
        String message = tvMessage.getText().toString();
        String opinion = editOpinion.getText().toString();
        if(TextUtils.isEmpty(number)) number="100";
        if (stringIsEmpty(name)) {
            showInfo("请输入菜品名称");
        } else if (type.equals("请选择菜品标签")) {
            showInfo("请选择菜品标签");
        } else if (stringIsEmpty(price)) {
            showInfo("请输入菜品价格");
        } else if (stringIsEmpty(goodsImg)) {
            showInfo("请添加菜品图片");
        } else if (stringIsEmpty(opinion)) {
            showInfo("请输入菜品描述");
        } else if (stringIsEmpty(makingProcess)) {
            showInfo("请添加菜品制作流程图");
        } else if (!stringIsEmpty(message) && (TextUtils.isEmpty(message) || Integer.valueOf(message) >= 0)) {
            // Needs good and goodType to be set, because their ids are read here; sends the save
            // with order 4.
            post(HttpCent.editShopGoods(this, good.getId(), name, goodType.getId(),
                    Double.valueOf(price), goodsImg, Integer.valueOf(message), opinion,
                    makingProcess,goodStatus,number), true, 4);
        } else {
            showInfo("请输入菜品数量");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The keyboard is hidden whatever the result; a cancelled pick or crop changes nothing.
        Tools.hideSoftInput(getActivity());
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    File photo;
                    List<String> select = new ArrayList<>();
                    // Only the first selected photo is used, and only when data carries the
                    // SELECTED_PHOTOS list.
                    select.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (select.size() > 0) {
                        photo = new File(select.get(0));
                        // The crop output file is named by the current millisecond time under
                        // ToastUtil.getImagePath().
                        cropImagePath = new File(ToastUtil.getImagePath(), "IMG_" + System.currentTimeMillis() + ".jpg");
                        // The last argument 300 matches the case below that compresses
                        // cropImagePath with tag 1.
                        cropImageUriWithXYs(Uri.fromFile(photo), cropImagePath, 7, 5, 300);
                    }
                    break;
                case 300:
                    if (cropImagePath != null) {
                        compressImage(cropImagePath.getPath(), 1);
                    }
                    break;
                case 10002:
                    File photo2;
                    List<String> select2 = new ArrayList<>();
                    select2.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (select2.size() > 0) {
                        photo2 = new File(select2.get(0));
                        cropImagePaths = new File(ToastUtil.getImagePath(), "IMG_" + System.currentTimeMillis() + ".jpg");
                        // The last argument 400 matches the case below that compresses
                        // cropImagePaths with tag 2.
                        cropImageUriWithXY(Uri.fromFile(photo2), cropImagePaths, 5, 3, 400);
                    }
                    break;
                case 400:
                    if (cropImagePaths != null) {
                        compressImage(cropImagePaths.getPath(), 2);
                    }
                    break;
            }
        }
    }

    /**
     * Shows a progress dialog that the handler dismisses once compression succeeds, or onError
     * when it fails.
     * ignoreBy(100) tells Luban to leave files under 100 KB uncompressed.
     */
    public void compressImage(final String path, final int what) {
        // what picks the result handler case: 1 for a dish photo, 2 for a process photo.
        DialogUtils.showWithStatus(GoodsInfoActivity.this, "图片压缩中，请稍后");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Luban.with(GoodsInfoActivity.this)
                        .load(path)
                        .ignoreBy(100)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // The absolute path of the compressed file travels as msg.obj and
                                // the handler casts it back to String.
                                Message msg = new Message();
                                msg.what = what;
                                msg.obj = file.getAbsolutePath();
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogUtils.disMissDialog();
                                showInfo("图片压缩失败，请重试");
                            }
                        }).launch();
            }
        }).run();
    }

    @Override
    public void deletePhoto(int pos) {
        // pos indexes photosList, so the "add" cell shifts with it; the string is then rebuilt
        // from the rest.
        photosList.remove(pos);
        goodsImg = "";
        for (int i = 0; i < photosList.size(); i++) {
            if (!photosList.get(i).equals("add")) {
                // Each kept path is prefixed with a comma: [a, c, add] builds ",a,c", and the
                // strip below turns it into "a,c".
                goodsImg = goodsImg + "," + photosList.get(i);
            }
        }
        if (goodsImg != null && !"".equals(goodsImg)) {
            goodsImg = goodsImg.substring(1, goodsImg.length());
        }
        setGoodPath(goodsImg);
    }

    @Override
    public void deleteOnePhoto(int pos) {
        // Same rebuild as deletePhoto, for makingProcess and the process grid.
        photosOneList.remove(pos);
        makingProcess = "";
        for (int i = 0; i < photosOneList.size(); i++) {
            if (!photosOneList.get(i).equals("add")) {
                makingProcess = makingProcess + "," + photosOneList.get(i);
            }
        }
        if (makingProcess != null && !"".equals(makingProcess)) {
            makingProcess = makingProcess.substring(1, makingProcess.length());
        }
        setGoodOnePath(makingProcess);
    }

    @OnClick({R.id.tv_type, R.id.good_down})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_type:
                // The chosen label comes back as event 20003 in Event.
                startNewActivity(ChooseTypeActivity.class);
                break;
            case R.id.good_down:
                if (good != null) {
                    // The new status comes from the dish's original status, not goodStatus, so
                    // each press sends the opposite of what was loaded; without a dish, goodStatus
                    // and myType stay as they were.
                    if (good.getStatus() == 1) {
                        goodStatus = 0;
                        myType = "下架";
                    } else {
                        goodStatus = 1;
                        myType = "上架";
                    }
                }
                editGood();
                break;
        }
    }

    /**
     * Only what 20003 is handled; it sets goodType and shows its label.
     */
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
