/*
 * Process-wide access point for the network API: a lazily built singleton that owns one Volley
 * RequestQueue, backed by a disk cache in the app cache directory and a BasicNetwork over
 * HurlStack, and started as soon as it is built. The constructor hands that queue to one requestor
 * per API area, so every request made through any getter shares the same worker threads, cache and
 * cancellation by tag or filter. The other public methods are shortcuts: album calls with a fixed
 * first argument, and adapters that let callers on the older callback interfaces receive requestor
 * results, dropping them when the callback is null.
 */
package com.ixsabex.services;

import android.content.Context;

import java.io.File;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.ixsabex.MHApplication;
import com.ixsabex.model.Album;
import com.ixsabex.model.Item;
import com.ixsabex.model.Post;
import com.ixsabex.services.callback.AlbumCallbackInterface;
import com.ixsabex.services.callback.ItemCallbackInterface;
import com.ixsabex.services.callback.PostCallbackInterface;
import com.ixsabex.services.net.IAdRequestor;
import com.ixsabex.services.net.IAddressBookRequestor;
import com.ixsabex.services.net.IAlbumRequestor;
import com.ixsabex.services.net.ICategoryRequestor;
import com.ixsabex.services.net.ICheckInRequestor;
import com.ixsabex.services.net.IChinaAreaRequestor;
import com.ixsabex.services.net.ICommentRequestor;
import com.ixsabex.services.net.IItemRequestor;
import com.ixsabex.services.net.IMessageCenterRequestor;
import com.ixsabex.services.net.IPostRequestor;
import com.ixsabex.services.net.ISearchRequestor;
import com.ixsabex.services.net.IShopRequestor;
import com.ixsabex.services.net.IStatRequestor;
import com.ixsabex.services.net.ITagRequestor;
import com.ixsabex.services.net.ITaskRequestor;
import com.ixsabex.services.net.ITokenRequestor;
import com.ixsabex.services.net.IUserRequestor;
import com.ixsabex.services.net.IWelfareRequestor;
import com.ixsabex.services.net.impl.AdRequestor;
import com.ixsabex.services.net.impl.AddressBookRequestor;
import com.ixsabex.services.net.impl.AlbumRequestor;
import com.ixsabex.services.net.impl.CategoryRequestor;
import com.ixsabex.services.net.impl.CheckInRequestor;
import com.ixsabex.services.net.impl.ChinaAreaRequestor;
import com.ixsabex.services.net.impl.CommentRequestor;
import com.ixsabex.services.net.impl.ItemRequestor;
import com.ixsabex.services.net.impl.MessageCenterRequestor;
import com.ixsabex.services.net.impl.PostRequestor;
import com.ixsabex.services.net.impl.SearchRequestor;
import com.ixsabex.services.net.impl.ShopRequestor;
import com.ixsabex.services.net.impl.StatRequestor;
import com.ixsabex.services.net.impl.TagRequestor;
import com.ixsabex.services.net.impl.TaskRequestor;
import com.ixsabex.services.net.impl.TokenRequestor;
import com.ixsabex.services.net.impl.UserRequestor;
import com.ixsabex.services.net.impl.WelfareRequestor;

import java.util.List;

public class ApiManager {
	/**
	 * Set by the first getInstance call and never reset, so the queue and all requestors live for
	 * the rest of the process.
	 */
	private static ApiManager _instance = null;
	private RequestQueue mApiRequestQueue = null;
	/**
	 * Context from the first getInstance call; contexts passed on later calls are not stored.
	 */
	private Context mContext = null;

	/**
	 * Reached only through getInstance; it creates and starts the queue, then builds every
	 * requestor on that same queue.
	 */
	private ApiManager(Context c) {
		mContext = c;
		// Volley keys its cache by "method:url", while the requestors read and drop entries by the
		// url alone, so entries are stored under the url.
		mApiRequestQueue = new RequestQueue(new DiskBasedCache(new File(c.getCacheDir(), "volley")) {
			@Override
			public synchronized void put(String key, Cache.Entry entry) {
				super.put(key.substring(key.indexOf(':') + 1), entry);
			}
		}, new BasicNetwork(new HurlStack()));
		// start() launches the queue's cache and network dispatcher threads; requests added before
		// it would only wait in the queue.
		mApiRequestQueue.start();
		
		// Each requestor gets the shared queue, so cancelling by tag on this manager reaches
		// requests from all of them; every getter below returns a non-null requestor once
		// getInstance has returned.
		userRequestor = new UserRequestor(mApiRequestQueue);
		categoryRequestor = new CategoryRequestor(mApiRequestQueue);
		statRequestor = new StatRequestor(mApiRequestQueue);
		adRequestor = new AdRequestor(mApiRequestQueue);
		itemRequestor = new ItemRequestor(mApiRequestQueue);
		postRequestor = new PostRequestor(mApiRequestQueue);
		tokenRequestor = new TokenRequestor(mApiRequestQueue);
		albumnRequestor = new AlbumRequestor(mApiRequestQueue);
		searchRequestor = new SearchRequestor(mApiRequestQueue);
		tagRequestor = new TagRequestor(mApiRequestQueue);
		shopRequestor = new ShopRequestor(mApiRequestQueue);
		welfareRequestor = new WelfareRequestor(mApiRequestQueue);
		taskRequestor = new TaskRequestor(mApiRequestQueue);
		commentRequestor = new CommentRequestor(mApiRequestQueue);
		chinaAreaRequestor = new ChinaAreaRequestor(mApiRequestQueue);
        addressBookRequestor = new AddressBookRequestor(mApiRequestQueue);
		checkInRequestor = new CheckInRequestor(mApiRequestQueue);
        messageCenterRequestor = new MessageCenterRequestor(mApiRequestQueue);
	}

	/**
	 * Synchronized, so two threads racing on the first call still build a single instance; the
	 * context only matters on that first call.
	 */
	public static synchronized ApiManager getInstance(Context c) {
		if (_instance == null) {
			_instance = new ApiManager(c);
		}
		return _instance;
	}

	/**
	 * Uses the application context from MHApplication, which is not tied to any one screen.
	 */
	public static ApiManager getInstance() {
		return getInstance(MHApplication.getAppContext());
	}
	
	/**
	 * Exposes the shared queue for requests built outside the requestors; they then share its
	 * cache and cancellation.
	 */
	public RequestQueue getApiRequestQueue() {
		return mApiRequestQueue;
	}
	
	/**
	 * Cancels every queued or running request in the shared queue carrying this tag, whichever
	 * requestor added it.
	 */
	public void cancleRequest(String tag) {
		mApiRequestQueue.cancelAll(tag);
	}
	
	/**
	 * Cancels every request in the shared queue that the filter accepts, for matching on more than
	 * a tag.
	 */
	public void cancleRequest(RequestQueue.RequestFilter filter) {
		mApiRequestQueue.cancelAll(filter);
	}

	/**
	 * Api Call methods
	 * 
	 * 
	 */
	/*
	 * ShopHome
	 */
	public void shopCollectInfo(IAlbumRequestor.onAlbumInfoListener listener, String sponsor) {
		// Info and posts for this section pass the same fixed first argument, "2", so both read
		// from one source; changing it in only one of them would split the data.
		getAlbumnRequestor().albumInfo("2", listener, sponsor);
	}

	public void shopCollectPosts(int page, int page_size,
			IAlbumRequestor.onAlbumPostListener listener, String sponsor) {
		getAlbumnRequestor().albumPosts("2", page, page_size, listener, sponsor);
	}

	/*
	 * Shop Top10
	 */
	public void shopCollectTop10Info(IAlbumRequestor.onAlbumInfoListener listener,
			String sponsor) {
		// Same pairing with "3" for the top-ten section; shopCollectTop10Detail reuses this call.
		getAlbumnRequestor().albumInfo("3", listener, sponsor);
	}

	public void shopCollectTop10Posts(int page, int page_size,
			IAlbumRequestor.onAlbumPostListener listener, String sponsor) {
		getAlbumnRequestor().albumPosts("3", page, page_size, listener, sponsor);
	}

	/*
	 * Old callback API, carried onto the requestors; a null callback drops the result.
	 */
	public void postDetail(String token, int postId, PostCallbackInterface callback) {
		// A fresh adapter per call wraps the callback; the trailing null is passed where the
		// shortcuts above pass sponsor.
		getPostRequestor().postDetail(token, postId, new PostCallbackAdapter(callback), null);
	}

	public void postMark(String token, int postId, PostCallbackInterface callback) {
		getPostRequestor().postMark(token, postId, new PostCallbackAdapter(callback), null);
	}

	public void postUnMark(String token, int postId, PostCallbackInterface callback) {
		getPostRequestor().postUnMark(token, postId, new PostCallbackAdapter(callback), null);
	}

	public void postSearch(String keyword, int page, int pageSize, PostCallbackInterface callback) {
		getPostRequestor().postSearch(keyword, page, pageSize, new PostCallbackAdapter(callback), null);
	}

	/**
	 * Forwards each listener event to the old callback one-to-one, including onItemSearch with the
	 * found items, guarding each against a null callback.
	 */
	public void itemSearch(String keyword, int page, int pageSize, int categoryId, final ItemCallbackInterface callback) {
		// 0 for price range and sort, or for categoryId: no filter.
		getItemRequestor().itemSearch(keyword, page, pageSize, categoryId, 0, 0, 0,
				new IItemRequestor.onItemSearchListener() {
					@Override
					public void onItemSearch(List<Item> items) {
						if (callback != null) callback.onItemSearch(items);
					}

					@Override
					public void onSuccess() {
						if (callback != null) callback.onSuccess();
					}

					@Override
					public void onFailure(int errno, String message) {
						if (callback != null) callback.onFailure(errno, message);
					}
				}, null);
	}

	/**
	 * Records a share: type 1 an item, 2 a post, 3 a shop.
	 */
	public void statAdd(int type, String id) {
		// Integer.parseInt throws NumberFormatException on a non-numeric id such as "abc"; a type
		// other than 1, 2 or 3 sends nothing. Null listener and sponsor mean the outcome is not
		// reported back.
		if (type == 1) {
			getStatRequestor().statItemShare(Integer.parseInt(id), null, null);
		} else if (type == 2) {
			getStatRequestor().statPostShare(Integer.parseInt(id), null, null);
		} else if (type == 3) {
			getStatRequestor().statShopShare(Integer.parseInt(id), null, null);
		}
	}

	/**
	 * Chains to shopCollectTop10Info and renames the result: onAlbumInfo reaches the callback as
	 * onAlbumDetail, while success and failure pass straight through.
	 */
	public void shopCollectTop10Detail(final AlbumCallbackInterface callback) {
		shopCollectTop10Info(new IAlbumRequestor.onAlbumInfoListener() {
			@Override
			public void onAlbumInfo(Album album) {
				if (callback != null) callback.onAlbumDetail(album);
			}

			@Override
			public void onSuccess() {
				if (callback != null) callback.onSuccess();
			}

			@Override
			public void onFailure(int errno, String message) {
				if (callback != null) callback.onFailure(errno, message);
			}
		}, null);
	}

	/**
	 * One class implements four listener interfaces, so a single instance can be handed to detail,
	 * mark, unmark or search; its four methods cover all of them, with mark and unmark outcomes
	 * arriving through onSuccess or onFailure.
	 */
	private static class PostCallbackAdapter implements IPostRequestor.onPostDetailListener,
			IPostRequestor.onPostMarkListener, IPostRequestor.onPostUnMarkListener,
			IPostRequestor.onPostSearchListener {
		/**
		 * May be null; every method checks it, so a null callback drops the result.
		 */
		private final PostCallbackInterface callback;

		PostCallbackAdapter(PostCallbackInterface callback) {
			this.callback = callback;
		}

		@Override
		public void onPostDetail(Post post) {
			if (callback != null) callback.onPostDetail(post);
		}

		@Override
		public void onPostSearch(List<Post> posts) {
			if (callback != null) callback.onPostSearch(posts);
		}

		@Override
		public void onSuccess() {
			if (callback != null) callback.onSuccess();
		}

		@Override
		public void onFailure(int errno, String message) {
			if (callback != null) callback.onFailure(errno, message);
		}
	}
	
	/**
	 * Apis' management
	 * 
	 * 
	 */
	private com.ixsabex.services.net.IUserRequestor userRequestor = null;
	
	/**
	 * Each getter returns the requestor built in the constructor; none of these fields is
	 * reassigned, so every call returns the same instance.
	 */
	public com.ixsabex.services.net.IUserRequestor getUserRequestor() {
		return userRequestor;
	}

	private ICategoryRequestor categoryRequestor = null;

	public ICategoryRequestor getCategoryRequestor() {
		return categoryRequestor;
	}

	private IStatRequestor statRequestor = null;
	
	public IStatRequestor getStatRequestor() {
		return statRequestor;
	}

	private ISearchRequestor searchRequestor = null;

	private IPostRequestor postRequestor = null;

	public IPostRequestor getPostRequestor() {
		return postRequestor;
	}

	private IItemRequestor itemRequestor = null;

	public IItemRequestor getItemRequestor() {
		return itemRequestor;
	}

	private IAdRequestor adRequestor = null;

	public IAdRequestor getAdRequestor() {
		return adRequestor;
	}

	private ITokenRequestor tokenRequestor = null;

	public ITokenRequestor getTokenRequestor() {
		return tokenRequestor;
	}

	private IAlbumRequestor albumnRequestor = null;
	
	public IAlbumRequestor getAlbumnRequestor() {
		return albumnRequestor;
	}
	
	public ISearchRequestor getSearchRequestor() {
		return searchRequestor;
	}
	
	private ITagRequestor tagRequestor = null;

	public ITagRequestor getTagRequestor() {
		return tagRequestor;
	}

	private IShopRequestor shopRequestor = null;
	
	public IShopRequestor getShopRequestor() {
		return shopRequestor;
	}

	private IWelfareRequestor welfareRequestor = null;
	
	public IWelfareRequestor getWelfareRequestor() {
		return welfareRequestor;
	}

	private ITaskRequestor taskRequestor = null;

	public ITaskRequestor getTaskRequestor() {
		return taskRequestor;
	}
	
	private ICommentRequestor commentRequestor;

	public ICommentRequestor getCommentRequestor() {
		return commentRequestor;
	}
	
	private IChinaAreaRequestor chinaAreaRequestor;

	public IChinaAreaRequestor getChinaAreaRequestor() {
		return chinaAreaRequestor;
	}

	private IAddressBookRequestor addressBookRequestor;

	public IAddressBookRequestor getAddressBookRequestor() {
		return addressBookRequestor;
	}
	
	private ICheckInRequestor checkInRequestor = null;
	
	public ICheckInRequestor getCheckInRequestor() {
		return checkInRequestor;
	}

    private IMessageCenterRequestor messageCenterRequestor;

    public IMessageCenterRequestor getMessageCenterRequestor() {
        return messageCenterRequestor;
    }
}
