/*
 * Lets the user pick the location to attach to a post and hands it back to the caller. onCreate
 * puts a "hide location" row at index 0, preselected, then starts a single high-accuracy AMap fix.
 * Its callback, onLocated, rebuilds every row after index 0 with an optional city row and an
 * optional current-place row. A tap goes to choose, which marks that row, puts latitude, longitude
 * and address into the result intent and finishes. The latitude and longitude fields start from
 * the caller's extras and are replaced by a successful fix, and onDestroy releases the location
 * client.
 */
package com.dalteria.android.activity.interaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.PoiAdapter;
import com.dalteria.android.bean.interaction.PoiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布互动 / 爆料时选择所在位置：定位一次（高德定位），列出“不显示位置”、所在城市和当前位置，
 * 选中一项后以结果码 {@link #RESULT_LOCATION} 返回 latitude、longitude、address（不显示位置时为空）。
 */
public class LocationSelectActivity extends BaseActivity {
    /**
     * Result code sent with every pick instead of RESULT_OK, so the caller has to test for this
     * value.
     */
    public static final int RESULT_LOCATION = 2;

    /**
     * Rows backing the adapter; index 0 is the hide-location row, which onLocated keeps while
     * replacing the rest.
     */
    private final List<PoiBean> poiList = new ArrayList<>();
    private PoiAdapter adapter;
    private TextView stateText;
    private AMapLocationClient locationClient;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        ThemedTitleBar.setUp(this, R.id.location_title_bar, R.id.location_back);
        stateText = (TextView) findViewById(R.id.location_state);
        ListView listView = (ListView) findViewById(R.id.location_list);
        adapter = new PoiAdapter(this, poiList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });

        // Selected before any fix arrives; if no location comes, this is the only row, and it
        // returns the extras' coordinates with an empty address.
        PoiBean hidden = new PoiBean();
        hidden.setLoc(true);
        hidden.setSelected(true);
        hidden.setTitleName("不显示位置");
        poiList.add(hidden);
        adapter.notifyDataSetChanged();
        locate();
    }

    private void locate() {
        stateText.setText("正在定位…");
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    onLocated(location);
                }
            });
            locationClient.startLocation();
        } catch (Exception e) {
            // Client construction or start threw; the list keeps only the hide-location row.
            stateText.setText("定位失败");
        }
    }

    private void onLocated(AMapLocation location) {
        // A nonzero AMap error code counts as failure: the rows stay as they were and the stored
        // coordinates keep the caller's values.
        if (location == null || location.getErrorCode() != 0) {
            stateText.setText("定位失败，请检查定位权限");
            return;
        }
        stateText.setText("当前位置");
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Trims back to the hide-location row, so a repeated callback cannot append duplicate city
        // or place rows.
        while (poiList.size() > 1) {
            poiList.remove(poiList.size() - 1);
        }
        // The city row has isLoc true, so choose returns only its title, the city name, as the
        // address.
        if (!TextUtils.isEmpty(location.getCity())) {
            PoiBean city = new PoiBean();
            city.setLoc(true);
            city.setTitleName(location.getCity());
            city.setCityName(location.getCity());
            city.setLatitude(latitude);
            city.setLongitude(longitude);
            poiList.add(city);
        }
        // The place name falls back from POI name to AOI name to the formatted address; if all
        // three are empty, no place row is added.
        String name = !TextUtils.isEmpty(location.getPoiName()) ? location.getPoiName()
                : !TextUtils.isEmpty(location.getAoiName()) ? location.getAoiName() : location.getAddress();
        if (!TextUtils.isEmpty(name)) {
            PoiBean here = new PoiBean();
            here.setLoc(false);
            here.setTitleName(name);
            here.setCityName(nonNull(location.getCity()));
            here.setAd(nonNull(location.getDistrict()));
            here.setSnippet(nonNull(location.getStreet()));
            here.setLatitude(latitude);
            here.setLongitude(longitude);
            poiList.add(here);
        }
        adapter.notifyDataSetChanged();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private void choose(int position) {
        for (int i = 0; i < poiList.size(); i++) {
            poiList.get(i).setSelected(i == position);
        }
        adapter.notifyDataSetChanged();
        PoiBean poi = poiList.get(position);
        Intent data = new Intent();
        // Row 0 returns the last known coordinates with an empty address, which is how "do not
        // show location" is signalled.
        if (position == 0) {
            data.putExtra("latitude", latitude);
            data.putExtra("longitude", longitude);
            data.putExtra("address", "");
        } else {
            data.putExtra("latitude", poi.getLatitude());
            data.putExtra("longitude", poi.getLongitude());
            // The place row's address is city + district + title, e.g. city "A", district "B",
            // place "C" gives "ABC"; the street is not included.
            data.putExtra("address", poi.isLoc() ? poi.getTitleName()
                    : poi.getCityName() + poi.getAd() + poi.getTitleName());
        }
        setResult(RESULT_LOCATION, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the AMap client and drops the reference; the field is still null here
        // if the client's constructor threw.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }
}
