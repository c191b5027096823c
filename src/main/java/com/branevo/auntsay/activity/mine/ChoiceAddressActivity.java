/*
 * Lists the user's receiving addresses to pick from, under a title bar whose back icon closes the
 * screen and whose right-hand text opens AddressActivity to manage addresses. The adapter is built
 * over this activity's own list field, so the list view shows whatever that list holds.
 */
package com.branevo.auntsay.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.adapter.AddressAdapter;
import com.branevo.auntsay.entity.AddressVO;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAddressActivity extends BaseActivity {
    @ViewInject(R.id.address_titlebar)
    private TitleBarView addressTitlebar;
    @ViewInject(R.id.address_listView)
    private ListView listView;
    /**
     * Backing list handed to AddressAdapter; the list view shows its contents through the adapter.
     */
    private List<AddressVO> list = new ArrayList<>();
    private AddressAdapter mAddressAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        // All three title bar parts are shown, since this screen uses the right-hand text as well
        // as the back icon.
        addressTitlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        addressTitlebar.setTitleLeftIco( R.mipmap.button_back);
        addressTitlebar.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addressTitlebar.setTitleText("选择收获地址");
        addressTitlebar.setTitleRightText("管理");
        addressTitlebar.setTitleRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoiceAddressActivity.this,AddressActivity.class);
                // This screen is not finished here, so pressing back in the manager returns to it.
                startActivity(intent);
            }
        });

        mAddressAdapter = new AddressAdapter(this,list);
        listView.setAdapter(mAddressAdapter);
    }
}
