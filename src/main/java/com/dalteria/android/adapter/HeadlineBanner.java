/*
 * Builds an auto-scrolling headline carousel: a gallery of article slides with titles, above a row
 * of dots marking the current slide. createHeadlineView inflates the layout and wires a fresh
 * HeadlineAdapter for the slides and a DotAdapter for the dots. When there is more than one
 * article it starts scrolling. Each selection change in the gallery redraws the dots, and the
 * current slide's dot turns red. The slide adapter reports a large virtual count and maps
 * positions back with modulo, so the gallery can scroll in both directions. A click on a slide
 * opens its article through ArticleJumper. One slide per cycle can instead host an ad banner from
 * the banner SDK, filled by bindBanner with the user's profile.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.listener.HzSDKListener;
import com.hdhz.hezisdk.listener.HzSDkBannerListener;
import com.hdhz.hezisdk.views.HzSDKBannerView;
import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.AppConstants;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.ArticleJumper;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.MyGallery;
import com.dalteria.android.weiget.dialog.ShareDialog;
import com.dalteria.android.weiget.dialog.TempUserDialog;

import java.util.ArrayList;
import java.util.List;

public class HeadlineBanner {
    private List<Article> articles = new ArrayList<>();
    private HeadlineAdapter headlineAdapter;
    private DotAdapter dotAdapter;
    /**
     * Records whether the gallery's scroll has been started, so startAutoScroll and stopAutoScroll
     * never send the same call twice.
     */
    private Boolean isScrolling = false;
    private Activity activity;
    private int articleCount = 0;
    private LayoutInflater inflater;
    private boolean autoScrollEnabled = true;
    private MyGallery gallery;
    private GridView dotGrid;
    private Handler handler;
    private BannerCallback bannerCallback;
    private HzSDKBean adBean;
    /**
     * Read by bindBanner from the "IsTemp" preference; 0 marks a regular user, both when the ad
     * profile is filled and when a banner click is allowed.
     */
    private int isTemp;
    private final int autoScrollInterval = 3000;
    private String sourceTag;
    /**
     * The constructor's column id, used by the click handler and the banner condition;
     * createHeadlineView's own columnId parameter shadows it, which is why the click listener
     * names HeadlineBanner.this.columnId.
     */
    private Long columnId;
    private static final int REQUEST_CODE = 9527;
    private SharedPreferences prefs;

    public HeadlineBanner(List<Article> articles, Activity activity, LayoutInflater inflater, String sourceTag, Long columnId) {
        this.articles = articles;
        this.activity = activity;
        this.inflater = inflater;
        this.sourceTag = sourceTag;
        this.columnId = columnId;
        // Preferences come from the private "PrefsFile" file and are read again on every
        // bindBanner call.
        prefs = activity.getSharedPreferences("PrefsFile", activity.MODE_PRIVATE);
    }

    /**
     * Returns null when there is no activity or no article, so callers must handle a null view.
     * Each call builds a new layout and new adapters.
     */
    public View createHeadlineView(long columnId) {
        if (activity == null) {
            return null;
        }
        if (articles == null || articles.size() == 0)
            return null;

        View v = inflater.inflate(R.layout.news_headline, null);


        // Stops the previous gallery, if any, before the field is replaced, so the old one stops
        // scrolling and isScrolling is reset for the new gallery.
        stopAutoScroll();
        gallery = (MyGallery) v.findViewById(R.id.headline_gallery);
        dotGrid = (GridView) v.findViewById(R.id.dot_grid);


        headlineAdapter = new HeadlineAdapter();
        dotAdapter = new DotAdapter();
        articleCount = articles.size();

        // 每次重绘后添加新的适配器
        gallery.setAdapter(headlineAdapter);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // DotAdapter reads the gallery's selected position itself, so a plain redraw is
                // enough to move the red dot.
                dotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Positions can run far past the list because of the virtual count; modulo maps
                // them back, e.g. position 2502 with 3 articles gives 2502 % 3 = 0, the first
                // article.
                int pos = arg2;
                if (pos >= articles.size()) {
                    pos = pos % articles.size();
                }
                Article article = articles.get(pos);
                if (article != null) {
                    ArticleJumper articleJumper = new ArticleJumper(articles.get(pos),
                            activity, sourceTag, HeadlineBanner.this.columnId);
                    articleJumper.jump();
                }
            }
        });
        // One column per dot keeps all dots in a single row.
        dotGrid.setNumColumns(dotAdapter.getCount());

        dotGrid.setAdapter(dotAdapter);

        // 通知数据改变
        headlineAdapter.notifyDataSetChanged();

        // 添加初始化后，需要使画廊自动滚动
        if (articles.size() > 1) {
            // 这里初始是为了让画廊能逆向滚动
            gallery.setSelection(2500 - 2500 % articles.size());
            // The selection just set, 2500 - 2500 % n, is the multiple of n just below the middle
            // of the 5000 virtual slots, so the first article shows first with about 2500 slides
            // on each side; e.g. n = 3 gives 2499 = 833 × 3.
            if (!isScrolling) {
                gallery.startScroll();
                isScrolling = true;
            }
        } else {
            // 隐藏小点
            dotGrid.setVisibility(View.GONE);
            // With one article the adapter reports a single slide, so position 0 is the only
            // choice and the dots are hidden.
            gallery.setSelection(0);

            // 停止滚动
            if (isScrolling) {
                gallery.stopScroll();
                isScrolling = false;
            }
        }
        refreshDotGrid(columnId);
        return v;
    }

    /**
     * Sets the dot row's width to 9 dp per dot, e.g. 5 articles give 45 dp, about 135 px at
     * density 3. The layout params are cast to RelativeLayout.LayoutParams, so the dot grid must
     * sit in a RelativeLayout.
     */
    private void refreshDotGrid(long columnId) {
        // 重设点点父容器的宽度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotGrid
                .getLayoutParams();
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        dotGrid.measure(w, h);
        dotGrid.getMeasuredWidth();
        int dotGridWidth = dpToPx(activity, dotAdapter.getCount() * 9);
        params.width = dotGridWidth;
        dotGrid.setLayoutParams(params);

        dotGrid.invalidate();

        // 更新点点
        dotAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing before a gallery exists or when scrolling is already stopped.
     */
    public void stopAutoScroll() {
        if (gallery != null && isScrolling) {
            gallery.stopScroll();
            isScrolling = false;
        }
    }

    /**
     * Does nothing before a gallery exists or when scrolling is already running.
     */
    public void startAutoScroll() {
        if (gallery != null && !isScrolling) {
            gallery.startScroll();
            isScrolling = true;
        }
    }

    /**
     * Consulted by the banner's click listener; with no callback set, every banner click counts as
     * not handled.
     */
    public interface BannerCallback {
        /**
         * 广告或其他可点击事件
         * @return true:可处理
         * false:不可处理
         */
        boolean canHandleClick();
    }

    /**
     * Fills the shared adBean, created on first use and reused afterwards, with the user's profile
     * before the banner displays it. The phone number comes from UserManager when a session
     * exists, the user is not temporary and a number is stored; otherwise a fixed default is used.
     * Province, city and a localized sex string complete the profile. If the banner reports no
     * data, the given image and title take its place.
     */
    private void bindBanner(final HzSDKBannerView banner, final ImageView imageview, final TextView tv, final String title) {

        banner.setDefaultLoadingBg(R.mipmap.default_image);
        if (adBean == null) {
            adBean = new HzSDKBean();
        }

        isTemp = prefs.getInt("IsTemp", 0);
        if (UserManager.getInstance().getSessionId() != null
                && UserManager.getInstance().getSessionId().length() > 0 &&
                isTemp == 0) {
            String userName = UserManager.getInstance().getTel();
            if (userName != null && userName.length() > 0) {
                adBean.setUserName(UserManager.getInstance().getTel());
                adBean.setMobile(UserManager.getInstance().getTel());
            } else {
                adBean.setUserName("13000000000");
                adBean.setMobile("13000000000");
            }

        } else {
            adBean.setUserName("13000000000");
            adBean.setMobile("13000000000");
        }

        adBean.setProvince(UserManager.getLocationInfo().getProvince());
        adBean.setCity(UserManager.getLocationInfo().getCity());
        if (UserManager.getInstance().getSex()) {
            adBean.setSex(activity.getString(R.string.man));
        } else {
            adBean.setSex(activity.getString(R.string.woman));
        }

        adBean.setPositionKey("YOUR_POSITION_KEY");
        HzSDKListener mHzSDKListener = new HzSDKListener() {

            @Override
            public boolean onWebViewOpen(Context context, String arg1) {
                return false;
            }

            @Override
            public void onWebViewFinish() {
            }

            @Override
            public void onWebViewShareClick(Context arg0, String title, String keyWord, String imgUrl,
                                            String url, String id) {// 分享
                // The SDK's context is cast to Activity, so the share click must come from an
                // Activity context.
                ShareDialog dialog = new ShareDialog((Activity) arg0, imgUrl, keyWord,
                        title, url, 0,"0");
                dialog.show();

            }

        };
        adBean.setHzSDKListener(mHzSDKListener);
        banner.disPlayWithBean(adBean);

        banner.setBannerListener(new HzSDkBannerListener() {
            @Override
            public boolean onBannerClick(View view, int position, String bannerDescr) {
                boolean canHandle = false;
                if (bannerCallback != null) {
                    canHandle = bannerCallback.canHandleClick();
                }
                if (canHandle) {
                    if (isTemp == 0) {
                        return true;
                    }
                    new TempUserDialog(activity).show();
                    return false;
                }
                return canHandle;
            }


            @Override
            public void bannerDataIsEmpty(View view, boolean isEmpty) {
                // With no ad data the banner view is hidden and the plain slide image and the
                // article title are shown instead.
                if (isEmpty) {
                    view.setVisibility(View.GONE);
                    banner.setDefaultLoadingBg(R.mipmap.default_image);
                    imageview.setVisibility(View.VISIBLE);
                    tv.setText(title);
                }
            }
        });
    }

    public void setBannerCallback(BannerCallback callback) {
        this.bannerCallback = callback;
    }

    /**
     * Reports 5000 slides for two or more articles, 1 for a single article and 0 for none or null.
     */
    public class HeadlineAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (articles != null && articles.size() > 1) {
                return 5000;
            } else if (articles != null && articles.size() == 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // 当循环播放时，position是会越来越大的数字，因此取模操作能恢复正确的索引
            int pos = position;
            // Returns the mapped index itself, not the Article, e.g. position 7 with 3 articles
            // gives 1; positions below the list size pass through unchanged.
            if (pos > 0 && pos >= articles.size() && articles.size() > 0) {
                pos = pos % articles.size();
            }
            return pos;
        }

        @Override
        public long getItemId(int position) {
            // 当循环播放时，position是会越来越大的数字，因此取模操作能恢复正确的索引
            int pos = position;
            // Uses the same mapping as getItem, so ids repeat every n positions.
            if (pos > 0 && pos >= articles.size() && articles.size() > 0) {
                pos = pos % articles.size();
            }
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HeadlineViewHolder holder;
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.news_headline_item, parent, false);
                holder = new HeadlineViewHolder();
                holder.headlineImage = (ImageView) convertView
                        .findViewById(R.id.headline_image);
                holder.headlineText = (TextView) convertView
                        .findViewById(R.id.headline_text);
                holder.bgImage = (ImageView) convertView
                        .findViewById(R.id.bg_lunbo);
                holder.banner = (HzSDKBannerView) convertView.findViewById(R.id.banner);
                convertView.setTag(holder);

            } else {
                holder = (HeadlineViewHolder) convertView.getTag();
            }
            if (articles != null && articles.size() > 0) {

                // getItem returns a boxed index, which is turned back into an int here to fetch
                // the article.
                String index = getItem(position).toString();
                Article article = articles.get(Integer.parseInt(index));

                // Only when every condition holds does this slot host the ad banner; otherwise the
                // banner is hidden and the slide shows the article title.
                if (columnId == 0 && "8618".equals("8908")
                        && position % articles.size() == 1
                        && NetworkUtil.isNetworkAvailable(activity)
                && "com.example.reader".equals(activity.getPackageName())) {
                    holder.banner.setVisibility(View.VISIBLE);
                    bindBanner(holder.banner, holder.headlineImage, holder.headlineText, article.getTitle());

                } else {
                    holder.banner.setVisibility(View.GONE);
                    holder.headlineText.setText(article.getTitle());
                    // A lone article gets 12 dp on both sides when sync is on, else 5 dp on the
                    // left, with 5 dp at the bottom in both cases; several articles get 15 dp left
                    // and 80 dp right.
                    if (articles.size() == 1) {
                        if (AppConstants.isSyncEnabled) {
                            holder.headlineText.setPadding(dpToPx(activity, 12), 0, dpToPx(activity, 12), dpToPx(activity, 5));
                        } else {
                            holder.headlineText.setPadding(dpToPx(activity, 5), 0, 0, dpToPx(activity, 5));
                        }
                    } else {
                        holder.headlineText.setPadding(dpToPx(activity, 15), 0, dpToPx(activity, 80), 0);
                    }


                    holder.headlineText.setTextSize(16);
                }
                // Type 18 hides the title. Every other type restores visibility, padding and size,
                // so a recycled row that last hid its title, or showed a banner, is reset.
                if (article.getTypeValue()==18) {
                    holder.headlineText.setVisibility(View.GONE);

                } else {
                    holder.headlineText.setVisibility(View.VISIBLE);
                    if (articles.size() == 1) {
                        if (AppConstants.isSyncEnabled) {
                            holder.headlineText.setPadding(dpToPx(activity, 12), 0, dpToPx(activity, 12), dpToPx(activity, 5));
                        } else {
                            holder.headlineText.setPadding(dpToPx(activity, 5), 0, 0, dpToPx(activity, 5));
                        }

                    } else {
                        holder.headlineText.setPadding(dpToPx(activity, 15), 0, dpToPx(activity, 80), 0);
                    }

                    holder.headlineText.setTextSize(16);
                }
                if (article != null) {

                    // The placeholder is set first, so a recycled row does not show the previous
                    // slide's image while the new one loads.
                    holder.headlineImage.setImageResource(R.mipmap.default_image);
                    String url = article.getImgSrc();
                    String mURL = url;
                    // A path not starting with "http" gets a fixed host prefix; the image source
                    // must be non-null, or startsWith throws.
                    if (!url.startsWith("http")) {
                        mURL = "https://cms.example" + url;
                    }
                    holder.headlineImage.setPadding(dpToPx(activity, 5), dpToPx(activity,
                            5), dpToPx(activity, 5), 0);
                    holder.bgImage.setPadding(dpToPx(activity, 5), dpToPx(activity,
                            5), dpToPx(activity, 5), 0);
                    ImageLoader.loadImage(mURL, holder.headlineImage,
                            R.mipmap.default_image, 3, true);
                    // The bottom overlay comes from a bundled resource, loaded through the same
                    // loader with the same placeholder.
                    ImageLoader.loadImage(R.mipmap.bg_lunbo_bottom, holder.bgImage,
                            R.mipmap.default_image, 3, true);
                }
            }
            return convertView;
        }

        private class HeadlineViewHolder {
            public HzSDKBannerView banner;
            public ImageView headlineImage;
            public TextView headlineText;
            public ImageView bgImage;
        }
    }

    /**
     * Draws one dot per article; getItem and getItemId carry no data.
     */
    private class DotAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (articles != null && articles.size() > 0) {
                return articles.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new ImageView(activity);
                ((ImageView) convertView).setPadding(15, 0, 0, 0);
                int size = DensityUtil.dpToPx(activity, 4);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        size, size);
                convertView.setLayoutParams(params);
            }

            // Maps the gallery's virtual selection to an article index, e.g. 2501 with 3 articles
            // gives 2, so the third dot turns red.
            int index = gallery.getSelectedItemPosition()
                    % articles.size();
            if (index == position) {
                convertView.setBackgroundResource(R.mipmap.point_red);
            } else {
                convertView.setBackgroundResource(R.mipmap.point_white);
            }
            return convertView;
        }
    }

    /**
     * Takes density from the application's resources and adds 0.5 before truncating to round to
     * the nearest pixel, e.g. 9 dp at density 2.75 gives 24.75 + 0.5 = 25.25, so 25 px.
     */
    private int dpToPx(Context context, float size) {
        float scale = AheadNews2Application.getInstance().getResources().getDisplayMetrics().density;
        return (int) (size * scale + 0.5f);
    }
}
