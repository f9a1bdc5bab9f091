/*
 * Lists tasks under a fixed check-in row: position 0 is always a CheckInView, and each later
 * position shows, as a TaskView, the task one index before it in mTasks. getViewTypeCount and
 * getItemViewType split the two kinds, so a recycled view always has the class that getView casts
 * it to. getCount, getItem and getView all apply the same one-row shift.
 */
package com.ixsabex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixsabex.model.Task;
import com.ixsabex.uilib.CheckInView;
import com.ixsabex.uilib.TaskView;

import java.util.List;

public class TaskListAdapter  extends BaseAdapter{

    private List<Task> mTasks;
    private Context mContext;

    /**
     * This constructor leaves mTasks null. getCount still gives 1 for the check-in row, and
     * addTasks needs a list to be set first through setTasks.
     */
    public TaskListAdapter(Context ctx){
        mContext = ctx;
    }

    public TaskListAdapter(Context ctx,List<Task> Tasks){
        mContext = ctx;
        mTasks = Tasks;
    }

    public void setTasks(List<Task> Tasks){
        // Only the reference is replaced, and the view is not notified.
        mTasks = Tasks;
    }

    public void addTasks(List<Task> Tasks){
        mTasks.addAll(Tasks);
    }

    @Override
    public int getCount() {
        // The extra row is the check-in view: 3 tasks give 4 rows, and a null or empty list gives
        // 1.
        return mTasks != null && mTasks.size() > 0 ? mTasks.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Shifted by one like getView, so position 1 returns the first task; the check-in row has none.
        return mTasks != null && mTasks.size() > 0 && position > 0 ? mTasks.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // The check-in row and the task rows use different view classes, so they are recycled separately
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // The first row is the check-in view, the task rows follow it
        if (position == 0) {
            CheckInView mCheckInView = null;
            if(convertView == null){
                mCheckInView = new CheckInView(mContext);
            }else{
                mCheckInView = (CheckInView)convertView;
            }

            // The check-in data is requested again each time row 0 is bound, including when a
            // recycled view is reused.
            mCheckInView.loadCheckInDataFromServer();
            convertView = mCheckInView;
        }else{
            TaskView mTaskView = null;
            if(convertView == null){
                mTaskView = new TaskView(mContext);
            }else{
                mTaskView = (TaskView)convertView;
            }

            Task model =  mTasks.get(position - 1);
            mTaskView.setTaskImage(model.getIcon_url());
            mTaskView.setTaskIntro(model.getDescription());
            mTaskView.setTaskReword("奖励 "+model.getReward()+" 萌币");
            mTaskView.setTaskTitle(model.getTitle());
            mTaskView.setTaskProgress(model.getEvent_times(), model.getFinish_times());
            convertView = mTaskView;
        }

        return convertView;
    }
}
