/*
 * Shows one interaction or report, chosen by the type and id extras, as a list whose header holds
 * the post and whose rows are its replies. onCreate wires up the title bar, reply box and header
 * views, then fires two independent requests. loadDetail fills the header and image grid, and
 * loadReplies fills the reply list. Both build on idParams, so the type decides every endpoint and
 * the id key. A reply that posts successfully reloads the replies. imageUrls is rebuilt together
 * with the image adapter's items, so a tapped grid position maps to the same picture in the
 * preview.
 */
package com.dalteria.android.activity.interaction;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.adapter.FileGridAdapter;
import com.dalteria.android.adapter.ReportDetailImageAdapter;
import com.dalteria.android.bean.interaction.InteracionMessageResult;
import com.dalteria.android.bean.interaction.InteractionDetailResult;
import com.dalteria.android.bean.interaction.ReportDetailResult;
import com.dalteria.android.bean.interaction.ReportMessageResult;
import com.dalteria.android.bean.mine.ItemsBean;
import com.dalteria.android.fragment.interaction.InteractionApi;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 一条互动或爆料的详情：发布人、时间、标题、正文、图片（点开看大图）、地址，
 * 下面是回复列表，底部可以发表回复。
 */
public class InteractionDetailActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ID = "id";
    public static final String TYPE_INTERACTION = "interaction";
    public static final String TYPE_REPORT = "report";

    private String type;
    /**
     * Read from the intent; 0 when the extra is missing.
     */
    private int id;

    private View header;
    private ImageView avatarView;
    private TextView nameView, timeView, subjectView, contentView, addressView, replyCountView;
    private GridView imageGrid;
    private EditText replyInput;
    /**
     * Backing list for ReplyAdapter; showReplies replaces its contents wholesale.
     */
    private final List<InteracionMessageResult.MessageBean> replies = new ArrayList<>();
    /**
     * Kept in the same order as the image grid's items; the preview opens at the tapped position
     * in this list.
     */
    private final ArrayList<String> imageUrls = new ArrayList<>();
    private ReplyAdapter replyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction_detail);
        initStatueBarColor(R.id.detail_title_bar, themeColor, false);
        type = getIntent().getStringExtra(EXTRA_TYPE);
        // A missing type is treated as an interaction. Any other value that is not report also
        // takes the interaction paths, since every check tests for report.
        if (type == null) {
            type = TYPE_INTERACTION;
        }
        id = getIntent().getIntExtra(EXTRA_ID, 0);

        // Falls back to a fixed orange when themeColor does not parse.
        int color = parse(themeColor);
        findViewById(R.id.detail_title_bar).setBackgroundColor(color);
        ((TextView) findViewById(R.id.detail_title)).setText(TYPE_REPORT.equals(type) ? "爆料详情" : "互动详情");
        findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView send = (TextView) findViewById(R.id.detail_reply_send);
        send.setBackgroundColor(color);
        replyInput = (EditText) findViewById(R.id.detail_reply_input);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });

        ListView listView = (ListView) findViewById(R.id.detail_reply_list);
        header = LayoutInflater.from(this).inflate(R.layout.header_interaction_detail, listView, false);
        avatarView = (ImageView) header.findViewById(R.id.detail_avatar);
        nameView = (TextView) header.findViewById(R.id.detail_name);
        timeView = (TextView) header.findViewById(R.id.detail_time);
        subjectView = (TextView) header.findViewById(R.id.detail_subject);
        contentView = (TextView) header.findViewById(R.id.detail_content);
        addressView = (TextView) header.findViewById(R.id.detail_address);
        replyCountView = (TextView) header.findViewById(R.id.detail_reply_count);
        imageGrid = (GridView) header.findViewById(R.id.detail_images);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Intent intent = new Intent(InteractionDetailActivity.this, PreviewImageActivity.class);
                intent.putExtra("EXTRA_ALBUM_INDEX", position);
                intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", imageUrls);
                startActivity(intent);
            }
        });
        // Passing false makes the header unselectable, so taps on it are not list item clicks. It
        // is added before setAdapter, as older Android versions require.
        listView.addHeaderView(header, null, false);
        replyAdapter = new ReplyAdapter();
        listView.setAdapter(replyAdapter);

        // The two loads run independently, and either may finish first.
        loadDetail();
        loadReplies();
    }

    private Map<String, Object> idParams() {
        Map<String, Object> params = new HashMap<>();
        String token = UserManager.getInstance().getSessionId();
        // A logged-out user sends an empty token rather than leaving the key out.
        params.put("Token", token == null ? "" : token);
        params.put("Nid", "8908");
        // The id goes under ReportID or InteractionID depending on type, and loadReplies adds
        // paging keys to this same map.
        params.put(TYPE_REPORT.equals(type) ? "ReportID" : "InteractionID", id);
        return params;
    }

    private void loadDetail() {
        if (TYPE_REPORT.equals(type)) {
            RequestManager.getInstance(this).getApiService().getReportDetail(InteractionApi.REPORT_DETAIL, idParams())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<ReportDetailResult>(this, new ResultCallback<ReportDetailResult>() {
                        @Override
                        public void onSuccess(ReportDetailResult result) {
                            // If any level is missing, the not-found text is shown instead of the
                            // post.
                            if (result == null || result.getData() == null || result.getData().getReportInfo() == null) {
                                showMissing();
                                return;
                            }
                            ReportDetailResult.DataBean.ReportInfoBean info = result.getData().getReportInfo();
                            bindHeader(info.getImage(), info.getRealName(), info.getCreateDateShow(), info.getTitle(),
                                    info.getContent(), info.getAddress());
                            List<ReportDetailResult.DataBean.ReportInfoBean.FilesBean> files = new ArrayList<>();
                            imageUrls.clear();
                            if (info.getFiles() != null) {
                                for (ReportDetailResult.DataBean.ReportInfoBean.FilesBean file : info.getFiles()) {
                                    // Report files whose type is 2 are left out of both the grid
                                    // and the preview list, and so are entries without a URL.
                                    if (file != null && file.getFileType() != 2 && !TextUtils.isEmpty(file.getUrl())) {
                                        files.add(file);
                                        imageUrls.add(file.getUrl());
                                    }
                                }
                            }
                            // Passing null hides the grid.
                            bindImages(files.isEmpty() ? null : new ReportDetailImageAdapter(InteractionDetailActivity.this, files), files.size());
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetworkError) {
                            showMissing();
                        }
                    }));
        } else {
            RequestManager.getInstance(this).getApiService().getInteractionDetail(InteractionApi.INTERACTION_DETAIL, idParams())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<InteractionDetailResult>(this, new ResultCallback<InteractionDetailResult>() {
                        @Override
                        public void onSuccess(InteractionDetailResult result) {
                            if (result == null || result.getData() == null) {
                                showMissing();
                                return;
                            }
                            ItemsBean item = result.getData();
                            // Interactions carry no subject here, and the null subject hides the
                            // subject line.
                            bindHeader(item.getImage(), item.getRealName(), item.getCreateDateShow(), null,
                                    item.getContent(), item.getAddress());
                            List<ItemsBean.FilesBean> files = new ArrayList<>();
                            imageUrls.clear();
                            if (item.getFiles() != null) {
                                for (ItemsBean.FilesBean file : item.getFiles()) {
                                    if (file != null && !TextUtils.isEmpty(file.getUrl())) {
                                        files.add(file);
                                        imageUrls.add(file.getUrl());
                                    }
                                }
                            }
                            bindImages(files.isEmpty() ? null : new FileGridAdapter(InteractionDetailActivity.this, files), files.size());
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetworkError) {
                            showMissing();
                        }
                    }));
        }
    }

    /**
     * The subject and address lines hide when empty, and the avatar falls back to a default
     * picture when the URL is absent.
     */
    private void bindHeader(String avatar, String name, String time, String subject, String content, String address) {
        if (TextUtils.isEmpty(avatar)) {
            avatarView.setImageResource(R.mipmap.pic);
        } else {
            ImageLoader.loadImage(avatar, avatarView, R.mipmap.pic, 1, true);
        }
        nameView.setText(name);
        timeView.setText(time);
        subjectView.setVisibility(TextUtils.isEmpty(subject) ? View.GONE : View.VISIBLE);
        subjectView.setText(subject);
        contentView.setText(content);
        addressView.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        addressView.setText(address);
    }

    private void bindImages(ListAdapter adapter, int count) {
        if (adapter == null) {
            imageGrid.setVisibility(View.GONE);
            return;
        }
        imageGrid.setVisibility(View.VISIBLE);
        // One image takes one column, 2 or 4 images take two, and any other count takes three. The
        // height code below repeats this rule, so both places must stay in step.
        imageGrid.setNumColumns(count == 1 ? 1 : (count == 2 || count == 4) ? 2 : 3);
        imageGrid.setAdapter(adapter);
        // 列表头里的 GridView 按行数给足高度，让所有图片都显示出来
        int columns = count == 1 ? 1 : (count == 2 || count == 4) ? 2 : 3;
        // Rows round up: for example, 5 images use 3 columns, and (5 + 2) / 3 gives 2 rows.
        int rows = (count + columns - 1) / columns;
        // The available width is the screen width minus 30dp.
        int width = getResources().getDisplayMetrics().widthPixels - (int) (30 * getResources().getDisplayMetrics().density);
        int cell = width / columns;
        // 行高按图片格子自己的高度量出（格子布局给定了图片高度）
        View item = adapter.getView(0, null, imageGrid);
        item.measure(View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // If the first cell measures zero, each row is taken to be a square cell.
        int rowHeight = item.getMeasuredHeight() > 0 ? item.getMeasuredHeight() : cell;
        ViewGroup.LayoutParams lp = imageGrid.getLayoutParams();
        // The height is the rows plus 5dp between each pair. At 1080px and density 3 the width is
        // 990 and a cell is 330, so two rows of 330 give 660 + 15 = 675px.
        lp.height = rows * rowHeight + (rows - 1) * (int) (5 * getResources().getDisplayMetrics().density);
        imageGrid.setLayoutParams(lp);
    }

    private void showMissing() {
        // Only the content text changes; any fields already bound stay as they are.
        contentView.setText("内容不存在或已删除");
    }

    private void loadReplies() {
        Map<String, Object> params = idParams();
        params.put("PageIndex", 1);
        // Only the first 100 replies are fetched, while the count label can still show a larger
        // total.
        params.put("PageSize", 100);
        if (TYPE_REPORT.equals(type)) {
            RequestManager.getInstance(this).getApiService().getReportMessage(InteractionApi.REPORT_MESSAGES, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<ReportMessageResult>(this, new ResultCallback<ReportMessageResult>() {
                        @Override
                        public void onSuccess(ReportMessageResult result) {
                            // Both result types yield the same message bean type, so one
                            // showReplies serves both.
                            showReplies(result == null || result.getData() == null ? null : result.getData().getItems(),
                                    result == null || result.getData() == null ? 0 : result.getData().getRecordCount());
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetworkError) {
                            // A failed load clears the list and shows a count of 0.
                            showReplies(null, 0);
                        }
                    }));
        } else {
            RequestManager.getInstance(this).getApiService().getInteractionMessage(InteractionApi.INTERACTION_MESSAGES, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<InteracionMessageResult>(this, new ResultCallback<InteracionMessageResult>() {
                        @Override
                        public void onSuccess(InteracionMessageResult result) {
                            showReplies(result == null || result.getData() == null ? null : result.getData().getItems(),
                                    result == null || result.getData() == null ? 0 : result.getData().getRecordCount());
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetworkError) {
                            showReplies(null, 0);
                        }
                    }));
        }
    }

    private void showReplies(List<InteracionMessageResult.MessageBean> items, int total) {
        replies.clear();
        if (items != null) {
            replies.addAll(items);
        }
        // Shows the larger of the server total and the rows loaded: a total of 250 with 100 loaded
        // shows 250, and a total of 0 with 3 rows shows 3.
        replyCountView.setText("全部回复（" + Math.max(total, replies.size()) + "）");
        replyAdapter.notifyDataSetChanged();
    }

    private void sendReply() {
        String session = UserManager.getInstance().getSessionId();
        // Without a session, the login screen slides up and nothing is posted.
        if (session == null || session.length() == 0) {
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return;
        }
        final String text = replyInput.getText().toString().trim();
        // Input made only of whitespace counts as empty.
        if (text.length() == 0) {
            Toast.makeText(this, "请输入回复内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("Content", text);
        String url = TYPE_REPORT.equals(type) ? InteractionApi.REPORT_COMMENT : InteractionApi.INTERACTION_COMMENT;
        InteractionApi.post(this, url, id, fields, new InteractionApi.Done() {
            @Override
            public void onDone(boolean ok, String message) {
                // On success the input is cleared, the keyboard hidden and the replies reloaded so
                // the new one appears. On failure the text stays for another try.
                if (ok) {
                    replyInput.setText("");
                    hintKeyBoard();
                    loadReplies();
                }
                // The server's message comes first; otherwise a default is chosen by the outcome.
                Toast.makeText(InteractionDetailActivity.this,
                        !TextUtils.isEmpty(message) ? message : (ok ? "回复成功" : "回复失败"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static int parse(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.parseColor("#e76414");
        }
    }

    /**
     * Rows are reused through convertView, and the child views are looked up again on each call.
     */
    private class ReplyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return replies.size();
        }

        @Override
        public Object getItem(int position) {
            return replies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(InteractionDetailActivity.this).inflate(R.layout.item_interaction_reply, parent, false);
            }
            // A reply with a blank name shows 网友.
            InteracionMessageResult.MessageBean bean = replies.get(position);
            ((TextView) convertView.findViewById(R.id.reply_name)).setText(TextUtils.isEmpty(bean.getRealName()) ? "网友" : bean.getRealName());
            ((TextView) convertView.findViewById(R.id.reply_time)).setText(bean.getCreateDateShow());
            ((TextView) convertView.findViewById(R.id.reply_content)).setText(bean.getContent());
            TextView answer = (TextView) convertView.findViewById(R.id.reply_answer);
            // Visibility is set in both branches because a reused row may still carry the previous
            // reply's state.
            if (TextUtils.isEmpty(bean.getReplyContent())) {
                answer.setVisibility(View.GONE);
            } else {
                answer.setVisibility(View.VISIBLE);
                answer.setText("官方回复：" + bean.getReplyContent());
            }
            return convertView;
        }
    }
}
