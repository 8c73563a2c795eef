package com.dalteria.android.fragment.interaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.interaction.InteractionDetailActivity;
import com.dalteria.android.activity.interaction.WantReportMainActivity;
import com.dalteria.android.activity.mine.MyReportActivity;
import com.dalteria.android.adapter.InteractionAdapter;
import com.dalteria.android.bean.interaction.ReportListResult;
import com.dalteria.android.bean.mine.ReportItemsBean;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 爆料：服务器上的爆料，分页列出，下拉刷新、上拉加载；
 * 顶部是“我要爆料”“我的爆料”两个入口，点一条打开详情（图片和回复）。
 */
public class ReportMaterialFragment extends BaseFragment {
    private static final int REQUEST_PUBLISH = 11;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View noContentView;
    private InteractionAdapter adapter;
    private final List<ReportItemsBean> items = new ArrayList<>();
    private int pageIndex = 0;
    private boolean loaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interaction_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView first = (TextView) view.findViewById(R.id.interaction_entry_first);
        TextView second = (TextView) view.findViewById(R.id.interaction_entry_second);
        first.setText("我要爆料");
        second.setText("我的爆料");
        first.setBackgroundDrawable(InteractionFragment.roundBackground(themeColor));
        second.setBackgroundDrawable(InteractionFragment.roundBackground(themeColor));
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    startActivityForResult(new Intent(getActivity(), WantReportMainActivity.class), REQUEST_PUBLISH);
                }
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), MyReportActivity.class));
                }
            }
        });

        noContentView = view.findViewById(R.id.no_content);
        recyclerView = (RecyclerView) view.findViewById(R.id.interaction_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new InteractionAdapter(getActivity(), items, "0");
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new InteractionAdapter.ItemClickListener() {
            @Override
            public void onItemClick2(View v, int position) {
                openDetail(position);
            }
        });
        adapter.setContentClickListener(new InteractionAdapter.ContentClickListener() {
            @Override
            public void onContentClick(int position) {
                openDetail(position);
            }
        });
        adapter.setCommentListener(new InteractionAdapter.CommentListener() {
            @Override
            public void onCommentClick(int position) {
                openDetail(position);
            }
        });
        adapter.setLikeListener(new InteractionAdapter.LikeListener() {
            @Override
            public void onLike(final int position, final ImageView imageView, final TextView textView, final boolean isGiveLike) {
                if (position < 0 || position >= items.size()) {
                    return;
                }
                final ReportItemsBean item = items.get(position);
                Map<String, Object> fields = new HashMap<>();
                fields.put("GiveLike", !isGiveLike);
                InteractionApi.post(getActivity(), InteractionApi.REPORT_LIKE, item.getReportID(), fields, new InteractionApi.Done() {
                    @Override
                    public void onDone(boolean ok, String message) {
                        if (!ok) {
                            InteractionApi.toast(getActivity(), message);
                            return;
                        }
                        item.setGiveLiked(!isGiveLike);
                        item.setGiveLikeQty(Math.max(0, item.getGiveLikeQty() + (isGiveLike ? -1 : 1)));
                        imageView.setImageResource(item.isGiveLiked() ? R.mipmap.zan_yellow : R.mipmap.zan_hz);
                        textView.setText(String.valueOf(item.getGiveLikeQty()));
                    }
                });
            }
        });

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadList(false);
            }
        });
        loadList(true);
    }

    private void openDetail(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), InteractionDetailActivity.class);
        intent.putExtra(InteractionDetailActivity.EXTRA_TYPE, InteractionDetailActivity.TYPE_REPORT);
        intent.putExtra(InteractionDetailActivity.EXTRA_ID, items.get(position).getReportID());
        startActivity(intent);
    }

    /** 首次加载之后，重新显示本页时再刷新一次。 */
    public void refresh() {
        if (refreshLayout != null) {
            loadList(true);
        }
    }

    private void loadList(final boolean refresh) {
        final int page = refresh ? 1 : pageIndex + 1;
        RequestManager.getInstance(getActivity()).getApiService()
                .getReportList(InteractionApi.REPORT_LIST, InteractionApi.pageParams(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<ReportListResult>(getActivity(), new ResultCallback<ReportListResult>() {
                    @Override
                    public void onSuccess(ReportListResult result) {
                        if (getView() == null) {
                            return;
                        }
                        List<ReportItemsBean> pageItems = result != null && result.getData() != null
                                ? result.getData().getItems() : null;
                        if (refresh) {
                            items.clear();
                            adapter.stopVideo();
                        }
                        if (pageItems != null) {
                            items.addAll(pageItems);
                        }
                        pageIndex = page;
                        loaded = true;
                        adapter.notifyDataSetChanged();
                        boolean noMore = pageItems == null || pageItems.size() < InteractionApi.PAGE_SIZE;
                        if (refresh) {
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(noMore);
                        } else if (noMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        showEmpty(items.isEmpty());
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) {
                        if (getView() == null) {
                            return;
                        }
                        if (refresh) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                        showEmpty(items.isEmpty());
                        InteractionApi.toast(getActivity(), getString(R.string.err_service));
                    }
                }));
    }

    private void showEmpty(boolean empty) {
        noContentView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PUBLISH && resultCode == Activity.RESULT_OK) {
            loadList(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pauseVideo();
        }
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.stopVideo();
        }
        super.onDestroyView();
    }

}
