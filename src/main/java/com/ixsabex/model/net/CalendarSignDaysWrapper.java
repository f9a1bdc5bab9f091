/*
 * Response wrapper whose data is one CalendarSignDay, with its checked entries, current string and
 * count.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.CalendarSignDay;

/**
 * 日历的存储用户本月签到天数的类的Wrapper类
 */
public class CalendarSignDaysWrapper extends BaseWrapper{
    private CalendarSignDay data;

    public CalendarSignDay getData() {
        return data;
    }

    public void setData(CalendarSignDay data) {
        this.data = data;
    }
}
