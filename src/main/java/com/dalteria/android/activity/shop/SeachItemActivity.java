/*
 * Shows a grid of search terms loaded from the server and a text box for typing a new one.
 * Pressing the keyboard's search action or tapping a grid cell opens SuareAct with the chosen
 * term, and forwards the name, index, URL and image lists that this screen received in its own
 * intent. Those lists are copied into separate saved lists in initData, so clearing the working
 * lists after a successful load does not change what is forwarded. onCreate binds the views, then
 * installs the adapter and listeners, then starts the request, because the request's callback
 * refreshes the adapter already set on the grid.
 */
package com.dalteria.android.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.shop.GetTcitySerchResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SeachItemActivity extends BaseActivity{
    public static final String TAG = "SeachItemActivity";
    private GridView gridView;
    private EditText searchEdit;
    private TextView clearText;
    private FrameLayout titleBg;
    private RelativeLayout searchBox;

    /**
     * Backs the grid adapter; it is replaced only by a successful load that returns at least one
     * item.
     */
    private List<GetTcitySerchResult.Data.DataSecond> searchResults = new ArrayList<>();

    /**
     * The empty initial lists are replaced in initData by the lists from the intent, so these
     * fields refer to the intent's own lists afterwards.
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<Integer> indexes = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();

    /**
     * Copies of the intent lists made in initData; these copies, not the originals, go into every
     * SuareAct intent.
     */
    private ArrayList<String> savedNames = new ArrayList<>();
    private ArrayList<Integer> savedIndexes = new ArrayList<>();
    private ArrayList<String> savedUrls = new ArrayList<>();

    /**
     * selectedIdx is never reassigned in this class, so grid taps always send Idx 0.
     */
    private int selectedIdx = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seachitem);
        // The views must be bound before initData sets listeners on clearText and gridView, and
        // initData must install the adapter before loadSearchHistory's callback calls
        // gridView.getAdapter().
        initStatueBarColor(R.id.title_bg, themeColor, false);
        initSearchViews();
        initData();

        loadSearchHistory();
    }

    @SuppressLint("NewApi")
    private void initSearchViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        searchBox = (RelativeLayout) findViewById(R.id.ss_b);
        // The search box gets a white background with 5-pixel rounded corners; setBackground needs
        // API 16, which is why NewApi lint is suppressed on this method.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#ffffff"));
        gradientDrawable.setCornerRadius(5f);
        searchBox.setBackground(gradientDrawable);
        gridView = (GridView) findViewById(R.id.seach_gridView);
        clearText = (TextView) findViewById(R.id.seracell_txt);
        searchEdit = (EditText) findViewById(R.id.cent_edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action launches SuareAct; a typed search sends Idx -1, while a
                // grid tap sends selectedIdx.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent iteiinten = new Intent(SeachItemActivity.this,SuareAct.class);
                    iteiinten.putExtra("Idx",-1);
                    iteiinten.putExtra("Seachname",searchEdit.getText().toString().trim());
                    iteiinten.putExtra("name","");
                    iteiinten.putExtra("edittext",searchEdit.getText().toString().trim());
                    iteiinten.putExtra("position",0);

                    iteiinten.putStringArrayListExtra("names",savedNames);
                    iteiinten.putIntegerArrayListExtra("Idxs",savedIndexes);
                    iteiinten.putStringArrayListExtra("Urls",savedUrls);
                    iteiinten.putStringArrayListExtra("imgs",imageUrls);
                    startActivity(iteiinten);
                }
                // Returns true for every editor action, so other actions such as Done are consumed
                // without doing anything.
                return true;
            }
        });
    }

    private void initData() {
        // imageUrls is forwarded as the intent's own list rather than through a saved copy.
        imageUrls = getIntent().getStringArrayListExtra("imgs");

        names = getIntent().getStringArrayListExtra("names");
        // The launching intent must carry "names", "Idxs" and "Urls"; addAll throws
        // NullPointerException if any of them is missing.
        savedNames.addAll(names);

        indexes = getIntent().getIntegerArrayListExtra("Idxs");
        savedIndexes.addAll(indexes);

        urls = getIntent().getStringArrayListExtra("Urls");
        savedUrls.addAll(urls);

        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // hideKeyboard still runs after finish because the activity is not destroyed until
                // the click handler returns.
                hideKeyboard();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to searchResults, which is the list the adapter
                // shows, so cell and item always line up.
                GetTcitySerchResult.Data.DataSecond dataSecond = searchResults.get(position);
                Intent iteiinten = new Intent(SeachItemActivity.this,SuareAct.class);
                iteiinten.putExtra("Idx",selectedIdx);
                iteiinten.putExtra("Seachname",dataSecond.getSearchName());
                iteiinten.putExtra("name","");
                iteiinten.putExtra("edittext",dataSecond.getSearchName());
                iteiinten.putExtra("position",0);

                iteiinten.putStringArrayListExtra("names",savedNames);
                iteiinten.putIntegerArrayListExtra("Idxs",savedIndexes);
                iteiinten.putStringArrayListExtra("Urls",savedUrls);
                iteiinten.putStringArrayListExtra("imgs",imageUrls);
                startActivity(iteiinten);
            }
        });
        // The adapter reads searchResults directly; the callback below fills that list and then
        // calls notifyDataSetChanged on this adapter.
        SearchAdapter searchAdapter = new SearchAdapter();
        gridView.setAdapter(searchAdapter);
    }

    /**
     * Each cell shows the term's search name, and the item id is the server's idx for that term.
     */
    private class SearchAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getSearchItem(position);
        }

        @Override
        public int getCount() {
            return searchResults.size();
        }

        public GetTcitySerchResult.Data.DataSecond getSearchItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return searchResults.get(position).getIdx();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when the grid has no recycled view; otherwise the
            // ViewHolder stored in the view's tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.seachitem_text,parent,false);
                holder.icon = (ImageView)convertView.findViewById(R.id.icon_new);
                holder.label = (TextView)convertView.findViewById(R.id.sera_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GetTcitySerchResult.Data.DataSecond  dataSecond = searchResults.get(position);
            holder.label.setText(dataSecond.getSearchName());
            return convertView;
        }
    }

    public class ViewHolder {
        ImageView icon;
        TextView label;
    }

    /**
     * Requests the first page of up to 15 search terms and shows them in the grid; failures are
     * ignored, so the grid stays as it was.
     */
    private void loadSearchHistory(){
        Map<String, Object> params = new HashMap<>();
        params.put("NewsPaperCodeIdx","8908");
        params.put("PageSize", 15);
        params.put("Page",1);
        RequestManager.getInstance(SeachItemActivity.this)
                .getApiService()
                .getCitySearch("https://cmsapiv38.example/api/Merchant/SercherHistorys", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<GetTcitySerchResult>() {
                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                    }

                    @Override
                    public void onSuccess(GetTcitySerchResult getTcitySerchResult) {

                        // The grid is replaced only when the reply has at least one item, so an
                        // empty reply keeps the current grid; the reply code is not checked here.
                        if(getTcitySerchResult != null && getTcitySerchResult.getData() != null && getTcitySerchResult.getData().getData().size() > 0){
                            searchResults.clear();
                            searchResults.addAll(getTcitySerchResult.getData().getData());
                            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                        }

                        // With code 0 and a non-empty result the working lists from the intent are
                        // emptied. The saved copies are untouched, so both launch paths still
                        // forward the original values.
                        if(getTcitySerchResult != null &&getTcitySerchResult.getData() != null && getTcitySerchResult.getCode() == 0){
                            if(getTcitySerchResult.getData().getData().size()>0){
                                names.clear();
                                indexes.clear();
                                urls.clear();
                            }
                        }
                    }
                }));
    }
    /**
     * Does nothing when no view has focus; otherwise it hides the soft keyboard from the focused
     * view's window.
     */
    private void hideKeyboard() {
        if (getCurrentFocus() != null)
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
