/*
 * Lists invite history. onCreate takes an InviteInfoList from the "data" argument, and
 * onCreateView inflates the layout and binds that list to a ListView through InviteHistoryAdapter.
 */
package com.dalteria.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalteria.android.R;
import com.dalteria.android.adapter.InviteHistoryAdapter;
import com.dalteria.android.bean.mine.InviteInfoList;

public class AppInviteHistoryFragment extends Fragment{

		InviteInfoList infoList;
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    Bundle data = getArguments();
		    // The fragment must be created with arguments that hold a serializable InviteInfoList
		    // under "data". initView reads this field, and it works because onCreate runs before
		    // the view is built.
		    infoList = (InviteInfoList) data.getSerializable("data");
		}

		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fragment_app_invite_history, null,false);
			initView(v);
			return v;
		}
		
		/**
		 * 初始化布局
		 */
		private void initView(View v){
			ListView lv = (ListView) v.findViewById(R.id.lv);
			InviteHistoryAdapter adapter = new InviteHistoryAdapter(getActivity(), infoList.getList());
			lv.setAdapter(adapter);			
		}
	}
