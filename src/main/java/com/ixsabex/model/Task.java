package com.ixsabex.model;

/**
 * A task that rewards coins each time it is done, up to event_times times.
 */
public class Task {

	private String title;
	private String description;
	private String icon_url;
	/**
	 * Coins given for each time the task is done.
	 */
	private int reward;
	/**
	 * The task is finished when finish_times reaches event_times. For example, event_times 3,
	 * finish_times 1 and reward 5 leave 2 more times, worth 10 coins.
	 */
	private int event_times;
	/**
	 * Neither setter clamps, so finish_times can be set above event_times.
	 */
	private int finish_times;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public int getReward() {
		return reward;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public int getEvent_times() {
		return event_times;
	}

	public void setEvent_times(int event_times) {
		this.event_times = event_times;
	}

	public int getFinish_times() {
		return finish_times;
	}

	public void setFinish_times(int finish_times) {
		this.finish_times = finish_times;
	}
}
