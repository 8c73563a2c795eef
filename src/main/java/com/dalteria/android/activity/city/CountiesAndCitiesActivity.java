/*
 * Lets the user pick a region from a grid. On start it posts the incoming addCode to the
 * GetSiblingClassify endpoint, then shows the returned name and its regions. A tap stores the
 * chosen RegionsCode in UserManager's location info and returns it to the caller with result code
 * 7. The request callback and the click handler share one regions list, so a clicked grid position
 * indexes the same data the adapter shows.
 */
package com.dalteria.android.activity.city;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseNewActivity;
import com.dalteria.android.adapter.RegionAdapter;
import com.dalteria.android.bean.city.CityBean;
import com.dalteria.android.fragment.home.DalteriaMainActivity;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CountiesAndCitiesActivity extends BaseNewActivity implements View.OnClickListener {

    private GridView gridView;
    private RegionAdapter adapter;
    private FrameLayout titleLayout;
    private TextView locationCityView;
    /**
     * Region code taken from the launching intent. It is null when the extra is absent, and
     * loadCounties then sends it as an empty string.
     */
    private String addCode = "";
    /**
     * Changed in place and never replaced, so the reference handed to RegionAdapter keeps seeing
     * the current regions.
     */
    private List<CityBean.RegionsBean> regions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counties_and_cities);
        addCode = getIntent().getStringExtra("addCode");
        initViews();
    }

    private void initViews() {
        initStatueBarColor(R.id.top_view, "#FAFAFA", true, 0.2f);

        ImageView backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        backView.setColorFilter(getResources().getColor(R.color.color_969696));
        titleLayout = findViewById(R.id.title_bg);
        titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        locationCityView = findViewById(R.id.tv_location_city);
        gridView = (GridView) findViewById(R.id.gv_choose);
        // Only starts the request. Its result is posted to the main thread and cannot run before
        // onCreate returns, so adapter is already set when onSuccess calls notifyDataSetChanged.
        loadCounties();
        adapter = new RegionAdapter(this, regions);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position i indexes regions directly, and the code is turned into a
                // String for storage and for the extra.
                String RegionsCode = String.valueOf(regions.get(i).getRegionsCode());

                Intent intent = new Intent(CountiesAndCitiesActivity.this, DalteriaMainActivity.class);
                UserManager.getLocationInfo().setAddCode(RegionsCode);

                intent.putExtra("addCode", RegionsCode);
                // The chosen code is written both to the shared location info and to the addCode
                // extra of the result. The intent is only handed to setResult and starts nothing.
                setResult(7, intent);
                finish();
            }
        });

    }

    private void loadCounties() {
        Map<String, Object> map = new HashMap<>();
        map.put("Nid", "8908");
        // A null or empty addCode is sent as an empty regionsCode.
        if (!TextUtils.isEmpty(addCode)) {
            map.put("regionsCode", addCode);
        } else {
            map.put("regionsCode", "");
        }


        RequestManager.getInstance(this).getApiService().getCity("https://web.example/api/Article/GetSiblingClassify", map)
                .subscribeOn(Schedulers.io())        //在子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .safeSubscribe(new RequestObserver<>(this, new ResultCallback<CityBean>() {

                    @Override
                    public void onSuccess(CityBean cityBean) {
                        // The list is cleared before the null check, so a null response empties
                        // the grid but leaves the previous location name on screen.
                        regions.clear();
                        if (null != cityBean) {
                            locationCityView.setText(cityBean.getChineseName());
                            regions.addAll(cityBean.getRegions());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(Throwable ex, boolean isOnCallback) throws Exception {

                    }

                }));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
