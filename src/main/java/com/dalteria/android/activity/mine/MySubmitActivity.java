/*
 * Paged list of the user's classified posts built on PagedListActivity. request fetches one page
 * from MY_LIST_URL using pageParams, itemsOf pulls the list out of the response, and setupList
 * attaches an inline adapter over the shared items list. Each row shows the bracketed category,
 * the post date, the title and a status line that is hidden when its text is empty. A tap opens
 * the detail web screen with the item as a Serializable extra, and a publish label added to the
 * title bar opens the submit screen for a result.
 */
package com.dalteria.android.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalteria.android.activity.interaction.PagedListActivity;
import com.dalteria.android.activity.interaction.YingtanLifeSubmitActivity;
import com.dalteria.android.activity.web.YingtanLifeDetailWebview;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.yintan.result.YingtanLifeResult;

import java.util.List;

import io.reactivex.Observable;

/**
 * 我的发布：当前用户在生活服务里发布过的信息和审核状态；点一条看详情，右上角“发布”去发布新的。
 */
public class MySubmitActivity extends PagedListActivity<YingtanLifeResult, YingtanLifeResult.Model> {
    static final String MY_LIST_URL = "https://cmsapi.example/api/ClassifiedAds/GetMyClassifiedAdsList";
    /**
     * Request code that onActivityResult matches to recognize the submit screen's result.
     */
    private static final int REQUEST_SUBMIT = 21;
    private BaseAdapter adapter;

    @Override
    protected String getScreenTitle() {
        return "我的发布";
    }

    @Override
    protected void setupList() {
        useListView();
        adapter = new BaseAdapter() {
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
                if (convertView == null) {
                    convertView = LayoutInflater.from(MySubmitActivity.this)
                            .inflate(com.dalteria.android.R.layout.item_interaction_reply, parent, false);
                }
                // The category is wrapped as 【X】 only when present; an empty or null name sets the
                // field to "", so a recycled row does not keep an old label.
                YingtanLifeResult.Model model = items.get(position);
                ((TextView) convertView.findViewById(com.dalteria.android.R.id.reply_name)).setText(
                        TextUtils.isEmpty(model.getClassifyName()) ? "" : "【" + model.getClassifyName() + "】");
                ((TextView) convertView.findViewById(com.dalteria.android.R.id.reply_time)).setText(model.getPostDate());
                ((TextView) convertView.findViewById(com.dalteria.android.R.id.reply_content)).setText(model.getTitle());
                TextView status = (TextView) convertView.findViewById(com.dalteria.android.R.id.reply_answer);
                // Visibility is set for every row, so a recycled row that showed a status does not
                // keep it when the new item has none.
                status.setVisibility(TextUtils.isEmpty(model.getInfoStatusText()) ? View.GONE : View.VISIBLE);
                status.setText(model.getInfoStatusText());
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the adapter view, and the null check skips any position
                // that yields no item.
                YingtanLifeResult.Model model = (YingtanLifeResult.Model) parent.getItemAtPosition(position);
                if (model != null) {
                    Intent intent = new Intent(MySubmitActivity.this, YingtanLifeDetailWebview.class);
                    Bundle bundle = new Bundle();
                    // Passed under the key MODEL as a Serializable, so the model type must stay
                    // Serializable.
                    bundle.putSerializable("MODEL", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        TextView publish = new TextView(this);
        publish.setText("发布");
        publish.setTextColor(0xffffffff);
        publish.setTextSize(15);
        publish.setGravity(android.view.Gravity.CENTER);
        // The padding is in raw pixels, not dp, so the label's width changes with screen density.
        publish.setPadding(30, 0, 30, 0);
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
        ((ViewGroup) findViewById(com.dalteria.android.R.id.mylist_title_bar)).addView(publish, lp);
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MySubmitActivity.this, YingtanLifeSubmitActivity.class), REQUEST_SUBMIT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the submit screen reloads the list through load(true); a cancelled
        // submit leaves the list as it was.
        if (requestCode == REQUEST_SUBMIT && resultCode == RESULT_OK) {
            load(true);
        }
    }

    @Override
    protected Observable<YingtanLifeResult> request(int pageIndex) {
        return RequestManager.getInstance(this).getApiService().getYingtanLifeV(MY_LIST_URL, pageParams(pageIndex));
    }

    @Override
    protected List<YingtanLifeResult.Model> itemsOf(YingtanLifeResult result) {
        // The rows sit under getLifePepsiList in the response; null is returned when the data
        // block is missing.
        return result.getData() == null ? null : result.getData().getLifePepsiList();
    }

    @Override
    protected void notifyChanged() {
        adapter.notifyDataSetChanged();
    }
}
