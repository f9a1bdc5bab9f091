/*
 * Lets the user pick a province, city and district from three wheels, filled level by level from
 * the area list request. onCreate starts the chain with parent id 0. Each level that is filled
 * resets its selection to the first entry and asks for that entry's children. Finishing a scroll
 * on the province or city wheel asks for the children of the newly chosen entry. mCurrentType
 * tells onChinaAreaList which level a reply belongs to, and loadAreaFromServer pins it for each
 * request. Confirm passes the selected entries to the listener and dismisses the dialog.
 */
package com.ixsabex.uilib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kankan.wheel.widget.OnWheelScrollListener;
import com.kankan.wheel.widget.WheelView;
import com.kankan.wheel.widget.adapters.ArrayWheelAdapter;
import com.ixsabex.R;
import com.ixsabex.model.ChinaArea;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.net.IChinaAreaRequestor;
import com.ixsabex.ui.UserAddressActivity;

import java.util.List;

/**
 * Three cascading wheels (province, city, district). Each server reply fills the wheel named by
 * mCurrentType when its request was sent, then requests the next level for its first item.
 */
public class ChinaAreaPickerDialog extends Dialog implements OnWheelScrollListener, IChinaAreaRequestor.onChinaAreaListListener {

    private static final String TAG =  UserAddressActivity.class.getSimpleName();

    /**
     * Levels are numbered from the top down, so the <= tests in onChinaAreaList match the current
     * level and every level below it.
     */
    private static final int TYPE_WHEEL_PROVINCE = 1;
    private static final int TYPE_WHEEL_CITY = 2;
    private static final int TYPE_WHEEL_DISTRICT = 3;
    /**
     * Level that the next reply to onChinaAreaList fills; it is set before each request and
     * restored from that request's own copy when its reply arrives.
     */
    private int mCurrentType = TYPE_WHEEL_PROVINCE;

    private List<ChinaArea> mProvinceModelData;
    private List<ChinaArea> mCityModelData;
    private List<ChinaArea> mDistrictModelData;
    /**
     * Name arrays run parallel to the model lists: index i on a wheel is item i of the same
     * level's model list.
     */
    private String[] mProvinceNameData;
    private String[] mCityNameData;
    private String[] mDistrictNameData;

    private ArrayWheelAdapter<String> mProvinceAdapter;
    private ArrayWheelAdapter<String> mCityAdapter;
    private ArrayWheelAdapter<String> mDistrictAdapter;

    /**
     * Selected index for each level, used to pick from the model lists on confirm; it is reset to
     * 0 whenever that level is refilled.
     */
    private int mProvinceCurrentPosition=0;
    private int mCityCurrentPosition=0;
    private int mDistrictCurrentPosition=0;

    private Context mContext;

    @Bind(R.id.wheel_provice) WheelView mWheelProvince;
    @Bind(R.id.wheel_city) WheelView mWheelCity;
    @Bind(R.id.wheel_district) WheelView mWheelDistrict;

    private OnAreaPickerConfirmListener onAreaPickerConfirmListener;

    public ChinaAreaPickerDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ChinaAreaPickerDialog(Context context, int theme){
        super(context,theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_china_area_picker);
        // Binding must come before initWheels, which uses the bound wheel fields.
        ButterKnife.bind(this);

        initWheels();
        // Parent id 0 is sent while mCurrentType is still the province level, so this reply fills
        // the province wheel.
        loadAreaFromServer(0);
    }

    private void initWheels(){
        mWheelProvince.addScrollingListener(this);
        mWheelCity.addScrollingListener(this);
        mWheelDistrict.addScrollingListener(this);
    }

    private void loadAreaFromServer(int parent_id){
        // The reply fills the wheel of the level asked for here, even if another wheel was
        // scrolled while it was pending.
        final int type = mCurrentType;
        ApiManager.getInstance(mContext).getChinaAreaRequestor().chinaAreaList(parent_id, new IChinaAreaRequestor.onChinaAreaListListener() {
            @Override
            public void onChinaAreaList(List<ChinaArea> chinaAreas) {
                // Example: a city request is sent, then the city wheel is scrolled and a district
                // request follows. When the city reply arrives, this line restores the city level,
                // so the reply fills the city wheel and not the district wheel.
                mCurrentType = type;
                ChinaAreaPickerDialog.this.onChinaAreaList(chinaAreas);
            }

            @Override
            public void onSuccess() {
                ChinaAreaPickerDialog.this.onSuccess();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ChinaAreaPickerDialog.this.onFailure(errCode, errMsg);
            }
        }, TAG);
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick(){
        dismiss();
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClick(){
        // With no listener set, confirm only dismisses.
        if(onAreaPickerConfirmListener != null){
            ChinaArea province = null;
            ChinaArea city = null;
            ChinaArea district = null;

            // A level with no list, because it was cleared by an empty reply or not yet loaded, is
            // passed on as null.
            if(mProvinceModelData != null)
                province = mProvinceModelData.get(mProvinceCurrentPosition);

            if(mCityModelData != null)
                city = mCityModelData.get(mCityCurrentPosition);

            if(mDistrictModelData != null)
                district = mDistrictModelData.get(mDistrictCurrentPosition);

            onAreaPickerConfirmListener.onAreaPickerConfirm(province, city, district);
        }

        dismiss();
    }

    @Override
    public void onChinaAreaList(List<ChinaArea> chinaAreaList) {
        // An empty or null reply clears the wheel and model list of the current level and of the
        // levels below it, so confirm returns null for them rather than an entry from before.
        if(chinaAreaList == null || chinaAreaList.size() == 0){
            // Example: an empty reply at the city level (2) skips the province block and clears
            // the city and district wheels, leaving the provinces as they were.
            if(mCurrentType <= TYPE_WHEEL_PROVINCE) {
                mWheelProvince.setViewAdapter(null);
                mProvinceModelData = null;
            }
            if(mCurrentType <= TYPE_WHEEL_CITY) {
                mWheelCity.setViewAdapter(null);
                mCityModelData = null;
            }
            if(mCurrentType <= TYPE_WHEEL_DISTRICT) {
                mWheelDistrict.setViewAdapter(null);
                mDistrictModelData = null;
            }

            // Returning here ends the chain, so nothing is requested for the levels below.
            return;
        }


        if(mCurrentType == TYPE_WHEEL_PROVINCE) {
            mProvinceModelData = chinaAreaList;
            mProvinceNameData = new String[chinaAreaList.size()];
            for(int i = 0; i< chinaAreaList.size(); i++){
                mProvinceNameData[i]= chinaAreaList.get(i).getName();
            }

            mProvinceAdapter = new ArrayWheelAdapter<String>(mContext, mProvinceNameData);
            mWheelProvince.setViewAdapter(mProvinceAdapter);
            mWheelProvince.setCurrentItem(0);

            // The level is advanced before the request because loadAreaFromServer copies
            // mCurrentType at the moment it sends.
            mCurrentType = TYPE_WHEEL_CITY;
            mProvinceCurrentPosition=0;
            // The children of the first province are loaded because the wheel was just set to item
            // 0.
            loadAreaFromServer(mProvinceModelData.get(0).getArea_id());

        }else if(mCurrentType == TYPE_WHEEL_CITY){
            mCityModelData = chinaAreaList;
            mCityNameData = new String[chinaAreaList.size()];
            for(int i = 0; i< chinaAreaList.size(); i++){
                mCityNameData[i]= chinaAreaList.get(i).getName();
            }
            mCityAdapter = new ArrayWheelAdapter<String>(mContext, mCityNameData);
            mWheelCity.setViewAdapter(mCityAdapter);
            mWheelCity.setCurrentItem(0);

            mCurrentType = TYPE_WHEEL_DISTRICT;
            mCityCurrentPosition=0;
            loadAreaFromServer(mCityModelData.get(0).getArea_id());
        }else if(mCurrentType == TYPE_WHEEL_DISTRICT){
            mDistrictModelData = chinaAreaList;
            mDistrictNameData = new String[chinaAreaList.size()];
            for(int i = 0; i< chinaAreaList.size(); i++){
                mDistrictNameData[i]= chinaAreaList.get(i).getName();
            }
            mDistrictAdapter = new ArrayWheelAdapter<String>(mContext, mDistrictNameData);
            mWheelDistrict.setViewAdapter(mDistrictAdapter);
            mWheelDistrict.setCurrentItem(0);

            // The district level is the last one, so no further request follows.
            mDistrictCurrentPosition=0;
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int errCode, String errMsg) {

    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        if(wheel == mWheelProvince){
             // The chosen index is kept so that confirm and the next request use the same entry.
             mProvinceCurrentPosition = mWheelProvince.getCurrentItem();
            // Type is set before the request so the reply fills the right wheel; each reply
            // lands on the type its request was sent for.
            mCurrentType = TYPE_WHEEL_CITY;
            loadAreaFromServer(mProvinceModelData.get(mProvinceCurrentPosition).getArea_id());
        }else if(wheel == mWheelCity){
             mCityCurrentPosition = mWheelCity.getCurrentItem();
            mCurrentType = TYPE_WHEEL_DISTRICT;
            loadAreaFromServer(mCityModelData.get(mCityCurrentPosition).getArea_id());
        }else if(wheel == mWheelDistrict){
            // Districts have no lower level, so only the index is recorded.
            mDistrictCurrentPosition = mWheelDistrict.getCurrentItem();

        }
    }

    public void setOnAreaPickerConfirmListener(OnAreaPickerConfirmListener listener){
        this.onAreaPickerConfirmListener = listener;
    }
    /**
     * Receives the chosen entry of each level; any of them may be null when that level has no
     * list.
     */
    public interface  OnAreaPickerConfirmListener{
        public void onAreaPickerConfirm(ChinaArea province, ChinaArea city, ChinaArea district);
    }

}
