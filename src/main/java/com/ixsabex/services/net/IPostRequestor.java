/*
 * Covers posts: today's posts, hot posts, a sorted paged list, details, mark and unmark, keyword
 * search and the items linked to a post. Three lists have a cache call that returns a boolean.
 * postTodayCached and postHotCached take only the listener, while postListFromCache also needs an
 * Android Context and a tag. Listeners receive Post lists, a single Post, or a List of Item for
 * postItem.
 */
package com.ixsabex.services.net;

import android.content.Context;

import com.ixsabex.model.Item;
import com.ixsabex.model.Post;

import java.util.List;

public interface IPostRequestor {

    public interface onPostTodayListener extends BasicNetworkListener {
        public void onPostToday(List<Post> posts);
    }
    public void postToday(onPostTodayListener listener, String tag);
    public boolean postTodayCached(onPostTodayListener listener);

    public interface onPostHotListener extends BasicNetworkListener {
        public void onPostHot(List<Post> posts);
    }
    public void postHot(String token, int page, int pageSize, onPostHotListener listener, String tag);
    public boolean postHotCached(onPostHotListener listener);


    public interface onPostListListener extends BasicNetworkListener {
        public void onPostList(List<Post> posts);
    }
    /**
     * Ordered by orderBy and orderDir; both are plain ints here.
     */
    public void postList(String token, int orderBy, int orderDir, int page, int pageSize, onPostListListener listener, String tag);
    /**
     * Of the cache calls here, this is the only one that takes a Context and a tag; it answers
     * through the same listener type as postList.
     */
    public boolean postListFromCache(Context context, onPostListListener listener,  String tag);

    public interface onPostDetailListener extends BasicNetworkListener {
        public void onPostDetail(Post post);
    }
    /**
     * Post ids are ints throughout this interface, as are orderBy and orderDir in postList.
     */
    public void postDetail(String token, int postId, onPostDetailListener listener, String tag);

    public interface onPostMarkListener extends BasicNetworkListener {}
    public void postMark(String token, int postId, onPostMarkListener listener, String tag);

    public interface onPostUnMarkListener extends BasicNetworkListener {}
    public void postUnMark(String token, int postId, onPostUnMarkListener listener, String tag);

    public interface onPostSearchListener extends BasicNetworkListener {
        public void onPostSearch(List<Post> posts);
    }
    public void postSearch(String keyword, int page, int pageSize, onPostSearchListener listener, String tag);

    public interface onPostItemListener extends BasicNetworkListener {
        public void onPostItem(List<Item> items);
    }
    /**
     * Takes no token, unlike postDetail, and pages through a List of Item rather than Posts.
     */
    public void postItem(int postId, int page, int pageSize, onPostItemListener listener, String tag);
}
