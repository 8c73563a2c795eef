/*
 * Shows guide articles handed over in the intent as swipeable full-screen pages, each an image
 * with an optional title. The screen adds a skip button, an enter button shown only on the last
 * page, and a dot indicator. The article list is filled once in onCreate and then read by the
 * pager adapter and by updateEnterButton. Every exit goes through goToMain, which opens the main
 * tab screen, then opens the pushed article when the app was launched from a push, and finishes
 * this screen. With no articles the pager is never built.
 */
package com.dalteria.android.activity.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.TransactionMainTabAct;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.web.WebNewsHasCommentActivity;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.system.GuidArtResult;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.DotIndicatorUtil;
import com.dalteria.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：启动页取到的引导文章（GUID_NEWS_LIST）逐页显示图片与标题，
 * 点“跳过”或最后一页的“立即进入”进入首页；由推送启动时（INTENT_ISPUSH）随后打开推送的文章。
 */
public class GuideActivity extends BaseActivity {

	/**
	 * Filled once in onCreate and not changed afterwards, so the adapter's count stays stable.
	 */
	private final List<Article> articles = new ArrayList<Article>();
	private boolean pushLaunch;
	/**
	 * Read only when pushLaunch is true, and goToMain opens it only when both are set.
	 */
	private Article pushArticle;
	/**
	 * Kept as a field because the page-change listener toggles its visibility.
	 */
	private TextView enterButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off the base class's swipe-back for this screen.
		setSwipeBackEnable(false);

		GuidArtResult result = (GuidArtResult) getIntent().getSerializableExtra("GUID_NEWS_LIST");
		if (result != null && result.getTouchArticleList() != null) {
			articles.addAll(result.getTouchArticleList());
		}
		pushLaunch = getIntent().getBooleanExtra("INTENT_ISPUSH", false);
		if (pushLaunch) {
			pushArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
		}
		// With nothing to show, the screen moves straight on; the return stops the layout code
		// below from running.
		if (articles.isEmpty()) {
			goToMain();
			return;
		}

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.WHITE);
		final ViewPager viewPager = new ViewPager(this);
		viewPager.setId(View.generateViewId());
		viewPager.setAdapter(new GuidePagerAdapter());
		root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		int margin = DensityUtil.dip2px(this, 16);
		TextView skip = createButton("跳过");
		FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
		// The skip button sits 32dp from the top and 16dp from the right edge.
		skipParams.setMargins(margin, margin * 2, margin, margin);
		root.addView(skip, skipParams);

		enterButton = createButton("立即进入");
		FrameLayout.LayoutParams enterParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// A 64dp bottom margin keeps the enter button above the dots, which sit 16dp up.
		enterParams.bottomMargin = margin * 4;
		root.addView(enterButton, enterParams);

		LinearLayout dots = new LinearLayout(this);
		dots.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotParams.bottomMargin = margin;
		root.addView(dots, dotParams);
		setContentView(root);

		DotIndicatorUtil.initDots(this, viewPager, dots, articles.size());
		// The listener fires only on later page changes, so the first page's state is set by hand
		// here. With a single article the button shows at once.
		updateEnterButton(0);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateEnterButton(position);
			}
		});
		// Skip and enter do the same thing, so one listener serves both.
		View.OnClickListener enter = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMain();
			}
		};
		skip.setOnClickListener(enter);
		enterButton.setOnClickListener(enter);
	}

	private TextView createButton(String text) {
		TextView button = new TextView(this);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		int padH = DensityUtil.dip2px(this, 16);
		int padV = DensityUtil.dip2px(this, 6);
		button.setPadding(padH, padV, padH, padV);
		// Semi-transparent black (alpha 0x88) keeps the white text readable over any image.
		button.setBackgroundColor(0x88000000);
		return button;
	}

	private void updateEnterButton(int position) {
		// Visible only on the last page; with 3 articles that is position 2.
		enterButton.setVisibility(position == articles.size() - 1 ? View.VISIBLE : View.GONE);
	}

	/** 进入首页；推送启动时再打开推送的文章 */
	private void goToMain() {
		// Main is started first so that the article, started next, lies on top of it, and Back
		// from the article returns to main.
		Intent homeIntent = new Intent(this, TransactionMainTabAct.class);
		homeIntent.putExtra("INTENT_CHECK_UPDATE", true);
		startActivity(homeIntent);
		if (pushLaunch && pushArticle != null) {
			Intent articleIntent = new Intent(this, WebNewsHasCommentActivity.class);
			articleIntent.putExtra("INTENT_COLUMN_NAME", "");
			articleIntent.putExtra("INTENT_COLUMN_ID", 0L);
			articleIntent.putExtra("EXTRA_MODULE_ID", -1);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", pushArticle);
			articleIntent.putExtras(bundle);
			startActivity(articleIntent);
		}
		// Removes the guide from the back stack, so Back from main does not come here.
		finish();
	}

	/**
	 * Builds a fresh page for each position and drops it in destroyItem. The page view itself
	 * serves as the key object, which is why isViewFromObject compares identity.
	 */
	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return articles.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Article article = articles.get(position);
			FrameLayout page = new FrameLayout(GuideActivity.this);
			ImageView image = new ImageView(GuideActivity.this);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			ImageLoader.loadImage(article.getImgSrc(), image, R.mipmap.default_image, 0, true);
			// The title overlay is added only when the article has a title.
			if (!TextUtils.isEmpty(article.getTitle())) {
				TextView title = new TextView(GuideActivity.this);
				title.setText(article.getTitle());
				title.setTextColor(Color.WHITE);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				title.setGravity(Gravity.CENTER);
				int pad = DensityUtil.dip2px(GuideActivity.this, 24);
				title.setPadding(pad, pad, pad, pad);
				title.setBackgroundColor(0x55000000);
				FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				page.addView(title, titleParams);
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
