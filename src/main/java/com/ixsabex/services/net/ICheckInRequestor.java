/*
 * Both check-in calls need the session token. One checks in and answers with a CheckIn, and the
 * other reads the log and answers with a CalendarSignDay.
 */
package com.ixsabex.services.net;

import com.ixsabex.model.CalendarSignDay;
import com.ixsabex.model.CheckIn;

public interface ICheckInRequestor {

    public interface onCheckInListener extends BasicNetworkListener {
        public void onCheckIn(CheckIn checkIn);
    }
    public void checkIn(String token, onCheckInListener listener, String tag);

    /**
     * The callback delivers one CalendarSignDay, not a list.
     */
    public interface onCheckInLogListListener extends BasicNetworkListener {
        public void onCheckInLog(CalendarSignDay calendarSignDay);
    }
    public void checkInLog(String token, onCheckInLogListListener listener, String tag);
}
