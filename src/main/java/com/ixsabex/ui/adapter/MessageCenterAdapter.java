/*
 * Shows message-centre rows from a list of Message objects, each row with an icon, a title, the
 * content and a count. setMessages replaces the list and notifies the view at once, and getCount,
 * getItem and getView all read that one list. Inflated rows keep their child views in a ViewHolder
 * tag, so later binds skip the lookups.
 */
package com.ixsabex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Message;
import com.ixsabex.utils.Tools;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter{

    private List<Message> mMessages;
    private LayoutInflater layoutInflater;
    private Context mContext;

    public MessageCenterAdapter(Context _context,List<Message> messages){
        mContext = _context;
        mMessages = messages;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void setMessages(List<Message> messages){
        // The list is kept by reference, not copied.
        mMessages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return mMessages != null && mMessages.size() > 0 ? mMessages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty.
        return mMessages != null && mMessages.size() > 0 ? mMessages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if(convertView == null) {
            // The row is inflated with no parent, so the root's layout params from the layout file
            // are not used.
            convertView = layoutInflater.inflate(R.layout.layout_message_center_item,null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.iv_message_icon);
            viewHolder.title = (TextView)convertView.findViewById(R.id.tv_message_title);
            viewHolder.content = (TextView)convertView.findViewById(R.id.tv_message_content);
            viewHolder.update_num = (TextView)convertView.findViewById(R.id.tv_shop_update_num);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        Message message = mMessages.get(position);

        // An empty or null picture url skips loading and puts back the layout's icon, so a
        // recycled row does not keep its previous one.
        if(!TextUtils.isEmpty(message.getPic_url())){
            ImageLoaderManager mImageLoad = ImageLoaderManager.getInstance(mContext);
            // The icon is loaded with the shop avatar display config from Tools.
            mImageLoad.doDisplay(viewHolder.icon,message.getPic_url(), Tools.getShopAvatarConfig());
        }else{
            viewHolder.icon.setImageResource(R.drawable.img_avatar);
        }

        viewHolder.title.setText(message.getTitle());
        viewHolder.content.setText(message.getContent());
        // String.valueOf turns the count into text, because setText with a plain int would read it
        // as a string resource id.
        viewHolder.update_num.setText(String.valueOf(message.getCount()));

        return convertView;
    }

    private class ViewHolder{
        ImageView icon;
        TextView  title;
        TextView  content;
        TextView  update_num;
    }
}
