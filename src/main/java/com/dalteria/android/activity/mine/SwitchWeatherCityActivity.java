/*
 * Lets the user pick the city used for weather. loadCities reads the names from the raw city
 * resource into cities before the list is built, and the city saved in UserManager is shown
 * checked. Tapping the located city returns RESULT_LOCATION_CITY. Tapping a list row saves that
 * name as the weather city and returns RESULT_CHOSEN_CITY. Neither result carries extras.
 */
package com.dalteria.android.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * 切换天气城市：列出 raw/city 中有天气站号的城市。
 * 点“定位城市”返回结果码 4（调用方按定位城市取天气）；选一个城市则保存为天气城市并返回结果码 5。
 */
public class SwitchWeatherCityActivity extends BaseActivity {

    /** 使用定位城市 */
    public static final int RESULT_LOCATION_CITY = 4;
    /** 使用选中的城市 */
    public static final int RESULT_CHOSEN_CITY = 5;

    /**
     * Filled once by loadCities before the adapter is created; list positions index straight into
     * it.
     */
    private final List<String> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_weather_city);
        loadCities();

        findViewById(R.id.city_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView location = (TextView) findViewById(R.id.city_location);
        // When no city has been located, the row gets no click listener, so RESULT_LOCATION_CITY
        // can only be returned for a known city.
        final String locatedCity = UserManager.getLocationInfo().getCity();
        if (TextUtils.isEmpty(locatedCity)) {
            location.setText("定位城市：未定位");
        } else {
            location.setText("定位城市：" + locatedCity);
            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_LOCATION_CITY);
                    finish();
                }
            });
        }

        ListView listView = (ListView) findViewById(R.id.city_list);
        final String current = UserManager.getInstance().getWeatherCity();
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, cities));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // indexOf gives -1 when the saved city is null or not in the file, and then no row is
        // checked.
        int checked = cities.indexOf(current);
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is stored in UserManager before finishing, because result code 5
                // carries no city name.
                UserManager.getInstance().setWeatherCity(cities.get(position));
                setResult(RESULT_CHOSEN_CITY);
                finish();
            }
        });
    }

    /** 城市名按 raw/city 中的顺序，去掉重复 */
    private void loadCities() {
        // LinkedHashSet keeps the first appearance of each name in file order and drops later
        // duplicates.
        Set<String> names = new LinkedHashSet<>();
        InputStream in = null;
        try {
            in = getResources().openRawResource(R.raw.city);
            java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(in, "ISO-8859-1"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Blank lines, # comments and lines without '=' are skipped; a line using only ':'
                // as separator is skipped too.
                if (line.length() == 0 || line.startsWith("#") || line.indexOf('=') < 0) {
                    continue;
                }
                // 每行按 Properties 规则解码（\\uXXXX 转义）
                Properties one = new Properties();
                // Each line is parsed on its own and only its key, the city name, is kept; for a
                // line "A=1" the name is "A" and the value is ignored.
                one.load(new java.io.StringReader(line));
                names.addAll(one.stringPropertyNames());
            }
        } catch (IOException e) {
            // On a read error, the names collected so far are still added at the end.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        cities.addAll(names);
    }
}
