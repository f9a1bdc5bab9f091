/*
 * Plain bean for a check-in result: a coin amount, a current string, a tips string and an int
 * count; CheckInWrapper carries one as its data.
 */
package com.ixsabex.model;

public class CheckIn {

	private int coin;
	private String current;
	private String tips;
	private int cont;

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public int getCont() {
		return cont;
	}

	public void setCont(int cont) {
		this.cont = cont;
	}
}
