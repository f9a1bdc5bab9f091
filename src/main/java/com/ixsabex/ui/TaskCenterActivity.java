/*
 * Shows the user's task list. onCreate binds an empty TaskListAdapter, asks for the cached list
 * and then for the server's first 20 tasks. Each answer arrives in onTaskList, which hands the
 * tasks to the adapter and redraws. Failures other than the no-cache code show a toast with the
 * code and the message.
 */
package com.ixsabex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsabex.R;
import com.ixsabex.model.Task;
import com.ixsabex.services.net.ITaskRequestor;
import com.ixsabex.ui.adapter.TaskListAdapter;

import java.util.List;

/**
 * Task center: the check-in card, then the user's tasks with their progress.
 */
public class TaskCenterActivity extends BaseFragmentActivity implements ITaskRequestor.onTaskListListener {

    private static final String TAG = TaskCenterActivity.class.getSimpleName();

    private TaskListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        findViewById(R.id.iv_icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new TaskListAdapter(this);
        ((ListView) findViewById(R.id.lv_task)).setAdapter(mAdapter);
        // The cache is asked first so something can show before the server's page 0 (size 20)
        // arrives.
        getApiManager().getTaskRequestor().taskListCached(this);
        getApiManager().getTaskRequestor().taskList(getUserToken(), 0, 20, this, TAG);
    }

    @Override
    public void onTaskList(List<Task> tasks) {
        mAdapter.setTasks(tasks);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(int code, String msg) {
        // 9002 only says that nothing is cached yet
        if (code != 9002) {
            Toast.makeText(this, String.format(getString(R.string.error_message), String.valueOf(code), msg), Toast.LENGTH_SHORT).show();
        }
    }
}
