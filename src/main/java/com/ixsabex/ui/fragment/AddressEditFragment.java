/*
 * Edits or adds a delivery address. It reads an optional AddressBook and a mode from the fragment
 * arguments, fills the form, and lets the user pick province, city and district in a picker
 * dialog. On save it validates the form, stores the name, phone and full address in
 * SystemConfigManager, and sends an add, edit or set-default request. Results come back through
 * the requestor listener callbacks, each of which shows a toast and pops the back stack.
 * mProvince, mCity and mDistrict are shared by initViews, the picker callback and both save paths,
 * and all three must be non-null before any request is sent.
 */
package com.ixsabex.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;
import com.ixsabex.model.AddressBook;
import com.ixsabex.model.ChinaArea;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IAddressBookRequestor;
import com.ixsabex.uilib.ChinaAreaPickerDialog;
import com.umeng.analytics.MobclickAgent;

public class AddressEditFragment extends LazyFragment implements IAddressBookRequestor.onAddressBookAddListener, IAddressBookRequestor.onAddressBookEditListener,IAddressBookRequestor.onAddressBookSetDefaultListener {
    private static final String TAG = AddressEditFragment.class.getSimpleName();

    /**
     * Mode values compared against mType; TYPE_ADD sends an add request on save, while the other
     * two send a set-default request and differ only in the button label.
     */
    public static int TYPE_MODIFY = 0;
    public static int TYPE_ADD = 1;
    public static  int TYPE_SELECT=2;

    @Bind(R.id.et_name)
    EditText mName;

    @Bind(R.id.et_phone)
    EditText mPhone;

    @Bind(R.id.et_post_code)
    EditText mPostCode;

    @Bind(R.id.et_detail_address)
    EditText mDetailAddress;

    @Bind(R.id.tv_save_address)
    TextView mSaveButton;

    @Bind(R.id.tv_province_city)
    TextView mProvinceCity;

    private ChinaAreaPickerDialog chinaAreaPickerDialog;

    /**
     * Chosen area for each level, holding both name and area id; each stays null until initViews
     * copies it from the address or the picker confirms one.
     */
    private ChinaArea mProvince;
    private ChinaArea mCity;
    private ChinaArea mDistrict;


    /**
     * Read with getInt, which returns 0 when the "type" key is absent, so a missing type behaves
     * as TYPE_MODIFY.
     */
    private int mType;
    private AddressBook mAddressBook;

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart("AddressEditFragment"); //统计页面

    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("AddressEditFragment"); //统计页面
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_address_edit_layout);
        ButterKnife.bind(this, getContentView());
        // The fragment must be created with arguments; the address entry is optional, and without
        // it mAddressBook stays null and no field is prefilled.
        if (getArguments().get("AddressBook") != null) {
            mAddressBook = (AddressBook) getArguments().get("AddressBook");
        }
        mType = getArguments().getInt("type");
        initViews();

    }

    private void initViews() {

        // Add mode only sets the label and leaves the form empty; the other modes prefill from
        // mAddressBook when it is present.
        if (mType == TYPE_ADD){
            mSaveButton.setText("保存");
        }else{
            if(mType == TYPE_SELECT){
                mSaveButton.setText("配送到这个地址");
            }else{
                mSaveButton.setText("设置成默认收货地址");
            }
            if (mAddressBook != null) {
                // Config receives the loaded address's phone, receiver and full address as soon as
                // the form opens, before any save.
                SystemConfigManager config = SystemConfigManager.getInstance(getActivity());
                config.setPhone(mAddressBook.getPhone());
                config.setUserRealName(mAddressBook.getReceiver());
                // The parts are joined with no separator, e.g. province "A", city "B", district
                // "C", street "D" gives "ABCD".
                config.setDetailAddress(mAddressBook.getProvince() + mAddressBook.getCity() + mAddressBook.getDistrict() + mAddressBook.getStreet());

                mName.setText(mAddressBook.getReceiver()); // 收货人
                mPhone.setText(mAddressBook.getPhone()); // 手机号码
                mPostCode.setText(mAddressBook.getPost_code());
                mDetailAddress.setText(mAddressBook.getStreet()); // 详细地址
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(mAddressBook.getProvince()).append(mAddressBook.getCity()).append(mAddressBook.getDistrict());
                mProvinceCity.setText(stringBuffer.toString()); // 省市区

                // The null checks keep any area already set, for example by the picker, if
                // initViews runs again on the same instance.
                if (mProvince == null) {
                    mProvince = new ChinaArea();
                    mProvince.setName(mAddressBook.getProvince());
                    mProvince.setArea_id(mAddressBook.getProvince_id());
                }

                if (mCity == null) {
                    mCity = new ChinaArea();
                    mCity.setName(mAddressBook.getCity());
                    mCity.setArea_id(mAddressBook.getCity_id());
                }

                if (mDistrict == null) {
                    mDistrict = new ChinaArea();
                    mDistrict.setName(mAddressBook.getDistrict());
                    mDistrict.setArea_id(mAddressBook.getDistrict_id());
                }
            }
        }
    }

    @OnClick(R.id.ll_address_province)
    public void onProvinceClick() {
        // Each click builds a new dialog. Its listener replaces all three areas with whatever the
        // picker returns, nulls included, but updates the label only when all three are set. A
        // partial pick therefore leaves the old text shown, while the save checks reject the null
        // area.
        chinaAreaPickerDialog = new ChinaAreaPickerDialog(getActivity(), R.style.NoTitle_Dialog);
        chinaAreaPickerDialog.setOnAreaPickerConfirmListener(new ChinaAreaPickerDialog.OnAreaPickerConfirmListener() {
            @Override
            public void onAreaPickerConfirm(ChinaArea province, ChinaArea city, ChinaArea district) {
                mProvince = province;
                mCity = city;
                mDistrict = district;
                if (mProvince != null && mCity != null && mDistrict != null) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(mProvince.getName()).append(mCity.getName()).append(mDistrict.getName());
                    mProvinceCity.setText(stringBuffer.toString());
                }
            }
        });
        chinaAreaPickerDialog.show();
    }

    /**
     * Runs the same checks and config writes as onSaveClick, then sends an edit request with every
     * field and area id for mAddressBook's address_id, which must be non-null; the result arrives
     * in onAddressBookEdit or onFailure.
     */
    public void onTitleOKClick() {
        String name = mName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String postcode = mPostCode.getText().toString().trim();
        String detailaddress = mDetailAddress.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getActivity(), "请输入名字", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), "请输入号码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(postcode)) {
            Toast.makeText(getActivity(), "请输入邮政编码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(detailaddress)) {
            Toast.makeText(getActivity(), "请输入详细地址", Toast.LENGTH_SHORT).show();
        } else if (mProvince == null || mCity == null || mDistrict == null) {
            Toast.makeText(getActivity(), "请选择省市区", Toast.LENGTH_SHORT).show();
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(mProvince.getName()).append(mCity.getName()).append(mDistrict.getName()).append(detailaddress);
            getSystemConfig().setDetailAddress(stringBuffer.toString());
            getSystemConfig().setUserRealName(name);
            getSystemConfig().setPhone(phone);
           getApiManager().getAddressBookRequestor().addressBookEdit(getSystemConfig().getUserToken(), mAddressBook.getAddress_id(), name, phone, mProvince.getName(), mCity.getName(), mDistrict.getName(), detailaddress, mProvince.getArea_id(), mCity.getArea_id(), mDistrict.getArea_id(), postcode, this, TAG);
        }
    }

    @OnClick(R.id.tv_save_address)
    public void onSaveClick() {
        String name = mName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String postcode = mPostCode.getText().toString().trim();
        String detailaddress = mDetailAddress.getText().toString().trim();
        // The checks run in order and stop at the first failure with one prompt toast: name,
        // phone, postcode, detail address, then the three areas. Values are trimmed first, so
        // input of only spaces counts as empty.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getActivity(), "请输入名字", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), "请输入号码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(postcode)) {
            Toast.makeText(getActivity(), "请输入邮政编码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(detailaddress)) {
            Toast.makeText(getActivity(), "请输入详细地址", Toast.LENGTH_SHORT).show();
        } else if (mProvince == null || mCity == null || mDistrict == null) {
            Toast.makeText(getActivity(), "请选择省市区", Toast.LENGTH_SHORT).show();
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(mProvince.getName()).append(mCity.getName()).append(mDistrict.getName()).append(detailaddress);
            // Config is written before the request goes out, so it holds the new values even if
            // the request later fails.
            getSystemConfig().setDetailAddress(stringBuffer.toString());
            getSystemConfig().setUserRealName(name);
            getSystemConfig().setPhone(phone);
            // Only add mode sends the form values; the other modes send just the loaded address's
            // id to set-default, which requires mAddressBook to be non-null.
            if (mType == TYPE_ADD) {
                String auth_token = getSystemConfig().getUserToken();
                getApiManager().getAddressBookRequestor().addressBookAdd(auth_token, name, phone, mProvince.getName(), mCity.getName(), mDistrict.getName(), detailaddress, mProvince.getArea_id(), mCity.getArea_id(), mDistrict.getArea_id(), postcode, this, TAG);
            } else {
                getApiManager().getAddressBookRequestor().addressBookSetDefault(getSystemConfig().getUserToken(),mAddressBook.getAddress_id(),this,TAG);
            }
        }
    }

    @OnClick(R.id.ll_receiver)
    public void onReceiverEditClick(){
        requestFocus(mName);
    }

    @OnClick(R.id.ll_phone_num)
    public void onPhoneEditClick(){
        requestFocus(mPhone);
    }

    @OnClick(R.id.ll_post_code)
    public void onPostEditClick(){
        requestFocus(mPostCode);
    }

    @OnClick(R.id.ll_detail_address)
    public void onDetailAddressEditClick(){
        requestFocus(mDetailAddress);
    }

    /**
     * Both focusable flags are set before requesting focus, so the request can take effect even if
     * the field was non-focusable; the input method manager is then asked to show the keyboard for
     * this field.
     */
    private void requestFocus(EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager manager = ((InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        // Shown for the focused field, also when the keyboard is already open for another one.
        manager.showSoftInput(editText, 0);
    }

    /**
     * The returned address is not used; the fragment confirms with a toast and returns to the
     * previous screen.
     */
    @Override
    public void onAddressBookAdd(AddressBook address) {
        Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
        getFragmentManager().popBackStack();
    }

    @Override
    public void onSuccess() {
        Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
        getFragmentManager().popBackStack();
    }

    @Override
    public void onFailure(int code, String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        getFragmentManager().popBackStack();
    }

    @Override
    public void onAddressBookEdit(AddressBook address) {
        Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
        getFragmentManager().popBackStack();

    }
}
