/*
 * Reports usage statistics: views, marks, unmarks and shares for items, posts and shops, plus a
 * user's purchases and searches. The view, buy and search reports take no listener, so the caller
 * gets no callback from them. Each mark, unmark and share report takes its own listener type. Only
 * statUserBuy and statUserSearch take a token.
 */
package com.ixsabex.services.net;

public interface IStatRequestor {
    public interface onStatItemViewListener extends BasicNetworkListener{}
    /**
     * Records a view of the item; stayTime is how long the page was open, in seconds.
     */
    public void statItemView(int itemId, int stayTime, String tag);

    public interface onStatPostViewListener extends BasicNetworkListener{}
    /**
     * Has the same shape as statItemView: an int id and a stay time, with no listener.
     */
    public void statPostView(int postId, int stayTime, String tag);

    public interface onStatShopViewListener extends  BasicNetworkListener{}
    public void statShopView(int shopId, int stayTime, String tag);

    public interface onStatItemMarkListener extends  BasicNetworkListener{}
    /**
     * Each mark, unmark and share report takes only the int id, a listener and a tag; its listener
     * type adds no callbacks to the base ones.
     */
    public void statItemMark(int itemId, onStatItemMarkListener listener, String tag);

    public interface onStatItemUnmarkListener extends  BasicNetworkListener{}
    public void statItemUnMark(int itemId, onStatItemUnmarkListener listener, String tag);

    public interface onStatPostMarkListener extends  BasicNetworkListener{}
    public void statPostMark(int postId, onStatPostMarkListener listener, String tag);

    public interface onStatPostUnmarkListener extends  BasicNetworkListener{}
    public void statPostUnMark(int postId, onStatPostUnmarkListener listener, String tag);

    public interface onStatShopMarkListener extends  BasicNetworkListener{}
    public void statShopMark(int shopId, onStatShopMarkListener listener, String tag);

    public interface onStatShopUnmarkListener extends  BasicNetworkListener{}
    public void statShopUnMark(int shopId, onStatShopUnmarkListener listener, String tag);

    public interface onStatItemShareListener extends  BasicNetworkListener{}
    public void statItemShare(int itemId, onStatItemShareListener listener, String tag);

    public interface onStatPostShareListener extends  BasicNetworkListener{}
    public void statPostShare(int postId, onStatPostShareListener listener, String tag);

    public interface onStatShopShareListener extends  BasicNetworkListener{}
    public void statShopShare(int shopId, onStatShopShareListener listener, String tag);

    /**
     * buyTime is a long, unlike the int stayTime of the view reports; the call takes no listener.
     */
    public void statUserBuy(String token, int itemId, long buyTime, String tag);
    /**
     * Sends the keyword with the user's token and takes no listener, so the caller receives no
     * callback from it.
     */
    public void statUserSearch(String token, String keyword, String tag);
}
