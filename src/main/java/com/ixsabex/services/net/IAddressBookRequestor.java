/*
 * Manages a user's address book: list it page by page, add, edit, delete and set a default entry.
 * Every call carries the session token, a listener and a tag. The list, add and edit listeners
 * receive AddressBook data, while the delete and set-default listeners have only the success and
 * failure callbacks of BasicNetworkListener.
 */
package com.ixsabex.services.net;

import com.ixsabex.model.AddressBook;

import java.util.List;

public interface IAddressBookRequestor {

    public interface onUserAddressBookListener extends BasicNetworkListener {
        public void onUserAddressBookList(List<AddressBook> addressBooks);
    }
    public void userAddressBook(String token, int page, int pageSize, onUserAddressBookListener listener, String tag);

    public interface onAddressBookEditListener extends BasicNetworkListener {
        public void onAddressBookEdit(AddressBook addressBook);
    }
    /**
     * Takes the same address fields as addressBookAdd plus the int entry id. Province, city and
     * district are each sent both as a name String and as an int code, and the post code is a
     * String.
     */
    public void addressBookEdit(String token, int id, String contact, String phone, String province, String city, String district, String detail, int provinceCode, int cityCode, int districtCode, String postCode, onAddressBookEditListener listener, String tag);

    public interface onAddressBookDeleteListener extends BasicNetworkListener {}
    public void addressBookDelete(String token, int id, onAddressBookDeleteListener listener, String tag);

    public interface onAddressBookAddListener extends BasicNetworkListener {
        public void onAddressBookAdd(AddressBook addressBook);
    }
    /**
     * Takes no id, unlike addressBookEdit; the listener receives an AddressBook through
     * onAddressBookAdd.
     */
    public void addressBookAdd(String token, String contact, String phone, String province, String city, String district, String detail, int provinceCode, int cityCode, int districtCode, String postCode, onAddressBookAddListener listener, String tag);

    public interface onAddressBookSetDefaultListener extends BasicNetworkListener {}
    public void addressBookSetDefault(String token, int id, onAddressBookSetDefaultListener listener, String tag);

}
