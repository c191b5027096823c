/*
 * Lets the user enter a new delivery address, posts it to the server and hands the saved record
 * back to the caller. On creation a location client starts, and its listener splits the located
 * address text into province, city and district. These fill the area label and the shared
 * strProvince, strCity and strDistrict fields, which the area dialog can overwrite. A text watcher
 * keeps phString in step with the phone box, and the save action validates phone, receiver and
 * detail address before sending them with the area fields and postcode. A success reply carrying a
 * result is returned as the "address" extra with RESULT_OK.
 */
package com.branevo.auntsay.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.bean.AddAddressGsonBean;
import com.branevo.auntsay.dialog.ChangeAddressDialog;
import com.branevo.auntsay.dialog.ProgressBarDialog;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.interfaces.Callback;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.TitleBarView;

import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity
{
    @ViewInject(R.id.add_address_titlebar)
    private TitleBarView addAddressTitlebar;
    @ViewInject(R.id.receiver_input)
    private EditText receiverInput;
    @ViewInject(R.id.phone_input)
    private EditText phoneEdit;
    @ViewInject(R.id.area_tv)
    private TextView areaTv;
    @ViewInject(R.id.receiver_address_input)
    private EditText receiverAddressInput;
    @ViewInject(R.id.postcode_input)
    private EditText postCodeInput;
    /**
     * Started in initLocation and stopped in onDestroy.
     */
    private LocationClient locationClient;
    private MyLocationListener myLocationListener;
    /**
     * Holds the last address text from a GPS or network fix; other fix types leave the earlier
     * value in place.
     */
    private String addressStr = "";
    /**
     * strProvince, strCity and strDistrict are the area values sent on save; the location listener
     * sets them, and any choice made in the area dialog replaces them.
     */
    private String strProvince = "";
    private String strCity = "";
    private String strDistrict = "";
    private ProgressBarDialog progressBarDialog;
    /**
     * receiverStr and receiverAddressStr are filled by ValidateParam from their input boxes as
     * each of their checks passes.
     */
    private String receiverStr;
    private String receiverAddressStr;
    /**
     * Copied from the phone box by the text watcher on each change, so it stays null until the box
     * is first edited.
     */
    private String phString;
    private ChangeAddressDialog areaDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_address);
        ViewUtils.inject(this);
        initView();
        initLocation();
        initListener();
    }

    private void initLocation()
    {
        locationClient = new LocationClient(this);
        locationClient.start();
        LocationClientOption locationClientOption = new LocationClientOption();
        // High-accuracy mode with bd09ll coordinates and address details, so a fix carries the
        // address text the listener parses; GPS is opened, but network results take priority.
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setAddrType("all");
        locationClientOption.setOpenGps(true);
        locationClientOption.disableCache(false);
        locationClientOption.setProdName("姨妈说");
        locationClientOption.setPriority(LocationClientOption.NetWorkFirst);
        locationClient.setLocOption(locationClientOption);
        myLocationListener = new MyLocationListener();
        locationClient.registerLocationListener(myLocationListener);
    }

    private class MyLocationListener implements BDLocationListener
    {

        @Override
        public void onReceiveLocation(BDLocation bdLocation)
        {
            // Only GPS and network fixes update addressStr; any other fix type parses the previous
            // text again.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation)
            {
                addressStr = bdLocation.getAddrStr();
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation)
            {
                addressStr = bdLocation.getAddrStr();
            }
            // getAddrStr can give null, and in that case the area fields and label stay as they
            // were.
            if (addressStr == null)
            {
                return;
            }
            Log.d("定位的当前地址================", addressStr);
            // Each part runs from the end of the one before to its own marker; a missing marker
            // leaves that part empty.
            int from = addressStr.indexOf("国")+1;
            // For 中国广东省深圳市南山区科技路, from starts at 2 and 省 is at 4, so the province is 广东省 and from
            // becomes 5; 市 at 7 gives 深圳市 and from 8; 区 at 10 gives 南山区. Without 国, from starts at
            // 0.
            strProvince = addressStr.substring(from, Math.max(from, addressStr.indexOf("省", from)+1));
            Log.d("定位当前省份=", strProvince);
            from += strProvince.length();
            strCity = addressStr.substring(from, Math.max(from, addressStr.indexOf("市", from)+1));
            Log.d("定位当前市=", strCity);
            from += strCity.length();
            strDistrict = addressStr.substring(from, Math.max(from, addressStr.indexOf("区", from)+1));
            Log.d("定位当前区=", strDistrict);
            // The label joins the three parts with 、 for display only; save sends the separate
            // fields.
            areaTv.setText(strProvince + "、" + strCity + "、" + strDistrict);
        }
    }

    private void initView()
    {
        addAddressTitlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        addAddressTitlebar.setTitleLeftIco(R.mipmap.button_back);
        addAddressTitlebar.setTitleLeftOnclickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        addAddressTitlebar.setTitleText("新增收获地址");
        addAddressTitlebar.setTitleRightText("保存");
        addAddressTitlebar.setTitleRightTextColor(getResources().getColor(R.color.red));
        addAddressTitlebar.setTitleRightOnclickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is shown before validation and is dismissed again as soon as a check
                // fails.
                progressBarDialog = new ProgressBarDialog(AddAddressActivity.this, R.style.Theme_Dialog_From_Bottom, "添加地址中...");
                progressBarDialog.show();
                if (!ValidateParam())
                {
                    progressBarDialog.dismiss();
                    return;
                }
                Params params = new Params(AddAddressActivity.this);
                params.put("user_name", receiverStr);
                params.put("phone", phString);
                params.put("province", strProvince);
                params.put("city", strCity);
                params.put("district", strDistrict);
                params.put("detail_address", receiverAddressStr);
                // The postcode is the only value read straight from its box here, and it is sent
                // without any check.
                params.put("zip_code", postCodeInput.getText().toString());
                // Each of the three callbacks below dismisses the progress dialog before it acts
                // on the reply.
                HTTP_REQUEST.ADD_ADDRESS_URL.execute(params, "", new ResponseHandler(AddAddressActivity.this)
                {
                    @Override
                    public void onRequestSuccess(JSONObject json)
                    {
                        progressBarDialog.dismiss();
                        Log.d("result", json.toString());
                        // Only a non-null result closes the screen, so a success reply without a
                        // result dismisses the dialog and leaves the user on the form with no
                        // message.
                        AddAddressGsonBean addAddressGsonBean = JsonUtils.changeGsonTOOneBean(json.toString(), AddAddressGsonBean.class);
                        if (addAddressGsonBean.result != null)
                        {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // AddressActivity reads this "address" extra for its ADD_CODE request
                            // and puts the record at the top of its list.
                            bundle.putSerializable("address", addAddressGsonBean.result);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    protected void onRequestFailure(JSONObject json)
                    {
                        // The base handler runs first; then the dialog is closed and a retry
                        // message is shown.
                        super.onRequestFailure(json);
                        progressBarDialog.dismiss();
                        ToastUtils.displayTextShort(AddAddressActivity.this, "添加失败,请重新添加");
                    }

                    @Override
                    protected void onRequestError()
                    {
                        super.onRequestError();
                        progressBarDialog.dismiss();
                        ToastUtils.displayTextShort(AddAddressActivity.this, "服务器出错,请联系管理员");
                    }
                });
            }
        });
    }

    /**
     * Checks run in a fixed order: phone present, phone in mobile format, receiver present, detail
     * address present. The first failing check shows its own toast and returns false. Because
     * phString is only set by the text watcher, an untouched phone box counts as empty.
     */
    private boolean ValidateParam()
    {
        if (!TextUtils.isEmpty(phString))
        {
            if (com.branevo.auntsay.utils.ViewUtils.isMobileNO(phString))
            {
                if (!Validators.isEmpty(receiverInput.getText().toString()))
                {
                    receiverStr = receiverInput.getText().toString();
                    if (!Validators.isEmpty(receiverAddressInput.getText().toString()))
                    {
                        receiverAddressStr = receiverAddressInput.getText().toString();
                        return true;
                    } else
                    {
                        ToastUtils.displayTextShort(this, "收货地址不能为空");
                    }
                } else
                {
                    ToastUtils.displayTextShort(this, "收货人不能为空");
                }
            } else
            {
                ToastUtils.displayTextShort(this, "手机号码格式错误,请输入正确的手机号码！");
            }
        } else
        {
            ToastUtils.displayTextShort(this, "手机号码不能为空");
        }
        return false;
    }

    private void initListener()
    {
        areaTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog opens on the current province, city and district. It reports a new
                // choice as three strings in that order, and these replace the shared fields used
                // on save.
                areaDialog = new ChangeAddressDialog(AddAddressActivity.this, strProvince, strCity, strDistrict, new Callback()
                {
                    @Override
                    public void callback(Object... params)
                    {
                        String province = (String) params[0];
                        String city = (String) params[1];
                        String district = (String) params[2];
                        strProvince = province;
                        strCity = city;
                        strDistrict = district;
                        areaTv.setText(province + "、" + city + "、" + district);
                    }
                });
                areaDialog.show();
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Reads the whole box after each edit, so phString follows the visible text rather
                // than the changed slice.
                phString = phoneEdit.getText().toString();
                Log.d("phString===", phString);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops location updates when the screen is destroyed, pairing with the start in
        // initLocation.
        locationClient.stop();
    }


}
