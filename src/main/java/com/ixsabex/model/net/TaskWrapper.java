/*
 * Reply wrapper that adds a list of tasks as data to the code and message that BaseWrapper
 * carries.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.Task;
import java.util.List;

public class TaskWrapper extends BaseWrapper {
	/**
	 * List of tasks.
	 */
	private List<Task> data;

	public List<Task> getData() {
		return data;
	}

	public void setData(List<Task> data) {
		this.data = data;
	}

}
