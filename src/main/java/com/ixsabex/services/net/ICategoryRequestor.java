/*
 * Lists categories for an int category id and has a separate cache call for the same listener
 * type.
 */
package com.ixsabex.services.net;

import com.ixsabex.model.Category;

import java.util.List;

public interface ICategoryRequestor {

    public interface onCategoryListListener extends BasicNetworkListener {
        public void onCategoryList(List<Category> categories);
    }
    public void categoryList(int categoryId, onCategoryListListener listener, String tag);

    /**
     * Takes no category id or tag, unlike categoryList, and returns a boolean.
     */
    public boolean categoryListFromCache(onCategoryListListener listener);
}
