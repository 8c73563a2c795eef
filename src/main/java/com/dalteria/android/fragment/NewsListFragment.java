package com.dalteria.android.fragment;

import com.dalteria.android.fragment.news.NewsFragment;

/**
 * 栏目新闻列表页（参数 columngetId、titlename、flag），即 {@link NewsFragment}。
 */
public class NewsListFragment extends NewsFragment {
}
