/*
 * Invite-friends screen: the caller's extras fill the title, description and invite code. The
 * share button opens a share dialog built from these and the share URL. At creation, loadHistory
 * requests the user's invite history. A usable reply is passed as a Serializable argument to
 * AppInviteHistoryFragment, which replaces whatever is in the history container.
 */
package com.dalteria.android.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.mine.AppInviteHistory;
import com.dalteria.android.fragment.AppInviteHistoryFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ShareHelper;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 邀请好友：显示我的邀请码，分享邀请链接，下方列出邀请记录。
 * 由"我的"页传入 ACTIVITYNAME、DESCRIPTION、VITECODE、FINEURL。
 */
public class AppInvitationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept from the intent because onClick reuses them for sharing; any of them may be null.
     */
    private String title;
    private String description;
    private String inviteCode;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_invitation);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.btn_invite_share).setOnClickListener(this);

        title = getIntent().getStringExtra("ACTIVITYNAME");
        description = getIntent().getStringExtra("DESCRIPTION");
        inviteCode = getIntent().getStringExtra("VITECODE");
        shareUrl = getIntent().getStringExtra("FINEURL");

        TextView titleView = (TextView) findViewById(R.id.tv_invite_title);
        // A missing or empty name falls back to the app name, the same rule the share title
        // follows.
        titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        ((TextView) findViewById(R.id.tv_invite_description)).setText(description == null ? "" : description);
        ((TextView) findViewById(R.id.tv_invite_code)).setText("我的邀请码：" + (inviteCode == null ? "" : inviteCode));

        loadHistory();
    }

    private void loadHistory() {
        Map<String, Object> map = new HashMap<>();
        // The session token is put into the map as returned, even if null; the group index is a
        // fixed value.
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("NewsPaperGroupIdx", "8908");
        RequestManager.getInstance(this).getApiService()
                .getAppInviteHistory("https://api.newsapp.example/api/User/GetInviteHistory", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<AppInviteHistory>() {
                    @Override
                    public void onSuccess(AppInviteHistory result) {
                        // A null reply, a nonzero code, missing data or list, or an activity that
                        // is already finishing all leave the history area untouched.
                        if (result == null || result.getCode() != 0 || result.getData() == null
                                || result.getData().getList() == null || isFinishing()) {
                            return;
                        }
                        AppInviteHistoryFragment fragment = new AppInviteHistoryFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("data", result.getData());
                        fragment.setArguments(args);
                        // commitAllowingStateLoss is used because the reply can arrive after the
                        // activity has saved its state, when a plain commit would throw.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fl_invite_history, fragment)
                                .commitAllowingStateLoss();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.btn_invite_share:
                String shareTitle = TextUtils.isEmpty(title) ? getString(R.string.app_name) : title;
                // The share title uses the app-name fallback, and a null invite code becomes an
                // empty string; description and URL are passed as they are.
                showShareDialog(new ShareHelper(this, description, shareTitle, shareUrl, "", 0,
                        inviteCode == null ? "" : inviteCode));
                break;
        }
    }
}
