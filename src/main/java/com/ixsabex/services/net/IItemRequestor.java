/*
 * Covers the item catalogue: lists by category, new, popular and guessed items, filtered search,
 * detail, related items and the related shop, plus mark and unmark. Each method has its own
 * listener type, which receives a List of Item, a single Item or a Shop. Only itemDetail,
 * itemMark, itemUnMark and itemGuess take a session token.
 */
package com.ixsabex.services.net;

import com.ixsabex.model.Item;
import com.ixsabex.model.Shop;

import java.util.List;

public interface IItemRequestor {
    public interface onItemListListener extends BasicNetworkListener {
        public void onItemList(List<Item> items);
    }
    public void itemList(int categoryId, int page, int pageSize, onItemListListener listener, String tag);

    public interface onItemDetailListener extends BasicNetworkListener {
        public void onItemDetail(Item item);
    }
    /**
     * Takes the item id as a String, while itemMark, itemUnMark, itemRelated and itemRelatedShop
     * take an int.
     */
    public void itemDetail(String token, String itemId, onItemDetailListener listener, String tag);

    public interface onItemMarkListener extends BasicNetworkListener {};
    /**
     * Mark and unmark take the token and an int item id; their listeners carry only the success
     * and failure callbacks.
     */
    public void itemMark(String token, int itemId, onItemMarkListener listener, String tag);

    public interface onItemUnMarkListener extends BasicNetworkListener {};
    public void itemUnMark(String token, int itemId, onItemUnMarkListener listener, String tag);

    public void itemNew(int page, int pageSize, onItemNewListener listener, String tag);
    public interface onItemNewListener extends BasicNetworkListener {
        public void onItemNew(List<Item> items);
    }

    public void itemPop(int page, int pageSize, onItemPopListener listener, String tag);
    public interface onItemPopListener extends BasicNetworkListener {
        public void onItemPop(List<Item> items);
    }

    public void itemGuess(String token, int page, int pageSize, onItemGuessListener listener, String tag);
    public interface onItemGuessListener extends BasicNetworkListener {
        public void onItemGuess(List<Item> items);
    }

    /**
     * Beside the keyword and paging, the filters are all plain ints: categoryId, priceMin,
     * priceMax and sort.
     */
    public void itemSearch(String keyword, int page, int pageSize, int categoryId,
                           int priceMin, int priceMax, int sort, onItemSearchListener listener, String tag);
    public interface onItemSearchListener extends BasicNetworkListener {
        public void onItemSearch(List<Item> items);
    }

    public void itemRelated(int itemId,onItemRelatedListener listener, String tag);
    public interface onItemRelatedListener extends BasicNetworkListener {
        public void onItemRelated(List<Item> items);
    }

    /**
     * Answers with a single Shop for the item, not a list; no other listener in this interface
     * carries a Shop.
     */
    public void itemRelatedShop(int itemId, onItemRelatedShopListener listener, String tag);
    public interface onItemRelatedShopListener extends BasicNetworkListener {
        public void onItemRelatedShop(Shop shop);
    }
}
