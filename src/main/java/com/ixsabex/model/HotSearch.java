package com.ixsabex.model;

/**
 * A popular search word.
 */
public class HotSearch {

	private String word;
	/**
	 * 1 when the word is shown highlighted.
	 */
	private int highlight;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public int getHighlight() {
		return highlight;
	}

	public void setHighlight(int highlight) {
		this.highlight = highlight;
	}
}
