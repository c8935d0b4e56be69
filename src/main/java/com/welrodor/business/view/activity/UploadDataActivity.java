/*
 * Collects a shop application and sends it to the server. The three photos are chosen through
 * Photoselectdialogactivity and uploaded with loadImage, and their server keys come back in
 * getOnSuccess under the same order number as the request code. The province, city and area
 * spinners load in a chain, each selection requesting the next level, and the address and
 * coordinates come from MapActivity. submit checks the fields in a fixed order and posts either a
 * new application or a resubmission, depending on type.
 */
package com.welrodor.business.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrodor.business.R;
import com.welrodor.business.model.entity.ShopInfo;
import com.welrodor.business.model.utils.ImageUtils;
import com.welrodor.business.presenter.HttpCent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop application. "data" is the shop user id, "type" "第一次" (submit) or "第二次" (keepSubmit of
 * the rejected record whose id is "status"). Orders: 1-3 photo uploads, 4-6 province/city/area
 * lists, 7 the application.
 */
public class UploadDataActivity extends BaseActivity {

    /**
     * Request codes 1-3 double as the upload orders, so one number follows a photo from picking to
     * its stored key; MAP (100) stays apart from all orders.
     */
    private static final int SHOP_PHOTO = 1, CARD_FRONT = 2, CARD_BACK = 3;
    private static final int PROVINCE = 4, CITY = 5, AREA = 6, SUBMIT = 7;
    private static final int MAP = 100;

    @BindView(R.id.img_shop)
    ImageView imgShop;
    @BindView(R.id.et_shop_name)
    EditText etShopName;
    @BindView(R.id.sp_province)
    Spinner spProvince;
    @BindView(R.id.sp_city)
    Spinner spCity;
    @BindView(R.id.sp_area)
    Spinner spArea;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_person)
    EditText etPerson;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.img_card_front)
    ImageView imgCardFront;
    @BindView(R.id.img_card_back)
    ImageView imgCardBack;

    private String shopUserId;
    private String type;
    private String examineId;

    /**
     * Image keys of the uploaded photos.
     */
    private String headImg = "", cardFront = "", cardBack = "";
    /**
     * Empty until MapActivity returns; submit refuses to post while it is empty, and the map
     * search falls back to the area names.
     */
    private String address = "";
    private double latitude, longitude;

    /**
     * Server ids of the spinner entries by position: position i of a spinner shows the name whose
     * id is at index i.
     */
    private final List<Integer> provinceIds = new ArrayList<>(), cityIds = new ArrayList<>(), areaIds = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_upload_data;
    }

    @Override
    public void initView() {
        shopUserId = getIntent().getStringExtra("data");
        type = getIntent().getStringExtra("type");
        examineId = getIntent().getStringExtra("status");
        setTitle("第二次".equals(type) ? "重新申请" : "店铺申请");
        spProvince.setOnItemSelectedListener(this);
        spCity.setOnItemSelectedListener(this);
        spArea.setOnItemSelectedListener(this);
    }

    /**
     * Only the province list is requested here; cities and areas follow from the spinner
     * selections.
     */
    @Override
    public void initData() {
        get(HttpCent.getProvinces(), true, PROVINCE);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Selecting a province asks for its cities, and selecting a city asks for its areas; since
        // filling a spinner selects its first entry, one province response loads all three levels.
        // An area selection requests nothing.
        switch (adapterView.getId()) {
            case R.id.sp_province:
                get(HttpCent.getCity(provinceIds.get(i)), false, CITY);
                break;
            case R.id.sp_city:
                get(HttpCent.getAreas(cityIds.get(i)), false, AREA);
                break;
        }
    }

    @OnClick({R.id.img_shop, R.id.img_card_front, R.id.img_card_back, R.id.tv_address, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_shop:
                startNewActivityForResult(Photoselectdialogactivity.class, SHOP_PHOTO);
                break;
            case R.id.img_card_front:
                startNewActivityForResult(Photoselectdialogactivity.class, CARD_FRONT);
                break;
            case R.id.img_card_back:
                startNewActivityForResult(Photoselectdialogactivity.class, CARD_BACK);
                break;
            case R.id.tv_address:
                // The map starts at the chosen place, or searches the chosen area's name.
                JsonObject place = new JsonObject();
                // An unset address is replaced by the joined spinner names, so the map can look up
                // the chosen area.
                place.addProperty("address", address.isEmpty() ? areaText() : address);
                place.addProperty("latitude", latitude);
                place.addProperty("longitude", longitude);
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("xiaomi", new Gson().fromJson(place, ShopInfo.class));
                startActivityForResult(intent, MAP);
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * Joins the selected names with no separator, e.g. A, B and C give "ABC"; a spinner with no
     * selection adds nothing.
     */
    private String areaText() {
        String text = "";
        Spinner[] spinners = {spProvince, spCity, spArea};
        for (Spinner spinner : spinners) {
            if (spinner.getSelectedItem() != null) {
                text += spinner.getSelectedItem();
            }
        }
        return text;
    }

    private void submit() {
        String shopName = etShopName.getText().toString().trim();
        String person = etPerson.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        int provinceId = selectedId(spProvince, provinceIds);
        int cityId = selectedId(spCity, cityIds);
        int areaId = selectedId(spArea, areaIds);
        // The checks run in this order and only the first failure is shown; the photo keys stay
        // empty until their upload succeeds, so a photo still uploading counts as missing.
        if (headImg.isEmpty()) {
            showInfo("请上传店铺照片");
        } else if (stringIsEmpty(shopName)) {
            showInfo("请输入店铺名称");
        } else if (provinceId == 0 || cityId == 0 || areaId == 0) {
            showInfo("请选择省市区");
        } else if (address.isEmpty()) {
            showInfo("请选择店铺地址");
        } else if (stringIsEmpty(person)) {
            showInfo("请输入法人姓名");
        } else if (stringIsEmpty(idCard)) {
            showInfo("请输入身份证号");
        } else if (cardFront.isEmpty()) {
            showInfo("请上传身份证正面照");
        } else if (cardBack.isEmpty()) {
            showInfo("请上传身份证反面照");
        } else if ("第二次".equals(type)) {
            post(HttpCent.shopExamine(examineId, shopUserId, headImg, shopName, address, longitude, latitude,
                    person, idCard, cardFront, cardBack, provinceId, cityId, areaId), true, SUBMIT);
        } else {
            post(HttpCent.shopExamine(shopUserId, headImg, shopName, address, longitude, latitude,
                    person, idCard, cardFront, cardBack, provinceId, cityId, areaId), true, SUBMIT);
        }
    }

    private int selectedId(Spinner spinner, List<Integer> ids) {
        int i = spinner.getSelectedItemPosition();
        // No selection (position -1) or a position past the loaded ids yields 0; e.g. with ids
        // [11, 12], position 1 gives 12 and position 2 gives 0.
        return i >= 0 && i < ids.size() ? ids.get(i) : 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both kinds of result need data; a picker or map that returns none changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == MAP && resultCode == RESULT_OK) {
            address = data.getStringExtra("address");
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            tvAddress.setText(address);
        } else if (resultCode == 4 && requestCode >= SHOP_PHOTO && requestCode <= CARD_BACK) {
            // Photoselectdialogactivity returns the cropped file; it is shown, then uploaded.
            String path = data.getStringExtra("filepath");
            // The request code picks the view: SHOP_PHOTO 1 gives index 0 (imgShop), and CARD_BACK
            // 3 gives index 2 (imgCardBack).
            ImageView[] images = {imgShop, imgCardFront, imgCardBack};
            ImageUtils.displayRoundedImagePhoto(path, images[requestCode - SHOP_PHOTO]);
            // The request code is passed on as the upload order, so getOnSuccess stores the
            // returned key in the matching field.
            loadImage(this, path, requestCode);
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        // Photo orders store the returned key, list orders refill a spinner, and SUBMIT moves on
        // to UploadDoneActivity and closes this screen.
        switch (order) {
            case SHOP_PHOTO:
                headImg = data;
                break;
            case CARD_FRONT:
                cardFront = data;
                break;
            case CARD_BACK:
                cardBack = data;
                break;
            case PROVINCE:
                fill(data, provinceIds, spProvince);
                break;
            case CITY:
                fill(data, cityIds, spCity);
                break;
            case AREA:
                fill(data, areaIds, spArea);
                break;
            case SUBMIT:
                showInfo("提交成功,请等待审核");
                startNewActivity(UploadDoneActivity.class);
                finish();
                break;
        }
        // BaseActivity's handler runs after this screen's own handling, for every order.
        super.getOnSuccess(data, order);
    }

    /**
     * Fills a spinner from a JSON array of {id, name}. A new adapter makes the spinner report its
     * first item as selected, which loads the next level.
     */
    private void fill(String data, List<Integer> ids, Spinner spinner) {
        // Old ids are dropped first so the list matches the new names; a JSON error is only
        // printed, and the spinner gets the names read before it.
        ids.clear();
        List<String> names = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ids.add(item.getInt("id"));
                names.add(item.getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
