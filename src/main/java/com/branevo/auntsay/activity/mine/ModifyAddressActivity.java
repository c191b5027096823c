/*
 * Edits an existing delivery address passed in under the "address" extra and reports the outcome
 * to the caller. initView fills the form from that AddressVO and copies its province, city and
 * district into strProvince, strCity and strDistrict, which the area picker dialog later replaces.
 * The title bar's right button runs ValidateParam and then sends a modify request addressed by the
 * address id. On success it returns RESULT_OK with a rebuilt AddressVO under "address". The delete
 * button sends a delete request for the same id and on success finishes with result code DELETE.
 * The onCreate order of setContentView, inject, initView and initListener is required because the
 * listeners use the views and the loaded address.
 */
package com.branevo.auntsay.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.bean.DeleteAddressGsonBean;
import com.branevo.auntsay.bean.ModifyAddressGsonBean;
import com.branevo.auntsay.dialog.ChangeAddressDialog;
import com.branevo.auntsay.entity.AddressVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.interfaces.Callback;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.TitleBarView;

import org.json.JSONObject;

public class ModifyAddressActivity extends BaseActivity {
    public static final int DEFAULT = 3;
    /**
     * Result code set after a successful delete, so the caller can tell a removed address apart
     * from an edited one, which comes back as RESULT_OK.
     */
    public static final int DELETE=4;

    @ViewInject(R.id.add_address_titlebar)
    private TitleBarView addAddressTitlebar;
    @ViewInject(R.id.receiver_input)
    private EditText receiverInput;
    @ViewInject(R.id.phone_input)
    private EditText phoneInput;
    @ViewInject(R.id.receiver_address_input)
    private EditText receiverAddressInput;
    @ViewInject(R.id.area_tv)
    private TextView areaTv;
    private ChangeAddressDialog areaDialog;
    @ViewInject(R.id.postcode_input)
    private EditText postCodeInput;
    /**
     * phString, receiverStr and receiverAddressStr are assigned only inside ValidateParam as each
     * check passes, so they hold current input only after it returns true; the modify request and
     * the returned AddressVO read them.
     */
    private String phString;
    private String receiverStr;
    private String receiverAddressStr;
    @ViewInject(R.id.delete_address_btn)
    private Button deleteAddressBtn;

    private AddressVO addressVO;
    /**
     * The area fields start empty and are overwritten in initView from the incoming address, then
     * by the area dialog callback. They are sent unchecked in the modify request and passed to the
     * dialog as its initial selection.
     */
    private String strProvince = "";
    private String strCity = "";
    private String strDistrict = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Injection must follow setContentView and come before initView, because the @ViewInject
        // fields are null until this call binds them to the inflated layout.
        ViewUtils.inject(this);
        initView();
        initListener();
    }

    private void initView() {
        addAddressTitlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        addAddressTitlebar.setTitleLeftIco(R.mipmap.button_back);
        addAddressTitlebar.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyAddressActivity.this.finish();
            }
        });
        addAddressTitlebar.setTitleText("修改收获地址");
        addAddressTitlebar.setTitleRightText("修改");
        addAddressTitlebar.setTitleRightTextColor(getResources().getColor(R.color.red));
        Intent intent = getIntent();
        // The address to edit comes from the launching intent's "address" extra; the form contents
        // and the request paths for both modify and delete depend on it.
        addressVO = (AddressVO) intent.getExtras().get("address");
        addAddressTitlebar.setTitleRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure ValidateParam has already shown a toast for the first bad field, so
                // no request is sent.
                if (!ValidateParam()) {
                    return;
                }
                Params params = new Params(ModifyAddressActivity.this);
                params.put("user_name", receiverStr);
                params.put("phone", phString);
                params.put("province", strProvince);
                params.put("city", strCity);
                params.put("district", strDistrict);
                params.put("detail_address", receiverAddressStr);
                params.put("zip_code", postCodeInput.getText().toString());
                // The address id is appended to the modify endpoint as a path suffix; an id of 12,
                // for example, gives "/12".
                HTTP_REQUEST.MODIFY_ADDRESS_URL.execute(params,"/"+addressVO.getAddressId(), new ResponseHandler(ModifyAddressActivity.this) {
                    @Override
                    public void onRequestSuccess(JSONObject response) {
                        Log.d("result", response.toString());
                        ModifyAddressGsonBean modifyAddressGsonBean = JsonUtils.changeGsonTOOneBean(response.toString(), ModifyAddressGsonBean.class);
                        // The activity returns a result only when the parsed response's result
                        // flag is true; otherwise it stays open with the form unchanged.
                        if (modifyAddressGsonBean.result) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The returned address is rebuilt from the validated fields and the
                            // zip code.
                            AddressVO addressVO = new AddressVO();
                            addressVO.setCity(strCity);
                            addressVO.setDetailAddress(receiverAddressStr);
                            addressVO.setDistrict(strDistrict);
                            addressVO.setPhone(phString);
                            addressVO.setProvince(strProvince);
                            addressVO.setUserName(receiverStr);
                            addressVO.setZipCode(postCodeInput.getText().toString());
                            addressVO.setAddressId(ModifyAddressActivity.this.addressVO.getAddressId());
                            bundle.putSerializable("address", addressVO);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }
        });
        // The layout is activity_add_address, and this screen makes its delete button visible.
        deleteAddressBtn.setVisibility(View.VISIBLE);
        receiverAddressInput.setText(addressVO.getDetailAddress());
        receiverInput.setText(addressVO.getUserName());
        // Puts the cursor at the end of the prefilled receiver name.
        receiverInput.setSelection(addressVO.getUserName().length());
        phoneInput.setText(addressVO.getPhone());
        postCodeInput.setText(addressVO.getZipCode());
        // Seeding the area fields from the loaded address means a save without opening the picker
        // sends the original province, city and district.
        strProvince=addressVO.getProvince();
        strCity=addressVO.getCity();
        strDistrict=addressVO.getDistrict();
        // The three parts are joined with "、", so province A, city B and district C display as
        // "A、B、C".
        areaTv.setText(addressVO.getProvince() + "、" + addressVO.getCity() + "、" + addressVO.getDistrict());
    }

    /**
     * Checks run in this order: phone not empty, phone format via isMobileNO, receiver not empty,
     * detailed address not empty. The first failing check shows its own toast and the method
     * returns false. The zip code and the area are not checked.
     */
    private boolean ValidateParam() {
        if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
            phString = phoneInput.getText().toString();
            if (com.branevo.auntsay.utils.ViewUtils.isMobileNO(phString)) {
                if (!Validators.isEmpty(receiverInput.getText().toString())) {
                    receiverStr = receiverInput.getText().toString();
                    if (!Validators.isEmpty(receiverAddressInput.getText().toString())) {
                        receiverAddressStr = receiverAddressInput.getText().toString();
                        return true;
                    } else {
                        ToastUtils.displayTextShort(ModifyAddressActivity.this, "收货地址不能为空");
                    }
                } else {
                    ToastUtils.displayTextShort(ModifyAddressActivity.this, "收货人不能为空");
                }
            } else {
                ToastUtils.displayTextShort(ModifyAddressActivity.this, "手机号码格式错误,请输入正确的手机号码！");
            }
        } else {
            ToastUtils.displayTextShort(ModifyAddressActivity.this, "手机号码不能为空");
        }
        return false;
    }

    private void initListener() {
        areaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and opens at the current area selection. Its
                // callback delivers province, city and district as params[0] to params[2], and
                // they replace the stored fields and the label.
                areaDialog = new ChangeAddressDialog(ModifyAddressActivity.this, strProvince, strCity, strDistrict, new Callback() {
                    @Override
                    public void callback(Object... params) {
                        String province = (String) params[0];
                        String city = (String) params[1];
                        String district = (String) params[2];
                        strProvince = province;
                        strCity = city;
                        strDistrict = district;
                        areaTv.setText(province+"、"+city+"、"+district);
                    }
                });
                areaDialog.show();
            }
        });
        deleteAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request carries only the base Params, and the address id goes in the
                // path suffix.
                Params params=new Params(ModifyAddressActivity.this);

                HTTP_REQUEST.DELETE_ADDRESS_URL.execute(params,"/"+addressVO.getAddressId(),new ResponseHandler(ModifyAddressActivity.this) {
                    @Override
                    public void onRequestSuccess(JSONObject response) {
                        Log.d("result", response.toString());
                        DeleteAddressGsonBean deleteAddressGsonBean = JsonUtils.changeGsonTOOneBean(response.toString(), DeleteAddressGsonBean.class);
                        if (deleteAddressGsonBean.result) {
                            // The DELETE code is set with no result intent, so the caller gets no
                            // address data back for a delete.
                            setResult(DELETE);
                            finish();
                        }
                    }
                });
            }
        });

    }
}
