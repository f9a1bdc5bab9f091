/*
 * Gives two paged tag lists, each with a cache call that takes only the listener and returns a
 * boolean; both answer with a List of Tag.
 */
package com.ixsabex.services.net;

import com.ixsabex.model.Tag;

import java.util.List;

public interface ITagRequestor {

    public interface onTagCartoonListener extends BasicNetworkListener {
        public void onTagCartoon(List<Tag> tagLists);
    }
    public void tagCartoon(int page, int pageSize,onTagCartoonListener listener, String tag);
    public boolean tagCartoonCached(onTagCartoonListener listener);

    public interface onMengTagListener extends BasicNetworkListener {
        public void onTagMeng(List<Tag> tagLists);
    }
    /**
     * Has the same shape as tagCartoon, with its own listener type and callback name.
     */
    public void tagMeng(int page, int pageSize, onMengTagListener listener, String tag);
    public boolean tagMengCached(onMengTagListener listener);
}
