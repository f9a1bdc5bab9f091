/*
 * Handles tasks: a paged task list, a report of actions passed as one String, and a cache read.
 * The report answers with a List of Task, just as the list does.
 */
package com.ixsabex.services.net;

import com.ixsabex.model.Task;

import java.util.List;

public interface ITaskRequestor {

    public interface onTaskListListener extends BasicNetworkListener {
        public void onTaskList(List<Task> tasks);
    }
    public void taskList(String token, int page, int pageSize, onTaskListListener listener, String tag);

    public interface onTaskReportListener extends BasicNetworkListener {
        public void onTaskReport(List<Task> tasks);
    }
    public void taskReport(String token, String actions, onTaskReportListener listener, String tag);

    /**
     * Returns void, unlike the boolean cache calls elsewhere in this package, so any result
     * reaches the caller only through the listener.
     */
    public void taskListCached(onTaskListListener listener);
}
