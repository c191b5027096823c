/*
 * Turns a list of AddressVO objects into address_item rows showing receiver name, phone and the
 * full address. Rows are recycled by keeping an AddressViewHolder in each view's tag, so the three
 * lookups are done only when a row is first inflated.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branevo.auntsay.R;
import com.branevo.auntsay.entity.AddressVO;

import java.util.List;

/**
 * 地址列表适配器
 */
public class AddressAdapter extends BaseAdapter {
    private Context mContext;

    private List<AddressVO> list;

    public AddressAdapter(Context context, List<AddressVO> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count is taken directly from the supplied list, so changes to that list are seen
        // on the next layout pass.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        AddressViewHolder holder;
        AddressVO addressVO = list.get(position);
        // When convertView is given, its tag must be an AddressViewHolder set by this method, or
        // the cast fails.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.address_item, null);
            holder = new AddressViewHolder();
            holder.addressTv = (TextView) view.findViewById(R.id.address_tv);
            holder.receiverNameTv = (TextView) view.findViewById(R.id.receiver_name_tv);
            holder.receiverPhoneTv = (TextView) view.findViewById(R.id.receiver_phone_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AddressViewHolder) view.getTag();
        }
        holder.receiverNameTv.setText(addressVO.getUserName());
        holder.receiverPhoneTv.setText(addressVO.getPhone());
        // The four parts are joined with no separator after a fixed prefix. For example, province
        // A, city B, district C and detail D display as the prefix followed by ABCD.
        holder.addressTv.setText("收货地址：" + addressVO.getProvince() + addressVO.getCity() + addressVO.getDistrict() + addressVO.getDetailAddress());
        return view;
    }

    class AddressViewHolder {
        //收货人姓名
        private TextView receiverNameTv;
        //收货地址电话
        private TextView receiverPhoneTv;
        //收货地址
        private TextView addressTv;
    }
}
