/*
 * Paged message inbox. loadPage requests one page with the session token and a fixed Nid, adds the
 * results to items (clearing them first for page 1), and records pageIndex and allPage from the
 * response. A scroll listener asks for pageIndex + 1 when the last row comes into view; the
 * loading flag ensures only one request runs at a time. The inner adapter draws unread titles dark
 * and read ones grey, a row tap marks its item read in memory, and showEmpty toggles the empty
 * text after every response.
 */
package com.dalteria.android.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.BaseBean;
import com.dalteria.android.bean.mine.MsgBean;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 消息通知：分页列出当前用户的站内消息，滑到底加载下一页。
 * msgReadStatus 为 0 表示进入时有未读消息。
 */
public class MyMsgNotificationActivity extends BaseActivity implements View.OnClickListener {

    private static final int PAGE_SIZE = 20;

    private ListView listView;
    private TextView emptyView;
    private MsgAdapter adapter;
    private final List<MsgBean.Item> items = new ArrayList<>();
    /**
     * The last page that was accepted; it starts at 1 and moves forward only when a response is
     * accepted.
     */
    private int pageIndex = 1;
    /**
     * Total page count from the last response; the start value of 1 blocks paging until page 1
     * reports more pages.
     */
    private int allPage = 1;
    /**
     * Set before each request and cleared on success or failure; while it is true, scrolling
     * starts no further load.
     */
    private boolean loading = false;
    private int msgReadStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg_notification);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        msgReadStatus = getIntent().getIntExtra("msgReadStatus", 1);
        listView = (ListView) findViewById(R.id.lv_list);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        adapter = new MsgAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Example: with 20 rows, the first visible row at 12 and 8 rows visible, 12 + 8 >=
                // 20, so page 2 is requested if allPage is at least 2. The total > 0 check stops a
                // trigger on the empty list.
                if (total > 0 && first + visible >= total && !loading && pageIndex < allPage) {
                    loadPage(pageIndex + 1);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsgBean.Item item = items.get(position);
                // Only the local item changes; the redraw then paints its title grey.
                item.setIsRead(1);
                adapter.notifyDataSetChanged();
            }
        });
        loadPage(1);
    }

    private void loadPage(final int page) {
        // The flag is raised before the request is built, so scroll events during the request
        // cannot start a duplicate load.
        loading = true;
        Map<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("Nid", "8908");
        map.put("PageIndex", page);
        map.put("PageSize", PAGE_SIZE);
        RequestManager.getInstance(this).getApiService()
                .getMsgList("https://api.newsapp.example/api/AppMsg/GetAppMsgList", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<BaseBean<MsgBean>>() {
                    @Override
                    public void onSuccess(BaseBean<MsgBean> result) {
                        loading = false;
                        if (result != null && result.getCode() == 0 && result.getData() != null) {
                            // Reloading page 1 replaces the list while later pages append, so
                            // stale rows never mix with a fresh first page.
                            if (page == 1) {
                                items.clear();
                            }
                            if (result.getData().getList() != null) {
                                items.addAll(result.getData().getList());
                            }
                            // pageIndex moves forward only here, so a page that failed is
                            // requested again the next time the list is scrolled to the bottom.
                            pageIndex = page;
                            allPage = result.getData().getAllPage();
                            adapter.notifyDataSetChanged();
                        } else if (result != null && result.getMessage() != null) {
                            ToastUtil.makeText(MyMsgNotificationActivity.this, result.getMessage()).show();
                        }
                        // Runs for accepted and rejected responses alike, so the empty text always
                        // matches items.
                        showEmpty();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        loading = false;
                        showEmpty();
                    }
                }));
    }

    private void showEmpty() {
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_back) {
            finish();
        }
    }

    private class MsgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is passed in; each field is rewritten, so no old
            // content remains.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_mine_two_line, parent, false);
            }
            MsgBean.Item item = items.get(position);
            TextView title = (TextView) convertView.findViewById(R.id.tv_item_title);
            title.setText(item.getTitle());
            // IsRead 0 means unread and gets the darker color; any other value is shown as read.
            title.setTextColor(item.getIsRead() == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            ((TextView) convertView.findViewById(R.id.tv_item_content)).setText(item.getContent());
            ((TextView) convertView.findViewById(R.id.tv_item_time)).setText(item.getCreateDate());
            return convertView;
        }
    }
}
