/*
 * Runs a multiple-choice skin quiz for one of four skin dimensions and passes the summed score to
 * TestResultActivity. onCreate first reads the dimension and version in initList, which picks the
 * question list, the title and the begin/total range; initView builds the title bar and the flip
 * animation, initData shows the first question, and initListener wires up answering. The shared
 * field position is the index of the question on screen, and both answering and the title bar's
 * back button move it. Each chosen option index is stored at that question's index in the static
 * Constants.answerList; the simple version clears the list first, while the full version keeps it
 * and appends after the simple answers.
 */
package com.branevo.auntsay.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.adapter.ChooseOptionAdapter;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.model.ChooseModel;
import com.branevo.auntsay.view.FontTextView;
import com.branevo.auntsay.view.RotateAnimation;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the rotation listener so the flip of the index image can swap the "n/total" text
 * partway through the animation.
 */
public class TestActivity extends BaseActivity implements RotateAnimation.InterpolatedTimeListener {

    @ViewInject(R.id.test_titlebar)
    private TitleBarView titleBarView;

    @ViewInject(R.id.test_fonttext)
    private FontTextView topicText;//问题内容

    @ViewInject(R.id.test_index_text)
    private FontTextView indexText;//题目的index/total

    @ViewInject(R.id.test_index_image)
    private ImageView indexImg; //题号翻转图片

    @ViewInject(R.id.test_listview)
    private ListView listView; //题目选项


    private String title;
    private int testType; //1 简易版 2 完整版
    private int type;//1 干性 2敏感性 3 色素 4 皱纹
    /**
     * initList replaces this with one of the shared Constants question lists itself, so the empty
     * list here stays in use only if the type matches no case.
     */
    private List<ChooseModel> chooseModelList = new ArrayList<ChooseModel>();
    /**
     * Index of the first question shown: 0 for the simple version, or the simple question count
     * for the full version, so the full run starts right after the simple questions.
     */
    private int begin=0;
    /**
     * Exclusive end index of the run: the simple question count for the simple version, or the
     * whole list size for the full version.
     */
    private int total;

    //干性／油性， 敏感性／耐受性，色素性／非色素性，易皱纹／紧致
    private static final int EASY_GAN = 5;
    /**
     * Counts of simple-version questions per dimension, which are also the index where the full
     * version begins.
     */
    private static final int EASY_NAI = 6;
    private static final int EASY_SE = 5;
    private static final int EASY_ZHOU = 5;

    private int position = 0;
    private RotateAnimation animation;
    private Animation slideIn;
    private Animation slideOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ViewUtils.inject(this);
        // Must run before initView and initData, which read testType, title, begin, total and
        // chooseModelList that it sets.
        initList(); //初始化question
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        // 简易版测试
        if (testType == 1) {
            // Clearing only in the simple version keeps answers 0..begin-1 for a later full run,
            // so the full score also counts the simple answers.
            Constants.answerList.clear();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

                // position now points at the next question, and position-1 is the one just
                // answered. For example, in the simple dry test (total 5) answering Q1 gives
                // position 1, and answering Q5 gives position 5, which equals total and ends the
                // quiz.
                position = position+1;
                if(position!=0){
                    titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                }

                if(position < total){
                    // set overwrites an answer given earlier when the user went back; add stores a
                    // new one at the end.
                    if (position - 1 < Constants.answerList.size()) {
                        Constants.answerList.set(position-1, index);
                    } else {
                        Constants.answerList.add(position-1, index);
                    }
                    // The animations are reloaded on each answer with a 1 s duration; the back
                    // button uses 2 s.
                    slideIn = AnimationUtils.loadAnimation(TestActivity.this,R.anim.slide_into);
                    slideIn.setDuration(1000);
                    slideOut = AnimationUtils.loadAnimation(TestActivity.this,R.anim.slide_out);
                    slideOut.setDuration(1000);
                    topicText.setText("Q"+(position+1)+"."+chooseModelList.get(position).getTopic());
                      listView.setAnimation(slideOut);
                    listView.setAdapter(new ChooseOptionAdapter(TestActivity.this,
                            chooseModelList.get(position).getOptions(),position,
                           2));
                    listView.setAnimation(slideIn);
                    // The index text is not set here; interpolatedTime updates it once the flip
                    // passes halfway.
                    indexImg.startAnimation(animation);


                }else if(position == total){
                    // The last answer is recorded the same way before scoring.
                    if (position - 1 < Constants.answerList.size()) {
                        Constants.answerList.set(position-1, index);
                    } else {
                        Constants.answerList.add(position-1, index);
                    }

                    // Shadows the field total. Options 0 to 3 score 1 to 4 points, and other
                    // indexes add nothing.
                    double total=0;// 总分
                    for(int i=0;i<Constants.answerList.size();i++){
                        switch (Constants.answerList.get(i)) {
                            case 0:
                                total = total+1;
                                break;
                            case 1:
                                total = total+2;
                                break;
                            case 2:
                                total = total+3;
                                break;
                            case 3:
                                total = total+4;
                                break;
                            case 4:
                                // Truncates the running sum before adding 2.5, so 3.5 followed by
                                // option 4 gives 3 + 2.5 = 5.5.
                                total = (int) total + 2.5;
                                break;
                            default:
                                break;
                        }
                    }
                    Intent intent = new Intent(TestActivity.this,TestResultActivity.class);
                    intent.putExtra("skinTestType", type);
                    intent.putExtra("testType", testType);
                    // The fractional part of the sum is dropped, so 5.5 is sent as 5.
                    intent.putExtra("score", (int)total);
                    startActivity(intent);
                    // Closing the quiz keeps the back key from returning to the finished question.
                    finish();
                }
            }
        });
    }

    private void initList() {
        Intent intent = getIntent();
        // A missing extra defaults to the dry/oily dimension and, on the next line, to the simple
        // version.
        type = intent.getIntExtra("type", 1);	//	 1 干／油性
        testType  = intent.getIntExtra("testType", 1);
        switch (type) {
            case 1:
                chooseModelList = Constants.ganlist;
                title = "干性／油性测试";
                if(testType == 1){
                    total = EASY_GAN;
                    begin = 0;
                }else if(testType == 2){
                    total = Constants.ganlist.size();
                    begin = EASY_GAN;
                }
                break;
            case 2:
                chooseModelList = Constants.minlist;
                title = "敏感／耐受性测试";
                // begin keeps its initial 0 here, as it does for the other simple branches.
                if(testType == 1){
                    total = EASY_NAI;
                }else if(testType == 2){
                    total = Constants.minlist.size();
                    begin = EASY_NAI;
                }
                break;
            case 3:
                chooseModelList = Constants.selist;
                title = "色素／非色素测试";
                if(testType == 1){
                    total = EASY_SE;
                }else if(testType == 2){
                    total = Constants.selist.size();
                    begin = EASY_SE;
                }
                break;
            case 4:
                chooseModelList = Constants.zhoulist;
                title = "易皱纹／紧致测试";
                if(testType == 1){
                    total = EASY_ZHOU;
                }else if(testType == 2){
                    total = Constants.zhoulist.size();
                    begin = EASY_ZHOU;
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        position = begin;
        indexText.setText((position+1)+"/"+total);
        // The label shows position+1, so the full dry test opens at Q6.
        topicText.setText("Q"+(position+1)+"."+chooseModelList.get(position).getTopic());
        listView.setAdapter(new ChooseOptionAdapter(TestActivity.this, chooseModelList.get(position).getOptions(),position,2));

    }

    private void initView() {

        // The back button is hidden on the simple version's first question, since nothing precedes
        // it; the full version shows it from the start.
        if(testType==1){
            titleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE);
        }else if(testType==2){
            titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        }
        titleBarView.setTitleRightTextColor(getResources().getColor(R.color.red));
        titleBarView.setTitleLeftTextColor(getResources().getColor(R.color.red));
        titleBarView.setTitleRightText("退出");
        titleBarView.setTitleRightOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 题目跳转
        titleBarView.setTitleLeftText("上一题");
        titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps back one question. The answer already stored for that question stays in
                // answerList until it is answered again.
                position = position-1;
                // At index 0 there is no earlier question, so the back button is hidden again.
                if(position==0) titleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE);
                if(position>=0){
                    slideIn = AnimationUtils.loadAnimation(TestActivity.this,R.anim.slide_into);
                    slideIn.setDuration(2000);
                    slideOut = AnimationUtils.loadAnimation(TestActivity.this,R.anim.slide_out);
                    slideOut.setDuration(2000);
                    topicText.setText("Q"+(position+1)+"."+chooseModelList.get(position).getTopic());
                    listView.setAnimation(slideOut);
                    listView.setAdapter(new ChooseOptionAdapter(TestActivity.this,
                            chooseModelList.get(position).getOptions(),position,1));
                    listView.setAnimation(slideIn);
                    // Going back updates the index text directly, without the flip animation.
                    indexText.setText((position+1)+"/"+total);
                }
            }
        });

        titleBarView.setTitleText(title);

        animation = new RotateAnimation();
        // Keeps the image in its end state after each flip.
        animation.setFillAfter(true);
        animation.setInterpolatedTimeListener(this);

    }


    @Override
    public void interpolatedTime(float interpolatedTime) {
        // Changing the text only after halfway makes the new number appear in the second half of
        // the flip.
        if(interpolatedTime>0.5f){
            indexText.setText((position+1)+"/"+total);
        }
    }


}
