/*
 * Shows the first 20 addresses in a list and swaps the list for an AddressEditFragment when a row
 * or the add action is tapped. showEditFragment puts the fragment on the back stack, hides the
 * list and turns the title action into OK. onBackStackChanged undoes all of this once the stack is
 * empty and reloads the list, so changes made in the fragment show up. mEditFragment is non-null
 * exactly while the fragment is open, and onClick uses it to send the title tap either to the
 * fragment's OK or to a new address.
 */
package com.ixsabex.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsabex.R;
import com.ixsabex.model.AddressBook;
import com.ixsabex.services.net.IAddressBookRequestor;
import com.ixsabex.ui.adapter.AddressListViewAdapter;
import com.ixsabex.ui.fragment.AddressEditFragment;

import java.util.List;

/**
 * The user's address book. A row opens it in AddressEditFragment (to set it as default, edit it
 * through the title's OK, or with SELECT_ADDRESS pick it for a welfare order); the title's add
 * opens an empty one. The list reloads each time the fragment closes.
 */
public class UserAddressActivity extends BaseFragmentActivity implements IAddressBookRequestor.onUserAddressBookListener,
        AdapterView.OnItemClickListener, View.OnClickListener, FragmentManager.OnBackStackChangedListener {

    private static final String TAG = UserAddressActivity.class.getSimpleName();

    private AddressListViewAdapter mAdapter;
    private ListView mListView;
    private TextView mTitleAction;
    private AddressEditFragment mEditFragment;
    /**
     * True when the starter asked to pick an address; rows then open in select mode instead of
     * modify mode.
     */
    private boolean mSelectAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);
        mSelectAddress = getIntent().getBooleanExtra("SELECT_ADDRESS", false);
        findViewById(R.id.iv_icon_back).setOnClickListener(this);
        mTitleAction = (TextView) findViewById(R.id.iv_icon_ok);
        mTitleAction.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.lv_address);
        mAdapter = new AddressListViewAdapter(this, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        loadAddressBook();
    }

    private void loadAddressBook() {
        // Page 0 with size 20, so addresses past the twentieth are not listed.
        getApiManager().getAddressBookRequestor().userAddressBook(getUserToken(), 0, 20, this, TAG);
    }

    private void showEditFragment(int type, AddressBook addressBook) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("AddressBook", addressBook);
        mEditFragment = new AddressEditFragment();
        mEditFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_address_edit, mEditFragment).addToBackStack(null).commit();
        mListView.setVisibility(View.GONE);
        // OK edits the opened address; a new one has its own save button
        mTitleAction.setText(R.string.address_ok);
        // Null comes only from the add action, so the OK action is hidden exactly for TYPE_ADD.
        mTitleAction.setVisibility(addressBook == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackStackChanged() {
        // This also runs when an entry is added; only an empty stack means the edit fragment has
        // closed.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            mEditFragment = null;
            mListView.setVisibility(View.VISIBLE);
            mTitleAction.setText(R.string.address_add);
            mTitleAction.setVisibility(View.VISIBLE);
            loadAddressBook();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_icon_back) {
            // onBackPressed pops the edit fragment when one is open, and otherwise finishes the
            // activity.
            onBackPressed();
        } else if (mEditFragment != null) {
            mEditFragment.onTitleOKClick();
        } else {
            showEditFragment(AddressEditFragment.TYPE_ADD, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's AddressBook from the adapter becomes the fragment's "AddressBook" argument.
        showEditFragment(mSelectAddress ? AddressEditFragment.TYPE_SELECT : AddressEditFragment.TYPE_MODIFY,
                (AddressBook) mAdapter.getItem(position));
    }

    @Override
    public void onUserAddressBookList(List<AddressBook> addressBooks) {
        mAdapter.setAddresses(addressBooks);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(int code, String msg) {
        Toast.makeText(this, String.format(getString(R.string.error_message), String.valueOf(code), msg), Toast.LENGTH_SHORT).show();
    }
}
