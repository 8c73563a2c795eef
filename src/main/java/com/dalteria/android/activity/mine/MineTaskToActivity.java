/*
 * Points screen. onCreate builds the title, a sign-in button and a fixed list of task names. Each
 * onResume either loads the user's points and today's sign-in state from the server or, when
 * logged out, shows 0 and turns the button into a login prompt. A tap while logged out opens the
 * login screen; otherwise signIn sends the check-in and, on success, calls loadIntegral again so
 * the count and button show the new state. Both requests run on the io scheduler and deliver
 * results on the main thread, where the views are updated.
 */
package com.dalteria.android.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.bean.mine.UserInResult;
import com.dalteria.android.bean.user.GetUserInfoResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的积分/任务：显示当前积分与今日签到状态，可签到，并列出获得积分的任务。
 * type 为 4 时打开积分页（目前仅此一种）。
 */
public class MineTaskToActivity extends BaseActivity implements View.OnClickListener {

    public static final int TYPE_INTEGRAL = 4;

    private TextView integralView;
    private TextView signStateView;
    private Button signButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_task);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        // With no extra this falls back to the points type; any other value changes only the title
        // text.
        int type = getIntent().getIntExtra("type", TYPE_INTEGRAL);
        ((TextView) findViewById(R.id.tv_title)).setText(type == TYPE_INTEGRAL ? "我的积分" : "我的任务");
        integralView = (TextView) findViewById(R.id.tv_task_integral);
        signStateView = (TextView) findViewById(R.id.tv_task_sign_state);
        signButton = (Button) findViewById(R.id.btn_task_sign);
        signButton.setBackgroundColor(Color.parseColor(themeColor));
        signButton.setOnClickListener(this);

        ListView taskList = (ListView) findViewById(R.id.lv_list);
        String[] tasks = new String[]{
                getString(R.string.daily_check_in),
                getString(R.string.daily_login),
                "发表评论",
                "点赞新闻",
                "分享文章"};
        // The task names are static strings, with no click handling or per-task progress.
        taskList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, tasks));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume also picks up a login completed on the screen that onClick opens.
        if (UserManager.getInstance().isLogin()) {
            loadIntegral();
        } else {
            integralView.setText("0");
            signStateView.setText("登录后可签到领积分");
            signButton.setText(R.string.login);
            // The button is re-enabled here because an earlier signed-in state may have disabled
            // it.
            signButton.setEnabled(true);
        }
    }

    private void loadIntegral() {
        // params is empty because the token travels in the URL query string.
        Map<String, Object> params = new HashMap<>();
        RequestManager.getInstance(this).getApiService()
                .getUserInfo("https://api.newsapp.example/api/User/GetUserinfoByToken?Token="
                        + UserManager.getInstance().getSessionId(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<GetUserInfoResult>() {
                    @Override
                    public void onSuccess(GetUserInfoResult result) {
                        // A non-zero code, missing data or a missing expand block leaves the views
                        // unchanged.
                        if (result == null || result.getCode() != 0 || result.getData() == null) {
                            return;
                        }
                        GetUserInfoResult.Data.Expand expand = result.getData().getExpand();
                        if (expand != null) {
                            integralView.setText(String.valueOf(expand.getIntegralCount()));
                            // IsSignIn 1 means the user has signed in today; any other value shows
                            // the unsigned state.
                            showSignState(expand.getIsSignIn() == 1);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                    }
                }));
    }

    private void showSignState(boolean signed) {
        signStateView.setText(signed ? getString(R.string.signed_in) : "今日未签到");
        signButton.setText(signed ? getString(R.string.signed_in) : getString(R.string.new_sign_in));
        // Disabling the button once signed stops a second tap from sending another check-in for
        // the day.
        signButton.setEnabled(!signed);
    }

    private void signIn() {
        Map<String, Object> params = new HashMap<>();
        RequestManager.getInstance(this).getApiService()
                .submitUserIn("https://api.newsapp.example/api/User/SignIn?Token="
                        + UserManager.getInstance().getSessionId(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<UserInResult>() {
                    @Override
                    public void onSuccess(UserInResult result) {
                        if (result == null) {
                            return;
                        }
                        // Code 0 means success. The points toast appears only when the server
                        // granted more than 0, but the refresh runs either way.
                        if (result.getCode() == 0) {
                            if (result.getIntegral() > 0) {
                                ToastUtil.makeIntegralToast(MineTaskToActivity.this, R.mipmap.icon_toast_mrqd,
                                        getString(R.string.daily_check_in), result.getIntegral()).show();
                            }
                            loadIntegral();
                        } else if (result.getMessage() != null) {
                            ToastUtil.makeText(MineTaskToActivity.this, result.getMessage()).show();
                        }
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
            case R.id.btn_task_sign:
                // Login is checked again at tap time because the state may have changed since
                // onResume drew the button.
                if (!UserManager.getInstance().isLogin()) {
                    startActivity(new android.content.Intent(this, LoginActivity.class));
                    return;
                }
                signIn();
                break;
        }
    }
}
