/*
 * Loads the user's saved delivery addresses from the server and lists them, with loading, empty
 * and error views for the request states. The boolean "flag" extra picks the mode: when true, a
 * tapped address is returned to the caller with RESULT_OK; otherwise it opens
 * ModifyAddressActivity for editing. Adding goes through AddAddressActivity. Results from both
 * child screens are applied to the shared list in onActivityResult, using the pos remembered at
 * the tap, and the adapter is refreshed instead of reloading from the server.
 */
package com.branevo.auntsay.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.adapter.AddressAdapter;
import com.branevo.auntsay.bean.AddressGsonBean;
import com.branevo.auntsay.entity.AddressVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 地址管理
 */
public class AddressActivity extends BaseActivity
{
    @ViewInject(R.id.address_loading_view)
    private View loadingView;
    @ViewInject(R.id.address_empty_view)
    private View emptyView;
    @ViewInject(R.id.address_error_view)
    private View errorView;
    @ViewInject(R.id.address_listView)
    private ListView listView;
    @ViewInject(R.id.address_titlebar)
    private TitleBarView addressTitlebar;
    /**
     * Created only when the first load succeeds, so it is null before that.
     */
    private AddressAdapter mAddressAdapter;
    /**
     * Backs the adapter. It is replaced by the server list when that list is not empty, and
     * onActivityResult edits it in place.
     */
    private List<AddressVO> list = new ArrayList<>();
    /**
     * Request codes that tell onActivityResult whether a result came from the edit screen or the
     * add screen.
     */
    private final static int MODIFY_CODE = 1;
    private final static int ADD_CODE = 2;
    /**
     * Index of the address last opened for editing, used to replace or remove that entry when the
     * edit screen returns.
     */
    private int pos;
    /**
     * True when the screen is opened to pick an address rather than manage them; read from the
     * "flag" extra.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView()
    {
        flag = getIntent().getBooleanExtra("flag", false);

        addressTitlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        addressTitlebar.setTitleLeftIco(R.mipmap.button_back);
        addressTitlebar.setTitleLeftOnclickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        if (flag)
        {
            addressTitlebar.setTitleText("选择收获地址");
        } else
        {
            addressTitlebar.setTitleText("管理收获地址");
        }
        addressTitlebar.setTitleRightText("添加");
        addressTitlebar.setTitleRightOnclickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Adding is refused once the list holds 10 entries; a list of 9 still opens the
                // add screen.
                if (list.size() >= 10)
                {
                    ToastUtils.displayTextShort(AddressActivity.this, "最多添加10个地址,请删除后添加");
                } else
                {
                    Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                    startActivityForResult(intent, ADD_CODE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning child screen clears the loading and empty views, so an address added from
        // the empty state appears in the list.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // Each branch also checks resultCode, so data is only read when a child set RESULT_OK; a
        // cancelled child leaves the list unchanged.
        if (requestCode == MODIFY_CODE && resultCode == RESULT_OK)
        {
            AddressVO addressVO = (AddressVO) data.getExtras().get("address");
            // Removing and then inserting at pos puts the edited entry back in its old place.
            list.remove(pos);
            list.add(pos, addressVO);
        }
        // This result code from the edit screen drops the entry at pos from the list.
        if (requestCode == MODIFY_CODE && resultCode == ModifyAddressActivity.DELETE)
        {
            list.remove(pos);
        }
        if (requestCode == ADD_CODE && resultCode == RESULT_OK)
        {
            AddressVO addressVO = (AddressVO) data.getExtras().get("address");
            // New addresses go first: with entries A and B, adding C gives C, A, B.
            list.add(0, addressVO);
        }
        // There is no adapter yet while the first load has not succeeded.
        if (mAddressAdapter != null)
        {
            mAddressAdapter.notifyDataSetChanged();
        }
    }

    private void initData()
    {
        Params params = new Params(this);
        HTTP_REQUEST.GET_ADDRESS_URL.execute(params, "", new ResponseHandler(this)
        {
            @Override
            public void onRequestSuccess(JSONObject json)
            {
                loadingView.setVisibility(View.GONE);
                Log.d("result", json.toString());
                AddressGsonBean addressGsonBean = JsonUtils.changeGsonTOOneBean(json.toString(), AddressGsonBean.class);
                // An empty result still gets an adapter over the current empty list, so later
                // additions through onActivityResult have something to refresh.
                if (Validators.isEmpty(addressGsonBean.result))
                {
                    emptyView.setVisibility(View.VISIBLE);
                    mAddressAdapter = new AddressAdapter(AddressActivity.this, list);
                    listView.setAdapter(mAddressAdapter);
                    Button button = (Button) emptyView.findViewById(R.id.no_address_btn);
                    button.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                            startActivityForResult(intent, ADD_CODE);
                        }
                    });
                } else
                {
                    // The server list replaces the field, so the item listener and
                    // onActivityResult work on the same list the adapter was built from.
                    list = addressGsonBean.result;
                    mAddressAdapter = new AddressAdapter(AddressActivity.this, list);
                    listView.setAdapter(mAddressAdapter);
                }
                    // The listener is set in both branches, and position indexes list directly.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            // In picking mode, the tapped address is returned under "address" and
                            // this screen closes.
                            if (flag)
                            {
                                Intent intent = new Intent();
                                AddressVO addressVO = list.get(position);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("address", addressVO);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else
                            {
                                Intent intent = new Intent(AddressActivity.this, ModifyAddressActivity.class);
                                AddressVO addressVO = list.get(position);
                                // pos is stored before the edit screen starts so that
                                // onActivityResult knows which entry to change.
                                pos = position;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("address", addressVO);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, MODIFY_CODE);
                            }
                        }
                    });
            }

            @Override
            protected void onRequestFailure(JSONObject json)
            {
                super.onRequestFailure(json);
                // A failed reply shows the empty view. Tapping it hides the view, shows loading
                // and calls initData again with a fresh handler.
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        emptyView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        initData();
                    }
                });
            }

            @Override
            protected void onRequestError()
            {
                super.onRequestError();
                // On a request error, the error view offers the same tap-to-retry path.
                errorView.setVisibility(View.VISIBLE);
                errorView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        errorView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        initData();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
