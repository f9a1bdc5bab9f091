/*
 * Flattens shops into one grid of their items, with a sticky header over each shop's run of cells.
 * The constructor, setDatas and addDatas all pass shop lists through shopModel2GridViewModel. That
 * method turns every item into a HeaderGridViewModel carrying the item plus its shop's name, id,
 * logo and item count. getHeaderId groups positions by shop id, and getHeaderView draws that
 * shop's logo, name and count. getView draws the item cell and opens ItemActivity on click, and
 * every method indexes the same mGridViewModels list.
 */
package com.ixsabex.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.HeaderGridViewModel;
import com.ixsabex.model.Item;
import com.ixsabex.model.Shop;
import com.ixsabex.ui.ItemActivity;
import com.ixsabex.uilib.ItemNormalView;
import com.ixsabex.utils.Tools;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridHeaderGridViewAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter{

    private LayoutInflater mInflater;
    private Context mContext;
    private List<HeaderGridViewModel> mGridViewModels;

    public GridHeaderGridViewAdapter(Context _context, List<Shop> _shop){
        mContext = _context;
        mInflater = LayoutInflater.from(mContext);
        // 将传进来的shop转换成HeaderGridViewModel
        mGridViewModels = shopModel2GridViewModel(_shop);

    }

    /** 用shop的集合来重新设置datas */
    public void setDatas(List<Shop> shop){
        // The list is cleared and refilled in place rather than replaced. Unlike addDatas, this
        // method does not notify the grid.
        mGridViewModels.clear();
        mGridViewModels.addAll(shopModel2GridViewModel(shop));
    }

    /** 用shop的集合来添加datas */
    public void addDatas(List<Shop> shop){
        // New shops' cells are appended after the existing ones, and then the grid is told to
        // redraw.
        mGridViewModels.addAll(shopModel2GridViewModel(shop));
        notifyDataSetChanged();
    }

    /** 重新组织数据，把店铺下面的宝贝全部提出来 */
    private List<HeaderGridViewModel> shopModel2GridViewModel(List<Shop> shop){
        // Example: shop A with 3 items and shop B with 2 give 5 models in the order A, A, A, B, B.
        // Each A model has a new-count of 3 and each B model has 2.
        List<HeaderGridViewModel> temp = new ArrayList<HeaderGridViewModel>();
        for (Shop aShop : shop) {
            List<Item> items = aShop.getItems();
            for (Item item : items) {
                HeaderGridViewModel model = new HeaderGridViewModel();
                model.setItem(item);
                model.setShopName(aShop.getName());
                model.setShopId(aShop.getShop_id());
                model.setShopLogo(aShop.getLogo());
                model.setShopNewNum(aShop.getItems().size());
                temp.add(model);
            }
        }
        return temp;
    }


    @Override
    public long getHeaderId(int position) {

        // The sticky grid puts one header over each run of consecutive positions that share an id.
        // In the example above, positions 0-2 return A's id and positions 3-4 return B's.
        if(mGridViewModels != null && mGridViewModels.size() > 0){
            int shop_id = mGridViewModels.get(position).getShopId();
            return  shop_id != 0 ? shop_id : 0;
        }else{
            return 0;
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder mHeaderViewHolder;
        if (convertView == null) {
            mHeaderViewHolder = new HeaderViewHolder();
            // The header is inflated with the parent but not attached, so the header layout's own
            // layout params apply.
            convertView = mInflater.inflate(R.layout.view_header_gridview_head, parent, false);
            mHeaderViewHolder.mImage = (ImageView)convertView.findViewById(R.id.iv_header_gridview_head);
            mHeaderViewHolder.mShopName = (TextView)convertView.findViewById(R.id.tv_header_gridview_head);
            mHeaderViewHolder.mNewNum = (TextView)convertView.findViewById(R.id.tv_header_gridview_head_num);
            convertView.setTag(mHeaderViewHolder);
        } else {
            mHeaderViewHolder = (HeaderViewHolder) convertView.getTag();
        }


        HeaderGridViewModel mModel = mGridViewModels.get(position);

        // The logo url gets Tools.getAvatarImageUrlPostfix() appended before loading, and a null
        // logo skips loading altogether.
        if(mModel.getShopLogo() != null){
            ImageLoaderManager mImageLoad = ImageLoaderManager.getInstance(mContext);
            // 通过doDisplay方法按店铺头像配置加载图片
            mImageLoad.doDisplay(mHeaderViewHolder.mImage,mModel.getShopLogo()+ Tools.getAvatarImageUrlPostfix(),Tools.getShopAvatarConfig());
        }

        mHeaderViewHolder.mShopName.setText(mModel.getShopName());

        // Concatenating with an empty string makes a String, so setText shows the number instead
        // of reading an int as a resource id.
        mHeaderViewHolder.mNewNum.setText(""+mModel.getShopNewNum());

        return convertView;
    }

    @Override
    public int getCount() {
        return mGridViewModels != null && mGridViewModels.size() > 0 ? mGridViewModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return  mGridViewModels != null && mGridViewModels.size() > 0 ? mGridViewModels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup){

        // There is a single view type, so a recycled view here is always an ItemNormalView.
        ItemNormalView mItemView = (ItemNormalView)convertView;

        if(mItemView == null){
            mItemView = new ItemNormalView(mContext);
        }

        // The item is final so the click listener below can capture it. The listener is replaced
        // on every bind, so a recycled cell opens the item it currently shows.
        final Item item = mGridViewModels.get(position).getItem();
        mItemView.setItemImage(item.getPic_url());
        mItemView.setItemText(item.getTitle());
        mItemView.setItemPrice(""+item.getPrice());
        mItemView.setItemLikeNum(item.getFavorite_num());
        mItemView.setItemLikeGone();

        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole Item object is passed as the "item" extra.
                Intent intent = new Intent(mContext, ItemActivity.class);
                intent.putExtra("item",item);
                mContext.startActivity(intent);
            }
        });

        return mItemView;
    }

    private class HeaderViewHolder {
        ImageView mImage;
        TextView mShopName;
        TextView mNewNum;
    }

}
