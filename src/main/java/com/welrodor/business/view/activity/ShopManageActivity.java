/*
 * Edits one shop's profile. The form is prefilled from the ShopInfo passed in the intent. Gallery
 * photos are picked, cropped, compressed on request 300 and uploaded one at a time, with each
 * returned URL appended to a comma-joined string that also drives the photo grid. The avatar is
 * cropped and previewed locally, and is uploaded only when the user saves. On save, required
 * fields are checked and an EditShopInfo is filled in; if an avatar is pending it is uploaded
 * first, and its result triggers the edit post. The numeric order passed to loadImage or post is
 * the value getOnSuccess switches on: 1 for a photo upload, 2 for the avatar, 3 for the edit.
 */
package com.welrodor.business.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.TimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.welrodor.business.R;
import com.welrodor.business.model.entity.EditShopInfo;
import com.welrodor.business.model.entity.ShopInfo;
import com.welrodor.business.model.utils.CurrencyEvent;
import com.welrodor.business.model.utils.DialogUtils;
import com.welrodor.business.model.utils.ImageUtils;
import com.welrodor.business.model.utils.MyTimeUtils;
import com.welrodor.business.model.utils.ToastUtil;
import com.welrodor.business.model.utils.Tools;
import com.welrodor.business.presenter.HttpCent;
import com.welrodor.business.view.adapter.ChoosePhotoListViewAdapter;
import com.welrodor.business.view.defindview.MoneyEditText;
import com.welrodor.business.view.defindview.ShowAllGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements the adapter's click listener, so the delete control on a grid cell calls deletePhoto
 * with that cell's position.
 */
public class ShopManageActivity extends BaseActivity implements ChoosePhotoListViewAdapter.AdapterClickListener {

    @BindView(R.id.gridView)
    ShowAllGridView gridView;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.shop_name)
    EditText shopName;
    @BindView(R.id.shop_address)
    TextView shopAddress;
    @BindView(R.id.edit_opinion)
    EditText editOpinion;
    @BindView(R.id.id_count)
    TextView idCount;
    @BindView(R.id.shop_sh)
    EditText shopSh;
    @BindView(R.id.shop_gb)
    EditText shopGb;
    @BindView(R.id.cooker_age)
    EditText cooker_age;
    @BindView(R.id.id_count1)
    TextView idCount1;
    @BindView(R.id.tvInterest)
    EditText tvInterest;
    @BindView(R.id.id_count2)
    TextView idCount2;
    @BindView(R.id.tvStory)
    EditText tvStory;
    @BindView(R.id.join_time)
    TextView join_time;
    @BindView(R.id.start_end)
    TextView start_end;
    @BindView(R.id.qs_price)
    MoneyEditText qs_price;
    @BindView(R.id.ps_price)
    MoneyEditText ps_price;
    @BindView(R.id.shop_doorplate)
    EditText shopDoorplate;

    /**
     * Record from the "shopInfo" extra; it supplies the initial field values, the id sent on save
     * and the object handed to the map screen.
     */
    private ShopInfo shopInfo;
    /**
     * Created once in initView and reused, so fields set in onClick are still present when the
     * edit is posted after an avatar upload.
     */
    private EditShopInfo editShopInfo;
    /**
     * Crop destinations: the first is for a gallery photo, the second for the avatar. Picking
     * either clears the other, so at most one is set when the shared crop result arrives.
     */
    private File cropImagePath, cropImagePath2;
    /**
     * Backing list for the grid: the entries of imagePath, plus a trailing "add" sentinel cell
     * while there are fewer than 8 of them.
     */
    private List<String> photosList = new ArrayList<>();
    private ChoosePhotoListViewAdapter choosePhotoListViewAdapter;
    /**
     * Comma-joined gallery URLs such as "a,b"; it is empty when there are none, and this exact
     * string is sent as the shop image on save.
     */
    private String imagePath = "";
    private double latitude;
    private double longitude;
    /**
     * Hours in "HH:mm" form; ":00" is appended when they are sent.
     */
    private String startTime = "08:00", endTime = "22:00";
    /**
     * Empty until an avatar is cropped; it then holds the local file path, which the avatar upload
     * replaces with its returned value before the edit is posted.
     */
    private String headImage = "";
    /**
     * The s-prefixed strings are a snapshot of the form, taken only when the save button is
     * pressed.
     */
    private String sName = "";
    private String sAddress = "";
    private String sOpinion = "";
    private String sChefName = "";
    private String sChefHome = "";
    private String sAge = "";
    private String sInterest = "";
    private String sStory = "";
    /**
     * The join date in "year-month-day" form, from the stored record or the date picker; it stays
     * empty if formatting the stored date fails.
     */
    private String sJoinTime = "";
    /**
     * Captured once in initData and used only as the date picker's initial selection; picks do not
     * update it.
     */
    private Calendar showDate;
    private String disAddress = "";
    private String psPrice = "";
    private String qsPrice = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_shop_manage;
    }

    /**
     * Builds the form. The adapter is created before setImagePath runs, because setImagePath
     * notifies it.
     */
    @Override
    public void initView() {
        setTitle("店铺管理");
        Intent intent = getIntent();
        Tools.hideSoftInput(this);
        shopInfo = (ShopInfo) intent.getSerializableExtra("shopInfo");
        // The coordinates start from the stored record and are replaced by the map screen's result
        // on request 100.
        latitude = shopInfo.getLatitude();
        longitude = shopInfo.getLongitude();
        // Registers this activity for the right-hand title button, whose click reaches onClick as
        // the save action.
        showTitleRightBt("保存", this);
        editOpinion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Live counter against a 50-character limit; typing 12 characters shows 12 over
                // 50.
                idCount.setText(charSequence.toString().length() + "/50字");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvInterest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                idCount1.setText(charSequence.toString().length() + "/50字");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvStory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same counter pattern as above, but the story limit is 500.
                idCount2.setText(charSequence.toString().length() + "/500字");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editShopInfo = new EditShopInfo();
        if (shopInfo != null) {
            ImageUtils.displayNoCicleNoCenterCropImage(shopInfo.getHeadImg(), imgAvatar);
            shopName.setText(shopInfo.getShopName());
            shopAddress.setText(shopInfo.getAddress());
            editOpinion.setText(shopInfo.getAnnouncement());
            // The stored times are reformatted for display, replacing the 08:00 and 22:00
            // defaults.
            startTime =  MyTimeUtils.formatHM(shopInfo.getStartTime());
            endTime = MyTimeUtils.formatHM(shopInfo.getEndTime());
            start_end.setText(startTime + "-" + endTime);
            psPrice = String.valueOf(shopInfo.getDistributionFee());
            qsPrice = String.valueOf(shopInfo.getDeliveryFee());
            ps_price.setText(psPrice);
            qs_price.setText(qsPrice);
            shopSh.setText(shopInfo.getChefName());
            shopGb.setText(shopInfo.getChefHome());
            // The concatenation passes a String, so setText shows the age as text.
            cooker_age.setText("" + shopInfo.getChefAge());
            tvInterest.setText(shopInfo.getHobby());
            tvStory.setText(shopInfo.getStory());
            shopDoorplate.setText(shopInfo.getDisAddress());
            // Formatting the stored join time may throw; in that case the label is blanked and
            // sJoinTime keeps its previous value.
            try {
                sJoinTime = MyTimeUtils.formatYMD(shopInfo.getJoinTime());
                join_time.setText(sJoinTime);
            } catch (Exception e) {
                e.printStackTrace();
                join_time.setText("");
            }
            // A null image field becomes an empty string, so setImagePath shows only the add cell.
            if (shopInfo.getShopImg() != null) {
                imagePath = shopInfo.getShopImg();
            } else
                imagePath = "";
        }
        choosePhotoListViewAdapter = new ChoosePhotoListViewAdapter(this, photosList);
        gridView.setAdapter(choosePhotoListViewAdapter);
        choosePhotoListViewAdapter.setAdapterClickListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the sentinel cell reacts: it opens the picker for one photo on request
                // 10001. Tapping an existing photo does nothing here.
                if (photosList.get(position).equals("add")) {
                    Tools.startPhotoPicker(getActivity(), 1, 10001);
                }
            }
        });

        // Fills the grid from the stored images.
        setImagePath(imagePath);

        shopAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen's result comes back on request 100 and is handled in
                // onActivityResult.
                Intent intent = new Intent(ShopManageActivity.this, MapActivity.class);
                intent.putExtra("xiaomi", shopInfo);
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Rebuilds the grid list from a comma string. For example, "a,b" gives [a, b, add], while null
     * or "" gives [add]. With 8 or more photos no add cell is appended, so no further photo can be
     * picked.
     */
    public void setImagePath(String path) {
        photosList.clear();
        if (path != null && !"".equals(path)) {
            if (!path.contains(",")) {
                photosList.add(path);
            } else {
                for (int i = 0; i < path.split(",").length; i++) {
                    photosList.add(path.split(",")[i]);
                }
            }
        }
        if (photosList.size() < 8) {
            photosList.add("add");
        }
        choosePhotoListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the compression result and the cropped-avatar path so the upload and the preview
     * happen in handleMessage.
     */
    private Handler handler;

    @SuppressLint("HandlerLeak")
    @Override
    public void initData() {
        showDate = Calendar.getInstance();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each message also dismisses the progress dialog shown while compressing.
                DialogUtils.disMissDialog();
                switch (msg.what) {
                    case 1:
                        // A compressed gallery photo is uploaded with order 1, so getOnSuccess
                        // appends its URL.
                        loadImage(ShopManageActivity.this, (String) msg.obj, 1);
                        break;
                    case 2:
                        // The cropped avatar is kept and previewed only; the upload waits until
                        // save.
                        headImage = (String) msg.obj;
                        ImageUtils.displayRoundedImagePhoto(headImage, imgAvatar, R.mipmap.head_no_have);
                        break;
                }
            }
        };
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // Adding a comma only when the string is non-empty keeps it free of a leading
                // comma.
                if (imagePath.equals("")) {
                    imagePath = data;
                } else {
                    imagePath += "," + data;
                }
                setImagePath(imagePath);
                break;
            case 2:
                headImage = data;
                editShopInfo.setHeadImg(headImage);
                // Now that the avatar value is set, the edit itself is posted with order 3.
                post(HttpCent.shopEdit(this, editShopInfo), true, 3);
                break;
            case 3:
                showInfo("编辑成功");
                // Broadcasts an event tagged 20003 so that EventBus subscribers for that code can
                // react before this screen closes.
                EventBus.getDefault().post(new CurrencyEvent<>("", 20003));
                finish();
                break;
        }
        // The base handler runs for every order, after the specific handling above.
        super.getOnSuccess(data, order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tools.hideSoftInput(getActivity());
        // Any non-OK result, such as a cancelled picker or crop, is ignored entirely.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    List<String> list = new ArrayList<>();
                    // Only the first selected photo is used.
                    list.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if(list.size() > 0){
                        File file = new File(list.get(0));
                        // A timestamped name in the image directory keeps each crop in its own
                        // file.
                        cropImagePath = new File(ToastUtil.getImagePath(), "IMG_" + System.currentTimeMillis() + ".jpg");
                        cropImagePath2 = null;
                        // The trailing 300 is the request code that the case below handles.
                        cropImageUriWithXY(Uri.fromFile(file), cropImagePath, 5, 3, 300);
                    }
                    break;
                // Both crops share request code 300, so the one with a non-null file decides the
                // route. Each file is cleared after use, and starting one crop clears the other's
                // (left by a cancelled crop), so that no crop result is handled as the wrong kind.
                case 300:
                    if (cropImagePath != null) {
                        // A gallery crop is compressed, and the compression result is then
                        // uploaded through handler message 1.
                        compressImage(cropImagePath.getPath(), 1);
                        cropImagePath = null;
                    }
                    if (cropImagePath2 != null) {
                        // An avatar crop skips compression; its path goes straight to handler
                        // message 2 for preview.
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = cropImagePath2.getAbsolutePath();
                        handler.sendMessage(msg);
                        cropImagePath2 = null;
                    }
                    break;
                case 10002:
                    List<String> list1 = new ArrayList<>();
                    list1.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if(list1.size() > 0){
                        cropImagePath2 = new File(ToastUtil.getImagePath(), "IMG_" + System.currentTimeMillis() + ".jpg");
                        cropImagePath = null;
                        cropImageUri1x1WithXY(Uri.fromFile(new File(list1.get(0))), cropImagePath2, 3, 3, 300);
                    }
                    break;
                case 100:
                    if (data != null) {
                        shopAddress.setText(data.getStringExtra("address"));
                        // If an extra is missing, its coordinate falls back to 0.
                        latitude = data.getDoubleExtra("latitude", 0);
                        longitude = data.getDoubleExtra("longitude", 0);
                    }
                    break;
            }
        }
    }

    /**
     * Shows a progress dialog and compresses the file with Luban, leaving files under 100 KB as
     * they are. On success it posts the compressed file's path with the given what; on error it
     * closes the dialog and asks the user to pick again.
     */
    public void compressImage(final String path, final int what) {
        DialogUtils.showWithStatus(this, "图片压缩中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Luban.with(ShopManageActivity.this).load(path).ignoreBy(100).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        /* 压缩图片完毕 */
                        Message msg = new Message();
                        // The caller's what is passed through, so handleMessage chooses the
                        // branch; a value of 1 leads to a photo upload.
                        msg.what = what;
                        msg.obj = file.getAbsolutePath();
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No message is sent on error, so the dialog is dismissed here instead.
                        DialogUtils.disMissDialog();
                        showInfo("图片压缩失败，请重新选择");
                    }
                }).launch();
            }
        }).run();
    }

    @Override
    public void deletePhoto(int pos) {
        photosList.remove(pos);
        imagePath = "";
        for (int i = 0; i < photosList.size(); i++) {
            if (!photosList.get(i).equals("add")) {
                imagePath += "," + photosList.get(i);
            }
        }
        // The leading comma added before each entry is stripped; an empty result means no photos
        // are left.
        if (imagePath != null && !"".equals(imagePath)) {
            imagePath = imagePath.substring(1, imagePath.length());
        }
        setImagePath(imagePath);
    }



    /**
     * The join-date picker covers 1790-01-01 to 2111-01-11 and opens on showDate, with the month
     * shifted by 1 because Calendar months start at 0.
     */
    public void onYearMonthDayTimePicker(View view) {
        final DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 10));
        picker.setRangeStart(1790, 1, 1);
        picker.setRangeEnd(2111, 1, 11);
        picker.setSelectedItem(showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH) + 1, showDate.get(Calendar.DAY_OF_MONTH));
        picker.setResetWhileWheel(false);
        picker.setTopPadding(15);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked parts are joined as "year-month-day", which is the form onClick
                // extends with a midnight time.
                sJoinTime = year + "-" + month + "-" + day;
                join_time.setText(year + "-" + month + "-" + day);
            }
        });
        // As the wheels move, the title shows the date currently selected.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * Opens on the current time of day rather than the stored start. Its pick chains into the
     * end-time picker.
     */
    public void onStartTimePicker(View view) {
        TimePicker picker = new TimePicker(this, TimePicker.HOUR_24);
        picker.setUseWeight(false);
        picker.setCycleDisable(false);
        picker.setRangeStart(0, 0);
        picker.setRangeEnd(23, 59);
        // Both values come from the clock at the moment the picker opens.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
        picker.setSelectedItem(currentHour, currentMinute);
        picker.setTopLineVisible(false);
        picker.setTextPadding(ConvertUtils.toPx(this, 15));
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // Picking the start time shows it and immediately opens the end-time picker, so
                // cancelling there keeps the picked start with the old end time.
                startTime = hour + ":" + minute;
                start_end.setText(startTime + "-" + endTime);
                onEndTimePicker(view);
            }
        });
        picker.show();
    }

    /**
     * Updates only the end time and keeps the start already shown.
     */
    public void onEndTimePicker(View view) {
        TimePicker picker = new TimePicker(this, TimePicker.HOUR_24);
        picker.setUseWeight(false);
        picker.setCycleDisable(false);
        picker.setRangeStart(0, 0);
        picker.setRangeEnd(23, 59);
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
        picker.setSelectedItem(currentHour, currentMinute);
        picker.setTopLineVisible(false);
        picker.setTextPadding(ConvertUtils.toPx(this, 15));
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                endTime = hour + ":" + minute;
                start_end.setText(startTime + "-" + endTime);
            }
        });
        picker.show();
    }

    /**
     * ButterKnife binding for the hours label, the avatar row and the join date. The avatar picker
     * uses request 10002, which routes to the 1:1 crop.
     */
    @OnClick({R.id.start_end, R.id.rl_avatar, R.id.join_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.join_time:
                onYearMonthDayTimePicker(view);
                break;
            case R.id.rl_avatar:
                Tools.startPhotoPicker(getActivity(), 1, 10002);
                break;
            case R.id.start_end:
                onStartTimePicker(view);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                sName = shopName.getText().toString();
                sAddress = shopAddress.getText().toString();
                sOpinion = editOpinion.getText().toString();
                sChefName = shopSh.getText().toString();
                sChefHome = shopGb.getText().toString();
                sAge = cooker_age.getText().toString();
                sInterest = tvInterest.getText().toString();
                sStory = tvStory.getText().toString();
                psPrice = ps_price.getText().toString();
                qsPrice = qs_price.getText().toString();
                disAddress = shopDoorplate.getText().toString();
                if (stringIsEmpty(sName)) {
                    showInfo("请输入家厨名称");
                    return;
                } else if (stringIsEmpty(sAddress)) {
                    showInfo("请输入家厨地址");
                    return;
                } else if (stringIsEmpty(psPrice)) {
                    showInfo("请输入运费");
                    return;
                } else if (stringIsEmpty(qsPrice)) {
                    showInfo("请输入起送费");
                    return;
                } else if (stringIsEmpty(disAddress)) {
                    showInfo("请输入门牌号");
                    return;
                }
                // The id ties the edit to the shop that was passed in.
                editShopInfo.setId(shopInfo.getId());
                editShopInfo.setShopName(sName);
                editShopInfo.setAddress(sAddress);
                editShopInfo.setAnnouncement(sOpinion);
                editShopInfo.setChefName(sChefName);
                editShopInfo.setChefHome(sChefHome);
                editShopInfo.setChefAge(sAge);
                editShopInfo.setHobby(sInterest);
                editShopInfo.setStory(sStory);
                // sJoinTime is the stored join date or the date picked, in "year-month-day" form.
                editShopInfo.setJoinTime(sJoinTime + " 00:00:00");
                editShopInfo.setLongitude(longitude);
                editShopInfo.setLatitude(latitude);
                // For example, "08:00" becomes "08:00:00".
                editShopInfo.setStartTime(startTime + ":00");
                editShopInfo.setEndTime(endTime + ":00");
                editShopInfo.setShopImg(imagePath);
                editShopInfo.setDistributionFee(psPrice);
                editShopInfo.setDeliveryFee(qsPrice);
                editShopInfo.setDisAddress(disAddress);

                // If an avatar was chosen, it is uploaded first with order 2, and getOnSuccess
                // posts the edit. Otherwise the edit is posted now with an empty avatar value.
                if (!headImage.equals("")) {
                    loadImage(this, headImage, 2);
                } else {
                    editShopInfo.setHeadImg(headImage);
                    post(HttpCent.shopEdit(this, editShopInfo), true, 3);
                }
                break;
        }
        // Clicks on other views fall through to the base handler.
        super.onClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
