/*
 * Collects four skin test answers, one per row, and opens the result screen once four are stored.
 * Tapping a row opens a bottom dialog with that row's option list, built once in initView from
 * SkinTestEnum codes, along with a row number and the row's text view. Answers are read from the
 * shared Constants.skinMap, keyed by row index with enum codes as values, and shown in the four
 * text views on creation and on every resume. The result button only moves on when the map holds
 * four entries; otherwise it shows a toast.
 */
package com.branevo.auntsay.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.dialog.SkinTestDialog;
import com.branevo.auntsay.enums.SkinTestEnum;
import com.branevo.auntsay.view.FontTextView;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SkinTestActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.skin_test_layout1)
	private RelativeLayout layout1;
	@ViewInject(R.id.skin_test_layout2)
	private RelativeLayout layout2;
	@ViewInject(R.id.skin_test_layout3)
	private RelativeLayout layout3;
	@ViewInject(R.id.skin_test_layout4)
	private RelativeLayout layout4;
	
	@ViewInject(R.id.skin_test_getskin_btn)
	private Button getSkinbtn;
	
	@ViewInject(R.id.skin_test_text1)
	private FontTextView text1;
	@ViewInject(R.id.skin_test_text2)
	private FontTextView text2;
	@ViewInject(R.id.skin_test_text3)
	private FontTextView text3;
	@ViewInject(R.id.skin_test_text4)
	private FontTextView text4;

	@ViewInject(R.id.skin_test_titlebar)
	private TitleBarView titleBarView;

	/**
	 * Only the most recently opened dialog is kept, which is the one onDestroy dismisses.
	 */
	private SkinTestDialog dialog;
	/**
	 * Option lists for the four rows; each begins with the same leading entry, followed by that
	 * row's enum labels.
	 */
	private List<String> list1=new ArrayList<>();
	private List<String> list2=new ArrayList<>();
	private List<String> list3=new ArrayList<>();
	private List<String> list4=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skin_test);
		ViewUtils.inject(this);
		initView();
		initListener();
	}
	
	private void initListener() {
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		getSkinbtn.setOnClickListener(this);
	}

	private void initView() {
		titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE,
				View.VISIBLE);
		titleBarView.setTitleText("肌肤测试");
		titleBarView.setTitleLeftIco(R.mipmap.button_back);
		titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The right title text opens a screen explaining the test.
		titleBarView.setTitleRightText("测试说明");
		titleBarView.setTitleRightOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SkinTestActivity.this, TestExplainActivity.class);
				startActivity(intent);
			}
		});

		// Fills the rows from answers already in skinMap; onResume calls initData again right
		// after onCreate.
		initData();

		list1.clear();list2.clear();list3.clear();list4.clear();
		// With the leading entry at index 0, option k of a row sits at index k.
		list1.add("进入测试(推荐)");list2.add("进入测试(推荐)");list3.add("进入测试(推荐)");list4.add("进入测试(推荐)");

		// Enum codes are split by row through i+1: codes 1 to 4 for row one, 5 to 8 for row two, 9
		// and 10 for row three, 11 and 12 for row four.
		for(int i=0;i<4;i++){
			list1.add(SkinTestEnum.valueOf(i+1).toString());
		}

		for(int i=4;i<8;i++){
			list2.add(SkinTestEnum.valueOf(i + 1).toString());
		}

		for(int i=8;i<10;i++){
			list3.add(SkinTestEnum.valueOf(i + 1).toString());
		}

		for(int i=10;i<12;i++){
			list4.add(SkinTestEnum.valueOf(i + 1).toString());
		}	}
	
	private void initData(){
		// Each entry maps a row index 0 to 3 to a chosen code; for example key 1 with value 6 puts
		// the label of code 6 into text2, keys outside 0 to 3 are ignored, and rows without an
		// entry keep their current text.
		if(Constants.skinMap.size()>0){
			Set<Map.Entry<Integer, Integer>> set=Constants.skinMap.entrySet();
			Iterator<Map.Entry<Integer, Integer>> iterator=set.iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, Integer> me=iterator.next();
				switch (me.getKey()) {
				case 0:
					text1.setText(SkinTestEnum.valueOf(me.getValue()).toString());
					break;
				case 1:
					text2.setText(SkinTestEnum.valueOf(me.getValue()).toString());
					break;
				case 2:
					text3.setText(SkinTestEnum.valueOf(me.getValue()).toString());
					break;
				case 3:
					text4.setText(SkinTestEnum.valueOf(me.getValue()).toString());
					break;
				default:
					break;
				}
			}
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.skin_test_layout1:
			// Each dialog gets the row's option list, a row number from 1 to 4 and the text view
			// of that row.
			dialog=new SkinTestDialog(SkinTestActivity.this,R.style.Theme_Dialog_From_Bottom,list1,1,text1);
			dialog.show();
			break;
		case R.id.skin_test_layout2:
			dialog=new SkinTestDialog(SkinTestActivity.this,R.style.Theme_Dialog_From_Bottom,list2,2,text2);
			dialog.show();
			break;
		case R.id.skin_test_layout3:
			dialog=new SkinTestDialog(SkinTestActivity.this,R.style.Theme_Dialog_From_Bottom,list3,3,text3);
			dialog.show();
			break;
		case R.id.skin_test_layout4:
			dialog=new SkinTestDialog(SkinTestActivity.this,R.style.Theme_Dialog_From_Bottom,list4,4,text4);
			dialog.show();
			break;
		case R.id.skin_test_getskin_btn:
			// The result screen opens only when skinMap holds exactly four entries.
			if(Constants.skinMap.size()==4){
				Intent intent=new Intent(SkinTestActivity.this,SkinExplanActivity.class);
				startActivity(intent);
			}else{
				Toast.makeText(SkinTestActivity.this, "您需要先做完全部肌肤测试哦", Toast.LENGTH_SHORT).show();
			}
			
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading skinMap on every resume shows answers that changed while this screen was in
		// the background.
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog!=null){
			// Dismissing the last dialog here keeps it from outliving the activity's window.
			dialog.dismiss();
		}
	}
	

}
