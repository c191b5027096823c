/*
 * Shows a bottom-anchored, full-width dialog that lists the answers to one skin-test question and
 * records the one the user picks. Tapping the first row opens TestActivity instead of recording an
 * answer. Any other row writes its text into the caller's FontTextView and stores a derived skin
 * code in the shared Constants.skinMap under key type-1. Once that map holds four entries, the
 * codes are joined and posted to the server, and the dialog dismisses itself after every tap.
 */
package com.branevo.auntsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.home.TestActivity;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.view.FontTextView;

import java.util.List;

import org.json.JSONObject;

public class SkinTestDialog extends Dialog {

    private List<String> stringList;
    private Context context;

    private int type;
    /**
     * Kept as a field, so if type is not 1 to 4 the switch leaves the code from this dialog's
     * previous pick, or 0 before any pick.
     */
    private int skinCode=0;

    private FontTextView textView;

    public SkinTestDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SkinTestDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    /**
     * Only this constructor supplies the list, question type and target view that the click
     * handler reads; the other two leave them unset.
     */
    public SkinTestDialog(Context context, int theme, List<String> stringList, int type, FontTextView textView) {
        super(context, theme);
        this.context = context;
        this.stringList = stringList;
        this.type = type;
        this.textView = textView;
        init();
    }

    private void init() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.items_popwindows);
        initView();
        initValues();
    }

    private void initView() {
        ListView listView = (ListView) findViewById(R.id.pop_layout_listview);
        listView.setAdapter(new ArrayAdapter(context, R.layout.test_item, R.id.test_item_tv, stringList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 opens the test screen with this dialog's question type and a fixed
                // testType of 1, and records nothing.
                if (position == 0) {
                    Intent intent = new Intent(context, TestActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("testType", 1);
                    context.startActivity(intent);

                } else {
                    textView.setText(stringList.get(position));

                    // each test type maps its answers to its own range of skin codes
                    switch (type) {
                        // For example, question 2 with row 1 gives 1 + 4 = 5, and question 4 with
                        // row 1 gives 1 + 10 = 11.
                        case 1:
                            skinCode=position;
                            break;
                        case 2:
                            skinCode=position+4;
                            break;
                        case 3:
                            skinCode=position+8;
                            break;
                        case 4:
                            skinCode=position+10;
                            break;
                    }

                    // Keys 0 to 3 match question types 1 to 4, so answering a question again
                    // overwrites its earlier code instead of adding an entry.
                    Constants.skinMap.put(type-1,skinCode);
                    // Nothing here clears the map, so once all four questions are answered, every
                    // later pick submits the full set again.
                    if (Constants.skinMap.size()==4){
                        commitResult();
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * Reads keys 0 to 3 in order into a comma-separated string. The i==2 step appends both the
     * third and fourth codes, so i==3 adds nothing; for example, codes 1, 5, 9 and 11 give
     * "1,5,9,11". The string is sent as "skinType", and the three handler overrides only call
     * their superclass.
     */
    private void commitResult() {
        String skinType = "";
        for (int i = 0; i < Constants.skinMap.size(); i++) {
            if (i<2){
                skinType = skinType + String.valueOf(Constants.skinMap.get(i)) + ",";
            }else if (i==2){
                skinType = skinType + String.valueOf(Constants.skinMap.get(i)) + ",";
                skinType = skinType + String.valueOf( Constants.skinMap.get(i+1));
            }
        }

        Params params = new Params(context);
        params.put("skinType",skinType.toString());
        HTTP_REQUEST.COMMIT_SKIN_TEST_RESULT.execute(params, "", new ResponseHandler(context) {
            @Override
            protected void onRequestError() {
                super.onRequestError();
            }

            @Override
            protected void onRequestFailure(JSONObject object) {
                super.onRequestFailure(object);
            }

            @Override
            public void onRequestSuccess(JSONObject object) {
                super.onRequestSuccess(object);
            }
        });
    }

    private void initValues() {
        Window window = this.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Full screen width with bottom gravity makes the list appear as a sheet along the bottom
        // edge.
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

}
