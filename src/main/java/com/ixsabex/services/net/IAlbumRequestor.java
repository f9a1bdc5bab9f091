/*
 * Browses albums: a paged album list, one album's details and the paged posts inside an album. No
 * method takes a token, and album ids are Strings here.
 */
package com.ixsabex.services.net;

import com.ixsabex.model.Album;
import com.ixsabex.model.Post;

import java.util.List;

public interface IAlbumRequestor {

    public interface onAlbumListListener extends BasicNetworkListener {
        public void onAlbumList(List<Album> albums);
    }
    public void albumList(int page, int pageSize, onAlbumListListener listener, String tag);

    public interface onAlbumInfoListener extends BasicNetworkListener {
        public void onAlbumInfo(Album album);
    }
    public void albumInfo(String albumId, onAlbumInfoListener listener, String tag);

    public interface onAlbumPostListener extends BasicNetworkListener {
        public void onAlbumPost(List<Post> posts);
    }
    /**
     * Pages through the posts of one album, named by the same String id that albumInfo takes;
     * results arrive as Post objects, not Albums.
     */
    public void albumPosts(String albumId, int page, int pageSize, onAlbumPostListener listener, String tag);
}
