/*
 * Lets the user search products by name, first listing stored past search terms and then a paged
 * result list once a search runs. A term entered with the keyboard's search action, or a tapped
 * history entry, becomes the current name and triggers loadData(1), which requests page 1 and
 * replaces old results when its response arrives. Reaching the end of the result list calls
 * onLoad, which after a delay asks for the next page and appends it. The history terms live in
 * Constants.searchHistoryList, shared state that this screen both appends to and can clear.
 */
package com.branevo.auntsay.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.activity.item.ProductInfoActivity2;
import com.branevo.auntsay.adapter.HistoryAdapter;
import com.branevo.auntsay.adapter.SearchItemAdapter;
import com.branevo.auntsay.bean.GetItemListByNameGsonBean;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.entity.ItemVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.ClearEditText;
import com.branevo.auntsay.view.ListViewLoadMore;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchHistoryActivity extends BaseActivity implements ListViewLoadMore.IsLoadingListener{

	@ViewInject(R.id.search_history_listview)
	private ListView historyListView;
	
	@ViewInject(R.id.item_search_et)
	private ClearEditText itemSearchEt;

	@ViewInject(R.id.search_item_listview)
	private ListViewLoadMore itemListView;
	
	@ViewInject(R.id.search_empty_view)
	private View emptyView;
	
	@ViewInject(R.id.search_history_titlebar)
	private TitleBarView titleBarView;
	
	private HistoryAdapter adapter;
	
	private SearchItemAdapter itemAdapter;
	
	/**
	 * Backs the result adapter; the same list object is cleared and appended to, so the adapter
	 * created on the first non-empty response keeps seeing its contents.
	 */
	private List<ItemVO> itemVOs=new ArrayList<ItemVO>();
	
	/**
	 * Page number sent with each request; a new search resets it to 1 and each load-more
	 * increments it.
	 */
	private int pageNum=1;
	
	private Handler handler=new Handler();
	
	/**
	 * True while the pending request belongs to a new search, so its response replaces the
	 * results; onLoad sets it false so a later page is appended instead.
	 */
	private boolean mIsStart=true;
	
	private View foot;
	
	/**
	 * Term of the current search; load-more requests reuse it so every page answers the same
	 * query.
	 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_history);
		ViewUtils.inject(this);
		initView();
		initListener();
	}

	private void initListener() {
		itemSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					String testStr = v.getText().toString();
					// The typed text is stored in the shared history before the search runs.
					Constants.searchHistoryList.add(testStr);
					name=testStr;
					loadData(1);
				}
				// Returning false leaves the action unconsumed, so the editor's own handling of
				// the search key still runs.
				return false;
			}
		});
		
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int i, long l) {
				// Positions map straight onto the history entries because the clear-history footer
				// is added as not selectable and sits after all of them.
				name = Constants.searchHistoryList.get(i);
				loadData(1);
			}
		});
		
		itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Log.d("position============",""+position);
				Intent intent=new Intent(SearchHistoryActivity.this,ProductInfoActivity2.class);
				// The tapped row's item id goes to the product detail screen under the key itemId.
				intent.putExtra("itemId",itemVOs.get(position).getItemId());
				startActivity(intent);
			}
		});

		itemListView.setOnLoadingListener(this);
	}

	private void initView() {
		titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE,
				View.GONE);
		titleBarView.setTitleText("产品搜索");
		titleBarView.setTitleLeftIco(R.mipmap.button_back);
		titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		historyListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		itemListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		AbsListView.LayoutParams layoutparam = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

		// The footer is inflated against the history list without being attached; its button text
		// is changed to a delete-history label.
		foot=getLayoutInflater().inflate(R.layout.product_info_foot, historyListView,false);
		((TextView)foot.findViewById(R.id.product_info_btn)).setText("删除搜索历史");
		foot.setLayoutParams(layoutparam);

		foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing empties the shared history itself, then the footer and the now empty
				// list are hidden.
				Constants.searchHistoryList.clear();
				adapter.notifyDataSetChanged();
				historyListView.removeFooterView(foot);
				historyListView.setVisibility(View.GONE);
			}
		});

		adapter=new HistoryAdapter(SearchHistoryActivity.this, Constants.searchHistoryList);
		historyListView.setAdapter(adapter);
		// The footer is only added when history exists at startup, so an empty history shows no
		// delete button.
		if(Constants.searchHistoryList.size()>0){
			historyListView.addFooterView(foot, null, false);
		}

	}

	/**
	 * type 1 starts a new search at page 1, type 2 fetches the next page, and any other value
	 * resends the current page; in every case the history list is swapped for the result list
	 * before the request goes out.
	 */
	private void loadData(int type){
		historyListView.setVisibility(View.GONE);
		itemListView.setVisibility(View.VISIBLE);
		if(type==1){
			pageNum=1;
			mIsStart=true;
		}else if(type==2){
			pageNum++;
		}
		Params params=new Params(SearchHistoryActivity.this);
		params.put("page", pageNum);
		params.put("name", name);
		HTTP_REQUEST.GET_ITEM_LIST_BYNAME.execute(params, "", new ResponseHandler(SearchHistoryActivity.this){
			@Override
			public void onRequestSuccess(JSONObject response) {
				super.onRequestSuccess(response);

				GetItemListByNameGsonBean bean=JsonUtils.changeGsonTOOneBean(response.toString(), GetItemListByNameGsonBean.class);
				List<ItemVO> itemVOlist=bean.result;
				// Clearing waits for the response rather than happening when the search starts, so
				// old results stay visible while the new search loads.
				if(mIsStart){
					itemVOs.clear();
				}
				if(!Validators.isEmpty(itemVOlist)){
					emptyView.setVisibility(View.GONE);
					itemVOs.addAll(itemVOlist);
					// The adapter is made on the first non-empty page and reused afterwards; since
					// it wraps itemVOs, a notify is enough to show appended items.
					if(itemAdapter==null){
						itemAdapter=new SearchItemAdapter(SearchHistoryActivity.this, itemVOs,imageLoader,displayImageoptions);
						itemListView.setAdapter(itemAdapter);
					}else{
						itemAdapter.notifyDataSetChanged();
					}
				}else if(mIsStart){
					// Only a new search without results empties the list; an empty later page
					// keeps the results already listed.
					emptyView.setVisibility(View.VISIBLE);
					if(itemAdapter!=null){
						itemAdapter.notifyDataSetChanged();
					}
				}

			}

			@Override
			protected void onRequestFailure(JSONObject response) {
				super.onRequestFailure(response);
				// Failures and errors only show a toast; the listed items and the page counter
				// stay as they are.
				Toast.makeText(SearchHistoryActivity.this, "failure" + response.toString(), Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onRequestError() {
				super.onRequestError();
				Toast.makeText(SearchHistoryActivity.this, "error", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onLoad() {
		// Marks the coming response as a continuation so it appends; the next loadData(1) sets the
		// flag back to true.
		mIsStart=false;
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadData(2);
				// This runs right after the request is sent, so the list's loading state ends
				// before the next page's response arrives.
				itemListView.complateLoad();
			}
		}, 2000);
	}
}
