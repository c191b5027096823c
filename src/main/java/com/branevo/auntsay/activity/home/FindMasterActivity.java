/*
 * Shows two grids of category names and opens the expert listing screen for the tapped category.
 * The activity passes the listing screen a type and a numeric label. Type 2 means one category,
 * and the title bar's right action opens type 1 with label 1 for everything. Labels are worked out
 * from the tapped grid position.
 */
package com.branevo.auntsay.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.adapter.FindMasterAdapter;
import com.branevo.auntsay.view.MyGridView;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 找达人界面
 *
 */
public class FindMasterActivity extends BaseActivity{

	@ViewInject(R.id.find_master_titlebarview)
	private TitleBarView titleBarView;
	@ViewInject(R.id.find_master_gridview1)
	private MyGridView skinGridView;
	@ViewInject(R.id.find_master_gridview2)
	private MyGridView makeupGridView;
	
	/**
	 * Entries are shown in array order; their positions give labels 16 to 23 in the skin grid.
	 */
	private String[] skinTitle = {"美白提亮","祛痘去黑头","抗皱抗老","保湿舒缓","祛斑祛痘印","油皮收毛孔","敏感肌修复","抗氧化暗沉"};
	/**
	 * Entries are shown in array order; their positions give labels 1 to 15 in the makeup grid.
	 */
	private String[] makeupTitle = {"日常妆","派对妆","约会妆","创意妆","日韩装","欧美装","面试工作OL","眼妆","眉妆","唇妆","底妆","好物推荐","美发","美甲","其他"};

	private List<String> skinList = new ArrayList<String>();
	private List<String> makeupList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_master);
		ViewUtils.inject(this);
		
		initView();
		
		initListener();
	}

	private void initListener() {
		skinGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
									long l) {
				Intent intent =new Intent(FindMasterActivity.this,FindMasterItemActivity.class);
				intent.putExtra("type", 2);
				// Skin labels start after the makeup ones: position 0 gives label 16, and the last
				// of the eight entries gives 23.
				intent.putExtra("label", i+16);
				startActivity(intent);			}
		});
		
		
		makeupGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
									long l) {
				Intent intent =new Intent(FindMasterActivity.this,FindMasterItemActivity.class);
				intent.putExtra("type", 2);
				// Makeup labels are one-based: position 0 gives label 1, and the fifteenth entry
				// gives 15.
				intent.putExtra("label", i+1);
				startActivity(intent);			}
		});
	}
	private void initView() {
		titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		titleBarView.setTitleLeftIco(R.mipmap.button_back);
		titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();			}
		});
		
		titleBarView.setTitleText("找达人");
		// The right title action opens the unfiltered listing, type 1 with label 1.
		titleBarView.setTitleRightText("所有");
		
		titleBarView.setTitleRightOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(FindMasterActivity.this,FindMasterItemActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("label", 1);
				startActivity(intent);
			}
		});
		
		// The arrays are copied into lists because FindMasterAdapter takes a List.
		for (int i = 0; i < skinTitle.length; i++) {
			skinList.add(skinTitle[i]);
		}

		for (int i = 0; i < makeupTitle.length; i++) {
			makeupList.add(makeupTitle[i]);
		}
		skinGridView.setAdapter(new FindMasterAdapter(FindMasterActivity.this,skinList));
		makeupGridView.setAdapter(new FindMasterAdapter(FindMasterActivity.this,makeupList));
	}
}
