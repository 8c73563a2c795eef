/*
 * Shows one NewsFragment under a title bar that has a back button. onCreate reads the column id
 * and title from the starting Intent, then initViews fills the title and passes both values, plus
 * a flag, to the fragment as arguments. titleGone and titleVisible toggle window fullscreen
 * together with the title bar and its divider. They rely on initViews having stored those views.
 */
package com.dalteria.android.creation.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.fragment.news.NewsFragment;

/**
 * Hosts a single NewsFragment below a title bar. The column id and title come from the starting
 * Intent.
 */
public class CreationColumnActivity extends BaseActivity {
    private FrameLayout titleBar;
    private View titleLine;
    private String titleName;
    private int columnId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_column);
        initStatueBarColor(R.id.title_bg, "#fafafa", true);
        // The column id is read as an int with default 0 but is forwarded to the fragment with
        // putLong. The title is null when the extra is absent.
        columnId =getIntent().getIntExtra("columngetId", 0);
        titleName =getIntent().getStringExtra("titlename");
        // Must run after titleName and columnId are read, because it sets the title text and the
        // fragment arguments from them.
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bg);
        titleLine = findViewById(R.id.line);
        ImageView back = findViewById(R.id.tv_title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = findViewById(R.id.tv_title);

        title.setText(titleName);

        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("columngetId", columnId);
        bundle.putString("titlename", titleName);
        // Forwards the "typevalue" extra under the key "flag", using 4 when the Intent does not
        // carry it.
        bundle.putInt("flag",getIntent().getIntExtra("typevalue",4));
        fragment.setArguments(bundle);
        // Replaces whatever sits in R.id.container. commitAllowingStateLoss does not throw if the
        // activity state was already saved, but the transaction can then be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Adds FLAG_FULLSCREEN and hides the title views. titleVisible undoes both steps in the same
     * order.
     */
    public void titleGone(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        titleBar.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
    }
    public void titleVisible(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        titleBar.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
    }

}
