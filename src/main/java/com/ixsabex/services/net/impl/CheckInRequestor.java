/*
 * Posts the two check-in calls with only the token as form data. When the reply code is 0, the
 * parsed wrapper's data goes to the listener; other codes and failed requests reach onFailure.
 */
package com.ixsabex.services.net.impl;

import com.android.volley.RequestQueue;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.CalendarSignDaysWrapper;
import com.ixsabex.model.net.CheckInWrapper;
import com.ixsabex.services.net.ICheckInRequestor;

/**
 * Daily check-in and the check-in calendar, posted as forms through the shared queue.
 */
public class CheckInRequestor extends NetRequestor implements ICheckInRequestor {

	public CheckInRequestor(RequestQueue queue) {
		super(queue);
	}

	@Override
	public void checkIn(String token, final onCheckInListener listener, String tag) {
		// With an empty token, tokenParams yields an empty form, and the server's reply code
		// decides the outcome.
		post(Constant.CHECKIN, tokenParams(token), CheckInWrapper.class, listener, new Reply<CheckInWrapper>() {
			@Override
			public void onReply(CheckInWrapper checkIn) {
				listener.onCheckIn(checkIn.getData());
			}
		}, tag);
	}

	@Override
	public void checkInLog(String token, final onCheckInLogListListener listener, String tag) {
		// The calendar reply is parsed as CalendarSignDaysWrapper, and its data goes to
		// onCheckInLog unchanged.
		post(Constant.CHECKIN_LOG, tokenParams(token), CalendarSignDaysWrapper.class, listener,
				new Reply<CalendarSignDaysWrapper>() {
					@Override
					public void onReply(CalendarSignDaysWrapper log) {
						listener.onCheckInLog(log.getData());
					}
				}, tag);
	}
}
