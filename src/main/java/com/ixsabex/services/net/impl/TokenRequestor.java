/*
 * Posts the current token as the only form field and, when the reply code is 0, hands the
 * LoginWrapper's data to onTokenRefresh.
 */
package com.ixsabex.services.net.impl;

import com.android.volley.RequestQueue;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.LoginWrapper;
import com.ixsabex.services.net.ITokenRequestor;

/**
 * Exchanges the current auth token for a new one.
 */
public class TokenRequestor extends NetRequestor implements ITokenRequestor {

	public TokenRequestor(RequestQueue queue) {
		super(queue);
	}

	@Override
	public void tokenRefresh(String token, final onTokenRefreshListener listener, String tag) {
		// An empty token leaves the form empty, since tokenParams drops it.
		post(Constant.TOKEN_REFRESH, tokenParams(token), LoginWrapper.class, listener, new Reply<LoginWrapper>() {
			@Override
			public void onReply(LoginWrapper login) {
				listener.onTokenRefresh(login.getData());
			}
		}, tag);
	}
}
