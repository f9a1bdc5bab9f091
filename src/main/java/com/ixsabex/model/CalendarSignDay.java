/*
 * Plain bean for one month of sign-in data: the checked entries as a list of strings, a current
 * string and an int count, returned through CalendarSignDaysWrapper.getData.
 */
package com.ixsabex.model;

import java.util.List;

/**
 * 存储用户本月签到天数的类
 */
public class CalendarSignDay {
    private List<String> checked;
    private String current;
    private int cont;

    public List<String> getChecked() {
        return checked;
    }

    public void setChecked(List<String> checked) {
        this.checked = checked;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public int getCont() {
        return cont;
    }

    public void setCont(int cont) {
        this.cont = cont;
    }
}
