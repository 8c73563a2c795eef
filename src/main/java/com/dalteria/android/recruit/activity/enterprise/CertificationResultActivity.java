/*
 * Shows the result of a certification request, with the "result" extra picking the state. A value
 * of 1 shows the default certification icon and a button that opens PersonAuthActivity, and also
 * registers the activity with ActivityStack. Any other value shows the in-progress icon and no
 * button. When a result-1 screen is destroyed, it calls finishAll on the shared ActivityStack.
 */
package com.dalteria.android.recruit.activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.util.ActivityStack;

public class CertificationResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView certImage;
    private TextView goAuthButton;
    /**
     * Defaults to 0 when the extra is absent, so only an explicit 1 gives the go-auth state.
     */
    private int result = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_result);
        initStatueBarColor(R.id.title_bg,"#fafafa",true);
        initViews();
    }

    private void initViews() {
        goAuthButton = (TextView) findViewById(R.id.tv_go_auth);
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        goAuthButton.setOnClickListener(this);
        certImage = (ImageView) findViewById(R.id.iv_certification);
        result = getIntent().getIntExtra("result", 0);
        certImage.setImageResource(result == 1 ? R.mipmap.icon_certification_default : R.mipmap.icon_certificationing);
        goAuthButton.setVisibility(result == 1 ? View.VISIBLE : View.GONE);
        // Registration and the finishAll in onDestroy share the same result == 1 condition.
        if(result == 1){
            ActivityStack.getInstance().addActivity(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.tv_go_auth:
                startActivity(new Intent(this, PersonAuthActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(result == 1){
            ActivityStack.getInstance().finishAll();
        }
    }
}
