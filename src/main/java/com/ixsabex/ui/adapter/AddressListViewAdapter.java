/*
 * Binds AddressBook entries to list rows, each showing the receiver, the phone, a one-line address
 * and a marker for the default entry. getCount and getItem read the same list that getView
 * indexes. Each inflated row keeps its child views in a ViewHolder in its tag, so a recycled row
 * skips the findViewById lookups.
 */
package com.ixsabex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsabex.R;
import com.ixsabex.model.AddressBook;

import java.util.List;

public class AddressListViewAdapter extends BaseAdapter {

    private List<AddressBook> mAddresses;
    private LayoutInflater layoutInflater;
    private Context mContext;

    public AddressListViewAdapter(Context _context,List<AddressBook> addressBooks){
        mAddresses = addressBooks;
        mContext = _context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only the reference is replaced, and the list view is not notified here, so the caller has to
     * trigger the redraw.
     */
    public void setAddresses(List<AddressBook> addresses){
        mAddresses = addresses;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, the same as an empty one.
        return mAddresses != null && mAddresses.size() > 0 ? mAddresses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mAddresses != null && mAddresses.size() > 0 ? mAddresses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(convertView == null) {
            // The row is inflated with no parent, so the root layout params from the item layout
            // are not applied.
            convertView = layoutInflater.inflate(R.layout.layout_address_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView)convertView.findViewById(R.id.tv_address_name);
            viewHolder.phone = (TextView)convertView.findViewById(R.id.tv_address_phone);
            viewHolder.address = (TextView)convertView.findViewById(R.id.tv_address);
            viewHolder.isDefault = (ImageView)convertView.findViewById(R.id.iv_default);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }


        AddressBook addressBook = mAddresses.get(position);
        viewHolder.name.setText(addressBook.getReceiver());
        viewHolder.phone.setText(addressBook.getPhone());

        StringBuffer addresString = new StringBuffer();
        // Joins the four parts with single spaces: province P, city C, district D and street S
        // give "P C D S". A null part is appended as the text null.
        addresString.append(addressBook.getProvince()).append(" ")
                    .append(addressBook.getCity()).append(" ")
                    .append(addressBook.getDistrict()).append(" ")
                    .append(addressBook.getStreet());

        viewHolder.address.setText(addresString.toString());

        // Only the value 1 shows the default marker. Both branches set the visibility because a
        // recycled row may still carry the previous entry's state.
        if(addressBook.getIs_default() == 1){
            viewHolder.isDefault.setVisibility(View.VISIBLE);
        }else{
            viewHolder.isDefault.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder{
        TextView name;
        TextView phone;
        TextView address;
        ImageView isDefault;
    }

}
