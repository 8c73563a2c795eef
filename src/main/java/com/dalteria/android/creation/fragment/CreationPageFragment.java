/*
 * Lists the creation columns fetched from the server and opens a tapped column in
 * CreationColumnActivity. onCreateView wires a ListView to an inner adapter that reads the shared
 * columns list, then starts loadColumns. The request runs on the io scheduler, and its callback
 * runs on the main thread, where it replaces the list contents and toggles the empty-state text.
 * The click handler indexes the same list, so the list only changes inside that callback, followed
 * at once by notifyDataSetChanged.
 */
package com.dalteria.android.creation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.creation.activity.CreationColumnActivity;
import com.dalteria.android.creation.bean.CreationColumnBean;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 创作首页：列出创作栏目，点击打开该栏目的文章列表（CreationColumnActivity）。
 */
public class CreationPageFragment extends Fragment {

    /**
     * Backing store for both the adapter and the click handler. It is final so the adapter never
     * holds a stale reference, and it is cleared or refilled only in onSuccess.
     */
    private final List<CreationColumnBean.DataBeanX.DataBean> columns = new ArrayList<>();
    private ColumnAdapter adapter;
    private TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_creation_page, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_creation_columns);
        emptyView = (TextView) view.findViewById(R.id.tv_creation_empty);
        adapter = new ColumnAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position maps straight to columns because no header views are added to this
                // ListView.
                CreationColumnBean.DataBeanX.DataBean column = columns.get(position);
                Intent intent = new Intent(getActivity(), CreationColumnActivity.class);
                intent.putExtra("columngetId", column.getIdx());
                intent.putExtra("titlename", column.getName());
                intent.putExtra("typevalue", column.getTypeValue());
                startActivity(intent);
            }
        });
        loadColumns();
        return view;
    }

    private void loadColumns() {
        Map<String, Object> params = new HashMap<>();
        params.put("NewsPaperGroupIdx", "8908");
        params.put("Token", UserManager.getInstance().getSessionId());
        RequestManager.getInstance(getActivity()).getApiService()
                .getCreationColumns("https://cms.example/api/Article/GetCreationColumnList", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<CreationColumnBean>() {
                    @Override
                    public void onSuccess(CreationColumnBean result) {
                        // The response can arrive after the fragment is detached. Returning early
                        // avoids touching views of a fragment that is no longer added.
                        if (!isAdded()) {
                            return;
                        }
                        // Clearing before the checks means an error code or a missing payload
                        // leaves an empty list and shows the empty text, rather than keeping stale
                        // columns.
                        columns.clear();
                        if (result != null && result.getCode() == 0 && result.getData() != null
                                && result.getData().getData() != null) {
                            columns.addAll(result.getData().getData());
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(columns.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        // A failure keeps whatever is already listed, and the empty text shows
                        // only if nothing was loaded before.
                        if (isAdded()) {
                            emptyView.setVisibility(columns.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                }));
    }

    /**
     * Inner class, so it reads columns directly. Item ids are simply positions.
     */
    private class ColumnAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as is and only its texts are reset. The time view of
                // the shared two-line layout is hidden because columns have no time.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_two_line, parent, false);
            }
            CreationColumnBean.DataBeanX.DataBean column = columns.get(position);
            ((TextView) convertView.findViewById(R.id.tv_item_title)).setText(column.getName());
            ((TextView) convertView.findViewById(R.id.tv_item_content)).setText(column.getDescription());
            convertView.findViewById(R.id.tv_item_time).setVisibility(View.GONE);
            return convertView;
        }
    }
}
