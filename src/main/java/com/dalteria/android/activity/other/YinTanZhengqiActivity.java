/*
 * Shows a ServiceTypeFragment under the title bar from TitleBarActivity, placed in
 * contentContainer. The fragment receives the fixed type value "10" under the key
 * "EXTRA_ALBUM_INDEX" and the activity's theme color under "themeColor" as arguments.
 */
package com.dalteria.android.activity.other;

import android.os.Bundle;

import com.dalteria.android.R;
import com.dalteria.android.fragment.service.ServiceTypeFragment;

/**
 * 政企直通：左侧为服务类型，右侧为所选类型下的服务（{@link ServiceTypeFragment}）
 */
public class YinTanZhengqiActivity extends TitleBarActivity {

    /** 政企服务的类型值 */
    public static final String ZHENGQI_TYPE_VALUE = "10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpContent(getString(R.string.zqzc), false);
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // existing one, and replacing it again would build a new instance and lose its state.
        if (savedInstanceState == null) {
            ServiceTypeFragment fragment = new ServiceTypeFragment();
            Bundle args = new Bundle();
            args.putString("EXTRA_ALBUM_INDEX", ZHENGQI_TYPE_VALUE);
            args.putString("themeColor", themeColor);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(contentContainer.getId(), fragment)
                    .commit();
        }
    }
}
