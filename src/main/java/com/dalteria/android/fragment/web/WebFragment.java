package com.dalteria.android.fragment.web;

import com.dalteria.android.fragment.news.WebViewFragment;

/**
 * 栏目网页页（参数 INTENT_LINK_URL、columngetId、titlename），即 {@link WebViewFragment}。
 */
public class WebFragment extends WebViewFragment {
}
