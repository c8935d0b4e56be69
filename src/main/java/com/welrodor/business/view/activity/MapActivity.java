/*
 * Lets the user pick a location on a map and returns its latitude, longitude and address to the
 * caller. The screen opens on the address and coordinates of the ShopInfo passed in the intent.
 * From there the user can pick a search suggestion, which recentres the map, or drag the map,
 * whose new centre is reverse-geocoded into an address. latitude, longitude and addr hold the
 * current selection: each of these paths writes them and the save button reads them. The location
 * client delivers one fix, after which the map starts listening for drags.
 */
package com.welrodor.business.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.welrodor.business.R;
import com.welrodor.business.model.entity.ShopInfo;
import com.welrodor.business.model.utils.Tools;
import com.welrodor.business.view.adapter.LocationAdapter;

import java.util.List;

public class MapActivity extends BaseActivity implements BDLocationListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, OnGetSuggestionResultListener {

    @BindView(R.id.chooseMap_mv)
    MapView chooseMapMv;
    @BindView(R.id.addressContent)
    TextView addressContent;
    /**
     * Together with longitude, the current selection. setMap, a finished drag and a
     * reverse-geocode reply all write it.
     */
    private double latitude;//纬度
    private double longitude;
    /**
     * city is never changed here, so every suggestion search prefers it.
     */
    private String addr, city = "成都市";

    @BindView(R.id.search_map)
    EditText searchMap;
    @BindView(R.id.pop_search)
    LinearLayout popSearch;
    @BindView(R.id.searchBtn)
    TextView searchBtn;
    @BindView(R.id.ll_search_address)
    LinearLayout llSearchAddress;
    @BindView(R.id.lv_address)
    ListView lvAddress;
    /**
     * Created in search and released in onDestroy; all suggestion replies come back to
     * onGetSuggestionResult.
     */
    SuggestionSearch mPoiSearch;
    @Override
    protected int getLayout() {
        return R.layout.activity_map;
    }

    @Override
    public void initView() {
        SDKInitializer.initialize(getApplicationContext());
        setTitle("地址选择");

    }

    ShopInfo shopInfo;
    @Override
    public void initData() {
        // Map, geocoder, marker and mode are set up first because setMap and locationInit below
        // use them.
        map = chooseMapMv.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        map.setMyLocationEnabled(true);
        mGeoCoder = GeoCoder.newInstance();
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location);
        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;

        // The ShopInfo extra must be present. Its address and coordinates seed the label and the
        // selection, and setMap copies the label into addr, so saving works with no change.
        shopInfo = (ShopInfo) getIntent().getSerializableExtra("xiaomi");
        addressContent.setText(shopInfo.getAddress());
        latitude = shopInfo.getLatitude();
        longitude = shopInfo.getLongitude();
        LatLng latLng = new LatLng(shopInfo.getLatitude(), shopInfo.getLongitude());
        setMap(latLng);
        locationInit();//百度地图
        initClick();
    }

    public void initClick() {
        showTitleRightBt("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // addr is blank only if neither the label copy in setMap nor a reverse-geocode
                // reply gave an address; the result then carries the current selection.
                if (TextUtils.isEmpty(addr)) {
                    Toast.makeText(MapActivity.this, "请选择地址", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("address", addr);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        search();
    }

    private void search() {

        //创建POI检索
        mPoiSearch = SuggestionSearch.newInstance();
        mPoiSearch.setOnGetSuggestionResultListener(this);
        // A first request with the shop's address fills the list before the user types.
        mPoiSearch.requestSuggestion(new SuggestionSearchOption().city(city).keyword(shopInfo.getAddress()));

        searchMap.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each non-empty edit asks for suggestions. Clearing the field sends nothing, so
                // the old list stays.
                if (!TextUtils.isEmpty(editable)) {
                    mPoiSearch.requestSuggestion(new SuggestionSearchOption().city(city).keyword(searchMap.getText().toString()));

                }
            }
        });
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Tools.hideSoftInput(MapActivity.this);
                popSearch.setVisibility(View.GONE);
                // poiInfoList and the adapter are replaced together in onGetSuggestionResult, so
                // position i indexes the same list the row shows. The label is set before setMap
                // because setMap copies it into addr.
                SuggestionResult.SuggestionInfo info = poiInfoList.get(i);

                addressContent.setText(info.key);
                setMap(info.pt);

            }
        });
        llSearchAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popSearch.setVisibility(View.VISIBLE);
                // Setting the text fires the watcher, so opening the panel also requests
                // suggestions for the shown address. The cursor then moves to the end.
                searchMap.setText(addressContent.getText().toString());
                searchMap.setSelection(addressContent.getText().length());
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.hideSoftInput(MapActivity.this);
                mPoiSearch.requestSuggestion(new SuggestionSearchOption().city(city).keyword(searchMap.getText().toString()));

            }
        });
    }

    public void locationInit() {

        mLocationClient = new LocationClient(this);
        //声明LocationClient类
        mLocationClient.registerLocationListener(this);
        //注册监听函数
        locationSDKInit();
        //定位参数设置
        if (!mLocationClient.isStarted()) {
            // requestLocation is called only when the client does not report itself started after
            // locationSDKInit.
            mLocationClient.requestLocation();
        }
    }

    private LocationClient mLocationClient;
    private BaiduMap map;
    private BitmapDescriptor mCurrentMarker;//图标
    private MyLocationConfiguration.LocationMode mCurrentMode;//定位

    /**
     * A null point changes nothing. Otherwise overlays are cleared, the point becomes the
     * selection, addr takes the label's text, and the map centres there at zoom 17. map must be
     * assigned before this runs.
     */
    private void setMap(LatLng latLng) {
        if (latLng != null) {
            if (map != null) {
                map.clear();
            }
            latitude = latLng.latitude;
            longitude = latLng.longitude;
            addr = addressContent.getText().toString();
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, 17f);
            if (msu != null) {
                map.setMapStatus(msu);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      //注解
        ButterKnife.bind(this);
    }

    /****************************地理编码************************************/

    private GeoCoder mGeoCoder;//地理编码

    public void locationSDKInit() {
        LocationClientOption mOption = new LocationClientOption();
        // Asks for a high-accuracy, GPS-enabled fix that also includes an address, a location
        // description and nearby points of interest. The options are applied before the client is
        // started.
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mOption.setOpenGps(true);
        mOption.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
        mOption.setIsNeedAddress(true);
        mOption.setIsNeedLocationDescribe(true);
        mOption.setIsNeedLocationPoiList(true);
        mLocationClient.setLocOption(mOption);
        mLocationClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {

        // The location layer is drawn at the stored selection, not at the fix's coordinates; only
        // the fix's accuracy radius is used.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(100).latitude(latitude)
                .longitude(longitude).build();
        map.setMyLocationData(locData);
        //设置缩放比例
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder()
                        .zoom(18.0f)
                        .build()));

        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
        map.setMyLocationConfiguration(config);
        // After the first fix, the location layer is switched off and the client stopped. Only
        // then does the map start reporting drags, so dragging before a fix does not change the
        // selection.
        map.setMyLocationEnabled(false);
        mLocationClient.stop();
        map.setOnMapStatusChangeListener(this);

    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * The map centre becomes the selection. Its address arrives later in
     * onGetReverseGeoCodeResult, through the screen's one GeoCoder.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

        latitude = mapStatus.target.latitude;
        longitude = mapStatus.target.longitude;
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(new LatLng(latitude, longitude));

        mGeoCoder.reverseGeoCode(reverseGeoCodeOption);

    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // The reply's address replaces both addr and the label. Its point replaces the selection
        // only when present; otherwise the dragged centre stays.
        addr = reverseGeoCodeResult.getAddress();
        addressContent.setText(addr);
        LatLng latLng = reverseGeoCodeResult.getLocation();
        if (latLng != null) {
            latitude = latLng.latitude;
            longitude = latLng.longitude;
        }
    }

    List<SuggestionResult.SuggestionInfo> poiInfoList;
LocationAdapter locationAdapter;
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null or failed result keeps the previous list and adapter.
        if (suggestionResult == null
                || suggestionResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }

        // 获取POI检索结果
        poiInfoList = suggestionResult.getAllSuggestions();
       locationAdapter = new LocationAdapter(this, poiInfoList);
        lvAddress.setAdapter(locationAdapter);
       locationAdapter.notifyDataSetChanged();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is driven through the activity's resume and pause callbacks.
        chooseMapMv.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        chooseMapMv.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Releases the suggestion search created in search(), the geocoder, the location client
        // (still running when no fix came) and the map view.
        mPoiSearch.destroy();
        mGeoCoder.destroy();
        mLocationClient.unRegisterLocationListener(this);
        mLocationClient.stop();
        chooseMapMv.onDestroy();
    }
}
