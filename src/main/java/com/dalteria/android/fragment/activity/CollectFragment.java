/*
 * Shows the signed-in user's collected activities in a swipeable list with pull-to-refresh, paging
 * and a swipe action that removes an entry from the collection. After the activity is created,
 * initViews binds the list, builds the adapter over the shared items list with click and
 * swipe-menu listeners, then wires the refresh layout so pull-down calls refresh and pull-up calls
 * loadData(false). Each load posts the session token and a page number, and its callbacks run on
 * the main thread to merge rows into items, end the refresh animation and switch between the list
 * and the empty view. Tapping a row opens a web or vote screen chosen by its activity type, and
 * the swipe menu's single item sends a delete request that drops the row when the server reports
 * success.
 */
package com.dalteria.android.fragment.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.active.TouPiaoActivity;
import com.dalteria.android.activity.active.WebActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.bean.mine.JsonActmResult;
import com.dalteria.android.bean.news.CollectResult;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.swipe.SwipeBaseAdapter;
import com.dalteria.android.weiget.swipe.SwipeMenu;
import com.dalteria.android.weiget.swipe.SwipeMenuCreator;
import com.dalteria.android.weiget.swipe.SwipeMenuItem;
import com.dalteria.android.weiget.swipe.SwipeMenuListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectFragment extends BaseFragment {
    private CollectAdapter adapter;
    /**
     * Backing list for the adapter. loadData replaces or extends it and deleteCollection removes
     * from it, both from callbacks that run on the main thread.
     */
    private List<JsonActmResult.Data> items = new ArrayList<>();
    private SwipeMenuListView listView;
    /**
     * Code of the most recent list response; loadData groups it by ten-thousands to choose between
     * success, re-login and an error message.
     */
    private int resultCode;
    private View emptyView;
    /**
     * Number of the last page requested: zero before any load, 1 after the first refresh, then
     * rising by one per load-more. loadData moves it forward before sending and its failure path
     * moves it back.
     */
    private int pageIndex;
    private SmartRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to container, because the fragment machinery adds the
        // returned view itself.
        return inflater.inflate(R.layout.collect_ment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, because initViews reads them
        // through getView(), which is only set once onCreateView has returned.
        initViews();
    }

    private void initViews() {
        listView = (SwipeMenuListView) getView().findViewById(R.id.resh_list);
        // The adapter is set before initRefresh, so the first load already has an adapter to
        // notify when rows arrive.
        setupAdapter();
        initRefresh();
    }

    /**
     * 刷新
     */
    public void initRefresh() {
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        listView = (SwipeMenuListView) getView().findViewById(R.id.resh_list);
        emptyView = getView().findViewById(R.id.mNoContent);
        // Starts the refresh animation as soon as the screen opens; loading itself goes through
        // the refresh listener attached below.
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
                // Pull-up asks for the next page and appends it instead of replacing the list.
                loadData(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupAdapter() {
        // Empties any rows held from an earlier view, so the new adapter starts with zero rows.
        items.clear();
        setupItemListeners();
        adapter = new CollectAdapter();
        listView.setAdapter(adapter);
        setupSwipeMenu();
    }

    public class CollectAdapter extends SwipeBaseAdapter {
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
            // When the list recycles a row, the holder stored in its tag is reused, so
            // findViewById only runs when a row is first inflated.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.createtye_view, null);
                holder.icon = (ImageView) view.findViewById(R.id.img_re);
                holder.title = (TextView) view.findViewById(R.id.ActType_firstp);
                holder.type = (TextView) view.findViewById(R.id.Actame_sep);
                holder.address = (TextView) view.findViewById(R.id.address_arp);
                holder.deleteButton = (TextView) view.findViewById(R.id.delete);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final JsonActmResult.Data item = (JsonActmResult.Data) getItem(position);
            // Each text falls back to an empty string so that a recycled row never keeps the
            // previous item's title, type or address.
            if (item.getActivityName() != null) {
                holder.title.setText(item.getActivityName());
            } else {
                holder.title.setText("");
            }
            if (item.getRegistActivityType() != null) {
                holder.type.setText(item.getRegistActivityType());
            } else {
                holder.type.setText("");
            }
            if (item.getActivityAddress() != null) {
                holder.address.setText(item.getActivityAddress());
            } else {
                holder.address.setText("");
            }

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
            return view;
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {
            // Every row can be swiped to reveal the remove menu.
            return true;
        }
    }

    /**
     * Caches one row's child views in the row's tag so rebinding a recycled row needs no lookups.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView type;
        public TextView address;
        public TextView deleteButton;
    }

    private void setupItemListeners() {
        /* item的点击事件 */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row is read back from the adapter; a null item ends the click without
                // navigating.
                final JsonActmResult.Data item = (JsonActmResult.Data) adapterView.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                int activityType = item.getActivityType();
                // Type 1 opens the web screen with the URL under "Url"; type 0 opens the vote
                // screen with the URL under "INTENT_LINK_URL"; any other type does nothing.
                if (activityType == 1) {
                    Intent intent = new Intent(getActivity(),
                            WebActivity.class);
                    intent.putExtra("ActivityName", item.getActivityName());
                    intent.putExtra("Url", item.getUrl());
                    intent.putExtra("Id", item.getActivityID());
                    intent.putExtra("Imageurl", item.getImage());
                    startActivity(intent);
                } else if (activityType == 0) {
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

        /* item的滑动监听事件 */
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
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
        // Kept so that a failed refresh can restore the page that had been reached before it.
        final int previousPageIndex = pageIndex;
        // Paging trace: a refresh resets the counter to 0 and the increment below sends page 1; a
        // pull-up after that sends page 2, then 3, with 15 rows asked for per page.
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
        // The request runs on the IO scheduler and its callbacks on the main thread, where items,
        // the adapter and the views are changed.
        RequestManager.getInstance(getActivity()).getApiService().getActmJson("https://vote-api.example/api/MyColleActivity", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<>(getActivity(), new ResultCallback<JsonActmResult>() {
                    @Override
                    public void onSuccess(JsonActmResult data) {
                        if (data != null) {
                            // A successful refresh replaces the list, clearing the old rows before
                            // the new page is added; a load-more keeps them and appends.
                            if (refresh) {
                                items.clear();
                                refreshLayout.finishRefresh(100);
                            } else {
                                refreshLayout.finishLoadMore(100);
                            }
                            resultCode = data.getCode();
                            // Codes are grouped by integer division by 10000: for example 200
                            // gives 0 and counts as success, 40001 gives 4 and sends the user to
                            // the login screen, and 20003 gives 2 and shows the server's message.
                            if (resultCode / 10000 == 0) {
                                // An empty page adds nothing, so pulling up past the last page
                                // leaves the list as it was.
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
                                // The empty view takes the list's place whenever no rows are held,
                                // for example after a refresh that returned zero rows.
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
                        // A failed refresh keeps the rows and the page they reached, showing the
                        // empty view only when none are held. A failed load-more steps
                        // pageIndex back so the next attempt asks for the same page again.
                        if (refresh) {
                            pageIndex = previousPageIndex;
                            if (items.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                            refreshLayout.finishRefresh(100);
                        } else {
                            // For example, a pull-up from page 3 raises the counter to 4; if it
                            // fails, the counter returns to 3.
                            pageIndex--;
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                }));
    }

    /************************************** item的滑动菜单 **********************************************/

    /* item菜单 */
    private void setupSwipeMenu() {
        // The creator adds exactly one item to each row's menu, so index 0 in the click listener
        // below is that remove item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(MiscUtils.dpToPx(90,
                        getActivity()));
                // set item title
                deleteItem.setTitle(getString(R.string.cancel_collection));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row is taken by its list position at tap time, before the delete request is
                // sent.
                final JsonActmResult.Data item = items
                        .get(position);
                switch (index) {
                    case 0:
                        removeCollection(item, position);
                        break;
                }
                return false;
            }
        });

        // set SwipeListener
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // other setting
        listView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });

        // Long clicks return false, leaving the event unconsumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                return false;
            }
        });
    }

    /**
     * 删除收藏
     */
    private void removeCollection(final JsonActmResult.Data item, int position) {
        // Only exceptions thrown while building and subscribing the request are caught and
        // dropped; the result arrives later through the callback.
        try {
            deleteCollection(item, position);
        } catch (Exception e) {
            // 出错时忽略
        }
    }

    /**
     * 删除收藏的数据
     */
    private void deleteCollection(final JsonActmResult.Data item, final int position) {
        // The request names the activity by its ID as TypeIndex and sends it with the session
        // token, the user id and the device id.
        Map<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("TypeValue", 12);
        map.put("TypeIndex", String.valueOf(item.getActivityID()));
        map.put("UserIdx", String.valueOf( UserManager.getInstance().getUserId()));
        map.put("DeviceKey", MiscUtils.getDeviceId(getActivity()));
        RequestManager.getInstance(getActivity()).getApiService().submitCollectRemove("https://cms-api.example/api/Article/DeleteCollection", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<>(getActivity(), new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult data) {
                        // A null response shows no message and leaves the list unchanged.
                        if (data != null) {
                            if (data.getResult()) {
                                // Removes the item captured at tap time, then redraws. The
                                // server message is shown whether or not removal succeeded.
                                items.remove(item);
                                adapter.notifyDataSetChanged();
                                ToastUtil.makeText(getActivity(), data.getMessage()).show();
                            } else {
                                ToastUtil.makeText(getActivity(), data.getMessage()).show();
                            }
                        }

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                }));
    }


}
