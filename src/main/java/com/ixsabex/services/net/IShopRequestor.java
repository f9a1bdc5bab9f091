/*
 * Covers shops: listing, detail, mark and unmark, recommendations, search, followed shops, shop
 * categories and a shop's items. The two category calls share onShopCategoryListListener, and each
 * has a cache call that takes only the listener and returns a boolean. shopItemList is the only
 * method here with orderBy and orderDir arguments, which the ORDER constants at the top feed.
 */
package com.ixsabex.services.net;

import com.ixsabex.model.Item;
import com.ixsabex.model.Shop;
import com.ixsabex.model.ShopCategory;

import java.util.List;

public interface IShopRequestor {
    /**
     * Values for the orderDir argument of shopItemList.
     */
    public int ORDER_AESC = 0;
    /**
     * Interface fields are implicitly public static final, so these are compile-time constants.
     */
    public int ORDER_DESC = 1;
    /**
     * Values for the orderBy argument; they overlap the orderDir values, so keep them apart.
     */
    public int ORDER_BY_TIME = 1;
    public int ORDER_BY_PRICE = 2;
    public int ORDER_BY_HOT = 3;

    public interface onShopListListener extends BasicNetworkListener{
        public void onShopList(List<Shop> shops);
    }
    public void shopList(int categoryId, int page, int pageSize, onShopListListener listener, String tag);

    public interface onShopDetailListener extends BasicNetworkListener{
        public void onShopDetail(Shop shop);
    }
    /**
     * The calls that take a token are detail, mark, unmark, recommend and followed. List, search,
     * both category calls and shopItemList take none.
     */
    public void shopDetail(String token, int id, onShopDetailListener listener, String tag);

    public interface onShopMarkListener extends BasicNetworkListener{}
    public void shopMark(String token, int id, onShopMarkListener listener, String tag);

    public interface onShopUnmarkListener extends BasicNetworkListener{}
    public void shopUnmark(String token, int id, onShopUnmarkListener listener, String tag);

    public interface onShopRecommendListener extends BasicNetworkListener{
        public void onShopRecommend(List<Shop> shops);
    }
    /**
     * The categoryId argument selects the recommendation set; paged by page and pageSize.
     */
    public void shopRecommend(String token, int categoryId, int page, int pageSize, onShopRecommendListener listener, String tag);

    public interface onShopSearchListener extends BasicNetworkListener{
        public void onShopSearch(List<Shop> shops);
    }
    /**
     * type is a plain int passed with the other filters; this interface defines no values for it.
     */
    public void shopSearch(String keyword, int page, int pageSize, int categoryId, int type, onShopSearchListener listener, String tag);

    public interface onShopFollowedListener extends BasicNetworkListener{
        public void onShopFollowed(List<Shop> shops);
    }
    public void shopFollowed(String token, int page, int pageSize, onShopFollowedListener listener, String tag);

    public interface onShopCategoryListListener extends BasicNetworkListener {
        public void onShopCategoryList(List<ShopCategory> shopCategories);
    }
    public void shopCategoryList(onShopCategoryListListener listener, String tag);
    public boolean shopCategoryListCache(onShopCategoryListListener listener);

    /**
     * Reuses onShopCategoryListListener, so the callback alone cannot show whether the list came
     * from this call or from shopCategoryList.
     */
    public void shopRecommendCategoryList(onShopCategoryListListener listener, String tag);
    public boolean shopRecommendCategoryListCache(onShopCategoryListListener listener);

    /**
     * Answers with Items rather than Shops. freeShip, orderBy and orderDir are plain ints; for
     * example, sorting by price from high to low passes orderBy ORDER_BY_PRICE (2) and orderDir
     * ORDER_DESC (1).
     */
    public interface onShopItemListener extends BasicNetworkListener {
        public void onShopItemList(List<Item> items);
    }
    /**
     * orderDir takes ORDER_AESC or ORDER_DESC; orderBy takes one of the ORDER_BY values.
     */
    public void shopItemList(int shopId, int freeShip, int orderBy, int orderDir, int page, int pageSize, onShopItemListener listener, String tag);
}
