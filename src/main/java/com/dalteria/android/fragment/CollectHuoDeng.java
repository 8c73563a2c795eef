/*
 * Shows the signed-in user's collected activities as a paged, pull-to-refresh list backed by
 * mList. Pull and load-more gestures start UpdateListTask, which fetches 15 rows per page,
 * advances mCurrentPageIndex and applies the results on the UI thread. A swipe menu on each row
 * starts DeleteTask, which cancels that collection on the server and then drops the row. Tapping a
 * row opens WebActivity or TouPiaoActivity depending on the activity type. The adapter reads mList
 * directly, so every change to mList is followed by notifyDataSetChanged.
 */
package com.dalteria.android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.active.TouPiaoActivity;
import com.dalteria.android.activity.active.WebActivity;
import com.dalteria.android.UserManager;
import com.dalteria.android.newparam.CollectJsonParam;
import com.dalteria.android.bean.news.CollectResult;
import com.dalteria.android.bean.mine.JsonActmResult;
import com.dalteria.android.newparam.RentTaskParam;
import com.dalteria.android.util.CommonMethod;
import com.dalteria.android.util.NetworkUtil;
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
import com.totyu.lib.communication.http.JSONAccessor;

import java.util.ArrayList;
import java.util.List;

public class CollectHuoDeng extends BaseActivity {
	 private SwipeMenuListView listview;

	private View noContent;

	private ListAdapter adapter ;

	/**
	 * Most recently started UpdateListTask, replaced on each refresh or load-more.
	 */
	private UpdateListTask getTask;

	/**
	 * Last page requested. A refresh resets it to 0 and doInBackground increments it before the
	 * request, so the first page sent is 1.
	 */
	private int mCurrentPageIndex ;
	/**
	 * Response code of the last non-null list result; this value divided by 10000 selects success,
	 * re-login or error handling.
	 */
	private int Status_2;
	/**
	 * Backing data for ListAdapter: rows are appended on load, cleared on a successful refresh and
	 * removed by DeleteTask.
	 */
	private List<JsonActmResult.Data> mList = new ArrayList<JsonActmResult.Data>();
	private SmartRefreshLayout smartRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_ment);

		listview = (SwipeMenuListView) findViewById(R.id.resh_list);
		// initViews must run before refresh, because loaded results call
		// adapter.notifyDataSetChanged and the adapter is only created in initViews.
		initViews();
		refresh();
	}

	public void refresh() {
		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
		listview = (SwipeMenuListView) findViewById(R.id.resh_list);
		noContent = findViewById(R.id.mNoContent);


		// autoRefresh plays the pull-down animation and triggers the refresh listener, so the
		// first page loads without a user gesture.
		smartRefreshLayout.autoRefresh();

		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// A pull-down always starts a header task, which resets paging and replaces the
				// list on success.
				updateList();
			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// A load-more task keeps the current page index, so doInBackground advances it to
				// the next page; for example, after page 2 this requests page 3.
				getTask = new UpdateListTask(false);
				getTask.execute();
			}
		});
	}

	@Override
	public void onResume(){
		super.onResume();
	}


	private void initViews() {
		mList.clear();
		this.initListView();
		adapter= new ListAdapter();
		listview.setAdapter(adapter);
		this.CancelCollection();
	}

	/**
	 * Starts a DeleteTask for one row. The server call runs off the UI thread, and the row is
	 * removed only once the server reports success.
	 */
	private void delete(JsonActmResult.Data article, int position) {
		try {
			DeleteTask getTask = new DeleteTask(article,position);
			getTask.execute();
		} catch (Exception e) {
		}
	}

	/**
	 * Cancels one collection on the server. On success it removes that collected item from the
	 * list. A null result shows nothing.
	 */
	private class DeleteTask extends AsyncTask<Integer, Void, CollectResult> {
		private JsonActmResult.Data data;
		private int position;
		public DeleteTask(JsonActmResult.Data data, int position){
			this.data = data;
			this.position = position;
		}
		@Override
		protected CollectResult doInBackground(Integer... params) {
			CollectJsonParam param  = new CollectJsonParam();
			// The collection is identified by a fixed type value plus the activity id as the type
			// index, sent together with the user's id, session token and device id.
			param.setTypeValue(12L);
			param.setTypeIndex(String.valueOf(data.getActivityID()));
			param.setUserIdx(String.valueOf(UserManager.getInstance().getUserId()));
			param.setToken(UserManager.getInstance().getSessionId());
			param.setDeviceKey(CommonMethod.getDeviceId(CollectHuoDeng.this));
			JSONAccessor accessor = new JSONAccessor(CollectHuoDeng.this, 1);
			// execute returns only after the response is parsed into a CollectResult; a null
			// return makes onPostExecute do nothing.
			CollectResult JsonResult = accessor.execute("https://cms.app.example/api/Article/DeleteCollection",
					param,CollectResult.class);
			return JsonResult;
		}
		@Override
		protected void onPostExecute(CollectResult result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getResult() == true) {
					// Removal is by the Data object rather than by position, so the right row is
					// dropped even if the list shifted while the request ran.
					mList.remove(data);
					adapter.notifyDataSetChanged();
					Toast.makeText(CollectHuoDeng.this, result.getMessage(), Toast.LENGTH_SHORT).show();;
				} else {
					// On a false result the server's message is shown and the row stays in the
					// list.
					Toast.makeText(CollectHuoDeng.this, result.getMessage(), Toast.LENGTH_SHORT).show();;
				}
			}
		}
	}

    
    /**
     * Sets up the per-row swipe menu, and a click listener that sends that menu's item to delete.
     */
    private void CancelCollection(){
        SwipeMenuCreator creator = new SwipeMenuCreator(){

        	@Override
            public void create(SwipeMenu menu) {
        	// Each menu built by this creator holds exactly one item, so index 0 in
        	// onMenuItemClick is always that item.
        	SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(249,63,37)));
            // set item width
            deleteItem.setWidth(CommonMethod.dp2px(90,CollectHuoDeng.this));
            // set item title
            deleteItem.setTitle("取消收藏");
            // set item title fontsize
            deleteItem.setTitleSize(18);
            // set item title font color
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
    		}
        };

        // set creator
        listview.setMenuCreator(creator);

        // step 2. listener item click event
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                    int index) {
                // position indexes mList directly, which lines up with the rows because the
                // adapter's getItem reads the same list.
                JsonActmResult.Data item = mList.get(position);
                switch (index) {
                    case 0:
                        int count = position;
                        delete(item, count);
                        break;
                }
                return false;
            }
        });
    
    // set SwipeListener
        
    listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
    
        @Override
        public void onSwipeStart(int position) {
            // swipe start
        }
    
        @Override
        public void onSwipeEnd(int position) {
            // swipe end
        }
    });
    
    // set MenuStateChangeListener
    listview.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
         @Override
         public void onMenuOpen(int position) {
         }
    
        @Override
        public void onMenuClose(int position) {
        }
    });
    
    // item long click
    listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                int position, long id) {
            // Returning false leaves the long press unconsumed, so the list's normal long-click
            // handling still runs.
            return false;
        }
    });

    }

    private void initListView() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				JsonActmResult.Data data = (JsonActmResult.Data) arg0.getItemAtPosition(position);
				if (data != null) {
					int type = data.getActivityType();
					// Type 1 opens WebActivity and type 0 opens TouPiaoActivity; a tap on any
					// other type does nothing.
					if (type == 1) {
						Intent intent = new Intent(CollectHuoDeng.this, WebActivity.class);
						intent.putExtra("ActivityName", data.getActivityName());
						intent.putExtra("Url", data.getUrl());
						intent.putExtra("Id", data.getActivityID());
						intent.putExtra("Imageurl", data.getImage());
						startActivity(intent);
					} else if(type == 0){
						Intent intent = new Intent(CollectHuoDeng.this, TouPiaoActivity.class);
						intent.putExtra("Id", data.getActivityID());
						intent.putExtra("ActivityName", data.getActivityName());
						intent.putExtra("Imageurl", data.getImage());
						// TouPiaoActivity receives the URL under a different extra key than
						// WebActivity, so the two branches cannot share their extras.
						intent.putExtra("INTENT_LINK_URL", data.getUrl());
						startActivity(intent);
					}

				}
			}
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            private boolean getLoadCondition() {
                // True when no load task exists or the last one is not running, so a new load
                // would not overlap a running one.
                return getTask == null || getTask.getStatus() != AsyncTask.Status.RUNNING;
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }


        });
    }


    /**
     * Fetches one page of collected activities. isHeader chooses between refresh handling (reset
     * paging, replace the list, finish the refresh) and load-more handling (append rows, finish
     * the load-more, step the page back on failure).
     */
    private class UpdateListTask extends AsyncTask<Boolean, Void, JsonActmResult> {
        private boolean isHeader;

        public UpdateListTask(boolean header) {
            this.isHeader = header;
            // A header task resets paging here on the UI thread, before doInBackground increments
            // the index to 1.
            if (isHeader)
                mCurrentPageIndex = 0;
        }

        @Override
        protected void onPreExecute() {
            if (!isHeader) {
            }
        }

        @Override
        protected void onPostExecute(JsonActmResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (isHeader) {
                    // The list is cleared only when a refresh returns a result, so a failed
                    // refresh keeps the rows already shown.
                    mList.clear();
                    smartRefreshLayout.finishRefresh(100);//结束下拉动作;
                }else {
                    smartRefreshLayout.finishLoadMore(100);//结束上拉动作;
                }
                Status_2 = result.getCode();

                // Integer division sorts the code into buckets. 0 to 9999 gives 0 and means
                // success; 40000 to 49999 gives 4 and sends the user to login; any other code
                // shows the server message. For example, 40001 / 10000 is 4.
                if ((Status_2 / 10000) == 0){
                    // A successful page with no rows leaves the list unchanged; result.getData()
                    // must be non-null here.
                    if (result.getData().size() > 0) {
                        mList.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                    }

                }else if ((Status_2 / 10000) == 4){
                    Toast.makeText(CollectHuoDeng.this,"请重新登录",Toast.LENGTH_SHORT).show();
                    Intent  it = new Intent( CollectHuoDeng.this,LoginActivity.class);
                    CollectHuoDeng.this.startActivity(it);
                    CollectHuoDeng.this.overridePendingTransition(R.anim.push_up_in,
                            R.anim.push_up_out);
                }else {
                    Toast toast2 = Toast.makeText(CollectHuoDeng.this, result.getMessage(), Toast.LENGTH_SHORT);
                    toast2.show();
                }
            } else if (isHeader) {
                smartRefreshLayout.finishRefresh(100);
            } else {
                // A failed load-more undoes doInBackground's increment, so the next attempt asks
                // for the same page. For example, index 2 went to 3, the request returned null,
                // and it goes back to 2.
                mCurrentPageIndex--;
                smartRefreshLayout.finishLoadMore(100);
            }

            // With no network, only a toast is shown and the visibility of the list and the empty
            // view is left as it was. Otherwise the empty view replaces the list exactly when
            // mList is empty.
            if (!(NetworkUtil.isNetworkAvailable(CollectHuoDeng.this))) {
                ToastUtil.makeText(CollectHuoDeng.this, "网络不给力！").show();
            } else if (NetworkUtil.isNetworkAvailable(CollectHuoDeng.this)) {
                if ((mList == null || mList.size() == 0)) {
                    noContent.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }else {
                    noContent.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected JsonActmResult doInBackground(Boolean... params) {
            RentTaskParam Param = new  RentTaskParam();
            // The index is advanced here, before the request, so both a refresh (reset to 0) and a
            // load-more move to the next page number.
            mCurrentPageIndex++;;
            Param.setNewsPaperGroupId(Integer.parseInt("8908"));
            Param.setPageIndex(mCurrentPageIndex);
            Param.setPageSize(15);
            Param.setToken(UserManager.getInstance().getSessionId());
            JSONAccessor mAccessor = new JSONAccessor(CollectHuoDeng.this, 2);
            JsonActmResult commentResult = null;
            // Returns once the response is parsed; a null return is handled in onPostExecute as a
            // failed load.
            commentResult = mAccessor.execute("https://vote.app.example/api/MyColleActivity",
                    Param , JsonActmResult.class);
            return commentResult;
        }

    }

    
    /**
     * Starts a refresh: the header task resets paging and replaces mList on success.
     */
    protected void updateList() {
        getTask = new UpdateListTask(true);
        getTask.execute();
    }
    /**
     * Keeps a row's child views on the row's tag, so recycled rows skip findViewById.
     */
    class ViewHoler {
    	public ImageView image;
        public TextView textone,texttwo,textird,detele;
    }
    public class ListAdapter extends SwipeBaseAdapter{


		@Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return mList.get(position);
            }

            @Override
            public boolean getSwipEnableByPosition(int position) {
                // Every row can be swiped to reveal the cancel menu.
                return true;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
            	  ViewHoler Holder;
                // A null convertView means a new row, so it is inflated and its views cached;
                // otherwise the cached holder is reused.
                if (convertView == null) {
                	Holder = new ViewHoler();
                    convertView = View.inflate(CollectHuoDeng.this,
                        R.layout.createtye_view, null);
                    Holder.image=(ImageView) convertView
                            .findViewById(R.id.img_re);
                    Holder.textone=(TextView) convertView
                            .findViewById(R.id.ActType_firstp);
                    Holder.texttwo=(TextView) convertView
                            .findViewById(R.id.Actame_sep);
                    Holder.textird = (TextView) convertView
                    		.findViewById(R.id.address_arp);;
                    Holder.detele = (TextView) convertView
                            .findViewById(R.id.delete);
                    convertView.setTag(Holder);
                } else {
                	Holder = (ViewHoler) convertView.getTag();
                }
                JsonActmResult.Data data = (JsonActmResult.Data) getItem(position);

                // Null fields are set to empty text because a recycled row would otherwise keep
                // the previous row's text.
                if (data.getActivityName() != null){
					Holder.textone.setText(data.getActivityName());
				} else {
					Holder.textone.setText("");
				}
				if (data.getRegistActivityType() != null ){
					Holder.texttwo.setText(data.getRegistActivityType());
				} else {
					Holder.texttwo.setText("");
				}
				if (data.getActivityAddress() != null){
					Holder.textird.setText(data.getActivityAddress());
				} else {
					Holder.textird.setText("");
				}

				String Image = data.getImage();
				// A null or empty image clears the ImageView.
				if (Image != null && Image.length() > 0) {
					// Values containing an http or https scheme are loaded as they are; any other
					// value is treated as a path and prefixed with the image host.
					if (Image != null && (Image.contains("http://") || Image.contains("https://"))) {
						Glide.with(CollectHuoDeng.this).load(Image).crossFade()
								.into(Holder.image);
					} else {
						Glide.with(CollectHuoDeng.this)
								.load("https://img.app.example" + Image).crossFade()
								.into(Holder.image);
					}
				} else {
					// Clearing cancels any pending load for this recycled ImageView, so an earlier
					// row's image cannot land on it.
					Glide.clear(Holder.image);
					Holder.image.setImageDrawable(null);
				}
                return convertView;
            }
        }
}
