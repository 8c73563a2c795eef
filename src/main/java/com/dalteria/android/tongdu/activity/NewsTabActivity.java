/*
 * Lets the user manage news category tags split into two chip lists: the top one holds tags the
 * server marks as checked, the bottom one the rest. loadTags fills both adapters from the server,
 * onTagTouch moves tags between them, and updateTagList posts the top list's tag ids and then
 * reloads. The edit button toggles edit mode, which allows removing top tags and holds back the
 * upload until editing ends. Tapping a bottom tag outside edit mode uploads at once. The flags
 * edited, tagChanged, updating and tagsUpdated carry this state between click handlers and request
 * callbacks, and onDestroy clears the tag cache after a successful update.
 */
package com.dalteria.android.tongdu.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResponseCallback;
import com.dalteria.android.tongdu.adapter.TagAdapter;
import com.dalteria.android.tongdu.bean.FeedBackBean;
import com.dalteria.android.tongdu.bean.NewsTagBean;
import com.dalteria.android.tongdu.cache.TagCache;
import com.dalteria.android.weiget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻分类标签
 */

public class NewsTabActivity extends BaseActivity implements View.OnClickListener, TagAdapter.OnTagTouchListener {
    private FrameLayout titleBg;
    private RecyclerView topRecycler, bottomRecycler;
    private TextView editButton;
    private boolean edited = false;//标签编辑模式标记

    private TagAdapter topAdapter, bottomAdapter;
    private Dialog loadingDialog;
    /**
     * Set after a successful upload; onDestroy uses it to decide whether TagCache must be cleared.
     */
    private boolean tagsUpdated = false;
    /**
     * True from an upload started by a bottom-tag tap until its response arrives; while it is set,
     * touching a top tag in edit mode moves nothing.
     */
    private boolean updating = false;
    /**
     * Records that a tag was touched since edit mode was last left, so finishing edit mode uploads
     * only when something may have changed.
     */
    private boolean tagChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_tab);
        initStatueBarColor(R.id.title_bg, "#fffafafa", true);
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        titleBg = findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        editButton = findViewById(R.id.tv_edit);
        topRecycler = findViewById(R.id.rcy_top);
        bottomRecycler = findViewById(R.id.rcy_bottom);

        // One loading dialog is shared by loadTags and updateTagList; each shows it before its
        // request and dismisses it in both callbacks.
        loadingDialog = new DialogFactory.LoadingDialogBuilder(this).create(this);

        ChipsLayoutManager topChipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build();
        ChipsLayoutManager bottomChipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build();
        topRecycler.setLayoutManager(topChipsLayoutManager);
        bottomRecycler.setLayoutManager(bottomChipsLayoutManager);
        // Both adapters get this activity as their OnTagTouchListener, so every touch in either
        // list ends up in onTagTouch.
        topAdapter = new TagAdapter(this, true, this);
        bottomAdapter = new TagAdapter(this, false, this);
        topRecycler.setAdapter(topAdapter);
        bottomRecycler.setAdapter(bottomAdapter);
        editButton.setOnClickListener(this);

        loadTags();
    }

    private void loadTags() {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userIdx", UserManager.getInstance().getUserId());
        RequestManager.getInstance(this).getApiService().getUserTag("https://cms.news.example//api/UserTagApi/GetUserTag", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<NewsTagBean>() {
                    @Override
                    public void onSuccess(NewsTagBean data) {
                        loadingDialog.dismiss();
                        // Only code 0 counts as success here; any other response leaves both lists
                        // as they were.
                        if (data != null && data.getCode() == 0) {
                            List<NewsTagBean.DataBean> tagBeans1 = new ArrayList<>();
                            List<NewsTagBean.DataBean> tagBeans2 = new ArrayList<>();
                            // Each tag goes to exactly one list by its checked flag: with tags A
                            // (checked), B and C (checked), the top list gets A and C and the
                            // bottom list gets B.
                            for (int i = 0; i < data.getData().size(); i++) {
                                if (data.getData().get(i).isChecked()) {
                                    tagBeans1.add(data.getData().get(i));
                                } else {
                                    tagBeans2.add(data.getData().get(i));
                                }
                            }
                            topAdapter.setItems(tagBeans1);
                            bottomAdapter.setItems(tagBeans2);
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        loadingDialog.dismiss();
                        if (isNetworkError) {
                            Toast.makeText(NewsTabActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Sends the top list's tag ids as the user's selection in a JSON body; on success it reloads
     * from the server so both lists show the saved state.
     */
    public void updateTagList() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserIdx", UserManager.getInstance().getUserId());
            jsonObject.put("TagIds", topAdapter.getTagIds());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RequestManager.getInstance(this).getApiService().updateUserTag("https://cms.news.example//api/UserTagApi/UpdateUserTag", requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<FeedBackBean>() {
                    @Override
                    public void onSuccess(FeedBackBean data) {
                        loadingDialog.dismiss();
                        // Reloading shows the loading dialog again right after it was dismissed,
                        // until the fresh tag lists arrive.
                        loadTags();
                        tagsUpdated = true;
                        updating = false;
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        // Clearing updating on failure lets top tags be moved again in edit mode.
                        updating = false;
                        loadingDialog.dismiss();
                        if (isNetworkError) {
                            Toast.makeText(NewsTabActivity.this, "提交失败,请检查网络连接", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewsTabActivity.this, "提交失败,请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.tv_edit:
                // Each tap toggles edit mode, and the top adapter is given the new mode.
                edited = !edited;
                topAdapter.setEditable(edited);
                if (edited) {
                    editButton.setText("完成");
                } else {
                    editButton.setText("编辑");
                    // Leaving edit mode uploads only if a tag was touched meanwhile; the flag is
                    // cleared first, so one edit session leads to one upload.
                    if (tagChanged) {
                        tagChanged = false;
                        updateTagList();
                    }

                }
                break;
        }
    }

    @Override
    public void onTagTouch(boolean top, int position) {
        // Any touch marks a change, including one that the checks below refuse.
        tagChanged = true;
        if (top) {
            if (edited && !updating) {
                // Keeps at least five tags on top. With 6 tags the touch goes through; with 5 or
                // fewer the toast is shown and the method returns.
                if (topAdapter.getItemCount() <= 5) {
                    Toast.makeText(this, "至少选择5个标签", Toast.LENGTH_SHORT).show();
                    return;
                }
                NewsTagBean.DataBean dataBean = topAdapter.getItem(position);
                if (dataBean != null) {
                    bottomAdapter.addItem(dataBean);
                }
            }

        } else {
            // The touched bottom tag is marked with the current edit state and added to the top
            // list. Outside edit mode it is uploaded at once; in edit mode the upload waits until
            // editing ends.
            NewsTagBean.DataBean dataBean = bottomAdapter.getItem(position);
            dataBean.setEdit(edited);
            topAdapter.addItem(dataBean);
            if (!edited) {
                updateTagList();
                // Setting the flag after the call still takes effect first: the response is
                // delivered on the main thread, which is still running this method, so no callback
                // can clear it before it is set.
                updating = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is cleared only after a successful upload on this screen, so an unchanged
        // selection keeps its cached copy.
        if (tagsUpdated) {
            TagCache.getInstance(getApplicationContext()).clear();
        }
    }
}
