/*
 * Shows the activities the signed-in user has taken part in, as a plain list with pull-to-refresh
 * and paging. initViews binds the list and an adapter over the shared items list, attaches the row
 * click handler, then wires pull-down to refresh and pull-up to loadData(false). loadData sends
 * the session token and a page number, and its main-thread callback merges the returned rows into
 * items, sends the user to login on re-login codes and switches between the list and the empty
 * view. Tapping a row picks a web, sign-up detail or vote screen from the row's activity type and
 * URL.
 */
package com.dalteria.android.fragment.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.active.TouPiaoActivity;
import com.dalteria.android.activity.active.WebActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.shop.SignUpDetailWebActivity;
import com.dalteria.android.bean.mine.JsonActmResult;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartActivityFragment extends BaseFragment {
    private PartActivityAdapter adapter;
    /**
     * Backing list for the adapter, changed only by the loadData callbacks, which run on the main
     * thread.
     */
    private List<JsonActmResult.Data> items = new ArrayList<>();
    private ListView listView;
    private int resultCode;
    private View emptyView;
    /**
     * Number of the last page requested: zero before any load, 1 after a refresh, then one higher
     * for each load-more; failures move it back.
     */
    private int pageIndex;
    private LayoutInflater layoutInflater;
    private SmartRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to container, because the fragment machinery adds the
        // returned view itself.
        return inflater.inflate(R.layout.partact, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        listView = (ListView) getView().findViewById(R.id.part_list);
        // The adapter and click handler are set before initRefresh, so the first load has an
        // adapter to notify.
        setupAdapter();
        initRefresh();
    }

    /**
     * 刷新
     */
    public void initRefresh() {
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        emptyView = getView().findViewById(R.id.mNoContent);
        // Starts the refresh animation when the screen opens; loading itself goes through the
        // refresh listener attached below.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pull-up asks for the next page and appends it to the rows already held.
                loadData(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupAdapter() {
        adapter = new PartActivityAdapter();
        listView.setAdapter(adapter);
        setupItemClick();
    }

    public class PartActivityAdapter extends BaseAdapter {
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
        public View getView(final int position, View view, ViewGroup parent) {
            // A recycled row reuses the holder stored in its tag, so child views are only looked
            // up when a row is first inflated.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.artlisty_view, null);
                holder.icon = (ImageView) view.findViewById(R.id.img_re);
                holder.type = (TextView) view.findViewById(R.id.ActivityType);
                holder.name = (TextView) view.findViewById(R.id.Activityname);
                holder.address = (TextView) view.findViewById(R.id.address_activ);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final JsonActmResult.Data item = (JsonActmResult.Data) getItem(position);
            final String imagePath = item.getImage();
            if (imagePath != null && imagePath.length() > 0) {
                if (imagePath != null && (imagePath.contains("http://") || imagePath.contains("https://"))) {
                    ImageLoader.loadImage(imagePath, holder.icon, R.mipmap.default_image, 0, true);
                } else {
                    ImageLoader.loadImage("https://cms.example" + imagePath, holder.icon, R.mipmap.default_image, 0, true);
                }
            } else {
                holder.icon.setImageResource(R.mipmap.default_image);
            }
            // All three texts are written from the item on every bind, so a recycled row never
            // keeps an earlier item's text.
            holder.type.setText(item.getRegistActivityType());
            holder.name.setText(item.getActivityName());
            holder.address.setText(item.getActivityAddress());
            return view;
        }
    }

    /**
     * Caches one row's child views in the row's tag so rebinding needs no lookups.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView type;
        public TextView name;
        public TextView address;
    }

    private void setupItemClick() {
        /* item的点击事件 */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row is read back from the adapter; a null item ends the click without
                // navigating.
                final JsonActmResult.Data item = (JsonActmResult.Data) adapterView.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                // Type 1 is split by URL content: a URL containing "SignActivityDetails" opens the
                // web screen with name, URL, ID and image; one containing "SignActivityUPDetails"
                // opens the sign-up detail screen with the URL only; a URL matching neither does
                // nothing.
                int activityType = item.getActivityType();
                if (activityType == 1) {
                    if (item.getUrl().contains("SignActivityDetails")) {
                        Intent intent = new Intent(
                                getActivity(),
                                WebActivity.class);
                        intent.putExtra("ActivityName", item.getActivityName());
                        intent.putExtra("Url", item.getUrl());
                        intent.putExtra("Id", item.getActivityID());
                        intent.putExtra("Imageurl", item.getImage());
                        startActivity(intent);
                    } else if (item.getUrl().contains("SignActivityUPDetails")) {
                        Intent intent = new Intent(
                                getActivity(),
                                SignUpDetailWebActivity.class);
                        intent.putExtra("INTENT_LINK_URL", item.getUrl());
                        startActivity(intent);
                    }

                } else if (activityType == 0) {
                    // Type 0 opens the vote screen with the URL under "INTENT_LINK_URL"; any other
                    // type is ignored.
                    Intent intent = new Intent(getActivity(),
                            TouPiaoActivity.class);
                    intent.putExtra("Id", item.getActivityID());
                    intent.putExtra("ActivityName", item.getActivityName());
                    intent.putExtra("Imageurl", item.getImage());
                    intent.putExtra("INTENT_LINK_URL", item.getUrl());
                    startActivity(intent);
                }


            }
        });
    }


    protected void refresh() {
        loadData(true);
    }

    /**
     * 加载数据
     *
     * @param refresh 是否为下拉刷新
     */
    private void loadData(final boolean refresh) {
        // Kept so that a failed refresh can restore the page reached before it.
        final int previousPageIndex = pageIndex;
        // Paging trace: a refresh resets the counter to 0 and the increment sends page 1; each
        // later pull-up sends 2, 3 and so on, with 15 rows asked for per page.
        if (refresh) {
            pageIndex = 0;
        }
        Map<String, Object> map = new HashMap<>();
        ++pageIndex;
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("PageSize", 15);
        map.put("PageIndex", pageIndex);
        String postId = "8908";
        map.put("NewsPaperGroupId", Integer.parseInt(postId));
        // The request runs on the IO scheduler and its callback on the main thread, where items,
        // the adapter and the views are changed.
        RequestManager.getInstance(getActivity()).getApiService().getActmStatus("https://vote-api.example/api/MyParActivity", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<>(getActivity(), new ResultCallback<JsonActmResult>() {
                    @Override
                    public void onSuccess(JsonActmResult data) {
                        if (data != null) {
                            // A refresh clears the rows and redraws at once, before the new page
                            // is added; a load-more keeps them and appends.
                            if (refresh) {
                                items.clear();
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh(100);
                            } else {
                                refreshLayout.finishLoadMore(100);
                            }
                            resultCode = data.getCode();
                            // Codes are grouped by integer division by 10000: for example 200
                            // gives 0 and counts as success, 40001 gives 4 and leads to the login
                            // screen, and 20003 gives 2 and shows the server's message.
                            if (resultCode / 10000 == 0) {
                                // An empty page adds nothing, so pulling up past the last page
                                // leaves the list unchanged.
                                if (data.getData().size() > 0) {
                                    items.addAll(data.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (resultCode / 10000 == 4) {
                                ToastUtil.makeText(getActivity(), R.string.relogin).show();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.push_up_in,
                                        R.anim.push_up_out);
                            } else {
                                ToastUtil.makeText(getActivity(), data.getMessage()).show();
                            }

                        }
                        // The list and empty-view switch is only made while a network is
                        // available; without one, a bad-network toast is shown and visibility
                        // stays as it was.
                        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                            ToastUtil.makeText(getActivity(), R.string.bad_net).show();
                        } else {
                            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                if (items == null || items.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // No message is shown on failure and the empty view is left alone. A
                        // refresh restores the page reached before it and keeps its rows; a
                        // load-more steps back one page, for example from 4 to 3, so the next
                        // pull-up asks for that page again.
                        if (refresh) {
                            pageIndex = previousPageIndex;
                            refreshLayout.finishRefresh(100);
                        } else {
                            --pageIndex;
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                }));
    }
}
