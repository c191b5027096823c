/*
 * Shows a full-width wheel picker of skin types, pinned to the bottom of the screen, with the list
 * taken from Constants.skinArray. It starts at the caller's current value and hands the chosen
 * text to a callback when the finish button is tapped. onCreate first fills the list, then builds
 * the wheel and its adapter from it, then attaches the listeners and sizes the window. The
 * selection is kept in skinStr, which scrolling updates and which also decides which item gets the
 * larger font.
 */
package com.branevo.auntsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.branevo.auntsay.R;
import com.branevo.auntsay.adapter.SkinTypeAdapter;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.interfaces.Callback;
import com.branevo.auntsay.widget.OnWheelScrollListener;
import com.branevo.auntsay.widget.WheelView;

import java.util.ArrayList;

public class SkinDialog extends Dialog implements View.OnClickListener{

    private Context context;

    private TextView skinCancelTv,skinFinishTv;
    private WheelView wvSkin;
    /**
     * Font sizes for the selected item and the other wheel items. Both are passed to the adapter
     * and applied again after each scroll.
     */
    private int maxsize = 24;
    private int minsize = 14;

    private ArrayList<String> arrSkins = new ArrayList<>();
    private SkinTypeAdapter adapter;

    private Callback callback;
    private String skinStr;

    public SkinDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SkinDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    /**
     * Only this constructor sets the callback and the starting value. The finish button calls the
     * callback without a null check.
     */
    public SkinDialog(Context context, int theme,Callback callback,String skin) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
        this.skinStr = skin;
        init();
    }

    public SkinDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }
    
    private void init() {
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_skin);
        // initSkin must run before initView, because the wheel's starting index is looked up in
        // the list that initSkin fills.
        initSkin();
        initView();
        initListener();
        initValues();
    }

    private void initView() {

        wvSkin = (WheelView) findViewById(R.id.wv_skin);
        skinCancelTv = (TextView) findViewById(R.id.skin_cancel_tv);
        skinFinishTv = (TextView) findViewById(R.id.skin_finish_tv);

        //初始化转盘选择器
        adapter = new SkinTypeAdapter(context,arrSkins,getSkinItem(skinStr),maxsize,minsize);
        wvSkin.setVisibleItems(5);
        wvSkin.setViewAdapter(adapter);
        // getSkinItem returns the list index of skinStr, so the adapter's highlighted item and the
        // wheel's starting position agree.
        wvSkin.setCurrentItem(getSkinItem(skinStr));
    }

    private void initValues() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels; // 设置宽度
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skin_cancel_tv:
                dismiss();
                break;
            case R.id.skin_finish_tv:
                //回调选中的肤质
                Log.d("skinStr===",skinStr);
                // skinStr changes only when a scroll finishes. Tapping finish without scrolling
                // returns the starting value as normalised by initSkin.
                callback.callback(skinStr);
                break;
        }
        // Reached after either case, so any click closes the dialog.
        dismiss();
    }

    private void initListener() {
        skinCancelTv.setOnClickListener(this);
        skinFinishTv.setOnClickListener(this);
        //滚轮的滚动监听
        wvSkin.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Reads the text at the wheel's resting position and makes it the pending
                // selection.
                String item = (String) adapter.getItemText(wheel.getCurrentItem());
                skinStr = item;
                setTextviewSize(item,adapter);
            }
        });
    }

    /**
     * 设置wheel的item字体大小
     * @param curriteItemText
     * @param adapter
     */
    public void setTextviewSize(String curriteItemText, SkinTypeAdapter adapter) {
        // Resizes only the views the adapter returns. Every view whose text equals the selected
        // text gets maxsize; all others get minsize.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String  currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(maxsize);
            } else {
                textvew.setTextSize(minsize);
            }
        }
    }

    public int getSkinItem(String skin) {
        Log.d("district=======",skin);
        int i = 0;
        int skinIndex = 0;
        int size = arrSkins.size();
        // skinIndex counts non-matches, so it ends at the match position, or at the list size when
        // nothing matches. With [A, B, C], B gives 1 and Z gives 3.
        for (i = 0; i < size; i++) {
            if (skin.equals(arrSkins.get(i))) {
                Log.d("skinIndex====","" + skinIndex);
                break;
            }
            skinIndex++;
        }
        return skinIndex;
    }

    public void initSkin(){
        // When skinArray is null the list stays empty, skinStr is left as passed, and getSkinItem
        // returns 0.
        if (Constants.skinArray != null) {
            arrSkins.clear();
            int length = Constants.skinArray.length;
            for (int i = 0; i < length; i++) {
                arrSkins.add(Constants.skinArray[i]);
            }
        }

        if (arrSkins != null && arrSkins.size() > 0) {
            // A starting value that is not in the list is replaced by the first entry. For
            // example, with [A, B] and skin Z the picker starts at A.
            if (!arrSkins.contains(skinStr)) {
                skinStr = arrSkins.get(0);
            }
        }
    }
}
