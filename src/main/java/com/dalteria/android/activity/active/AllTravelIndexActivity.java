/*
 * Builds one argument bundle from the Intent, picks a content fragment from it, and shows a title
 * bar with a back button above the fragment's container. The bundle comes either from the "data"
 * extra or is filled with default values. When the "Type" and "Title" extras are present, they
 * override the header title.
 */
package com.dalteria.android.activity.active;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.fragment.activity.CityActivityFragment;
import com.dalteria.android.fragment.news.NewsFragment;
import com.dalteria.android.fragment.news.WebViewFragment;
import com.dalteria.android.fragment.order.SubjectFragment;
import com.dalteria.android.fragment.volunteer.VolunteerFragment;

/**
 * Hosts one fragment chosen from the Intent. A non-empty "Type" selects CityActivityFragment, an
 * empty url selects NewsFragment, the subject prefix selects SubjectFragment, the need-help
 * prefix selects VolunteerFragment, and any other url selects WebViewFragment.
 */
public class AllTravelIndexActivity extends BaseActivity {
    private Fragment contentFragment;

    /**
     * Sent to SubjectFragment as "qTitle". It is set from the "Title" extra only when a "Type"
     * extra exists; otherwise it stays empty.
     */
    private String title = "";

    private Long columnId = 0L;

    private String url;

    /**
     * Both prefixes are lower case and are matched against the lower-cased url, so matching
     * ignores case, while the subject id is still cut from the url as given.
     */
    private String subjectUrlPrefix = "appscheme://taocity/subject?subid";

    private String needHelpUrlPrefix = "appscheme://volunteer/needhelp";

    private String type = "";

    private String intentTitle = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_all_travel_index);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // Header text: the "titlename" entry of the data bundle, replaced by the "Title" extra
        // when "Type" is present.
        String Title = "";
        Bundle data = new Bundle();
        if (getIntent() != null && getIntent().hasExtra("data")) {
            data = getIntent().getBundleExtra("data");
            Title = data.getString("titlename");
            url = data.getString("mUrls");
            columnId = data.getLong(
                    "columngetId");
        } else {
            // Without a "data" extra, the bundle still carries the three keys, holding 0, an empty
            // title and the current url.
            data.putLong("columngetId", columnId);
            data.putString("titlename", title);
            data.putString("mUrls", url);
        }
        if (getIntent()!=null&&getIntent().hasExtra("Type")) {
            type = getIntent().getStringExtra("Type");
            intentTitle = getIntent().getStringExtra("Title");
            Title = getIntent().getStringExtra("Title");
            title = intentTitle;
        }
        // A non-empty type takes priority over any url, so a url passed alongside it plays no part
        // in choosing the fragment.
        if (!TextUtils.isEmpty(type)){
            contentFragment = new CityActivityFragment();
            data.putCharSequence("Type", type);
            data.putCharSequence("Title", intentTitle);
            data.putBoolean("ishidetitlebar",true);
        }else if (url.equals("")) {
            contentFragment = new NewsFragment();
            // Falls back to 7 when the Intent has no "flag" extra.
            data.putInt("flag", getIntent().getIntExtra("flag", 7));
        } else {
            if (url.toLowerCase().startsWith(subjectUrlPrefix)) {
                // The id is the text after the first '=', up to any following '&' or '#'. For
                // example, "...subject?subid=42&x=1" gives "42"; a missing or non-numeric id
                // leaves "Idx" unset.
                int eq = url.indexOf("=");
                String subjectId = eq < 0 ? "" : url.substring(eq + 1);
                int end = subjectId.indexOf("&");
                if (end >= 0) {
                    subjectId = subjectId.substring(0, end);
                }
                end = subjectId.indexOf("#");
                if (end >= 0) {
                    subjectId = subjectId.substring(0, end);
                }
                contentFragment = new SubjectFragment();
                data.putString("qTitle", title);
                try {
                    int In = Integer.parseInt(subjectId);
                    data.putInt("Idx", In);
                } catch (NumberFormatException e) {
                    // No usable id; the fragment gets no "Idx" argument.
                }
            } else if (url.toLowerCase().startsWith(needHelpUrlPrefix)){
                // VolunteerFragment receives the shared bundle but no link-url key of its own.
                contentFragment = new VolunteerFragment();
            }else {
                contentFragment = new WebViewFragment();
                data.putString(
                        "INTENT_LINK_URL", url);
            }
        }
        // Every branch shares this one bundle, so the fragment also receives the title, url and
        // column id keys set above.
        contentFragment.setArguments(data);
        // Color.parseColor throws IllegalArgumentException if themeColor is not a valid color
        // string.
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        ((TextView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(Title);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, but
        // the transaction is then lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                contentFragment).commitAllowingStateLoss();
    }
}
