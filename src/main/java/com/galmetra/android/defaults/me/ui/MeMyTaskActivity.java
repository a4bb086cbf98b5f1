/*
 * Lists the user's novice tasks from the server and, on a tap, hands the chosen task to
 * NoviceTaskUtil to carry it out. The list reloads on every resume, so a task finished on another
 * screen shows as done on return. Each answer is first saved through NoviceLocalDataSource and
 * then copied into mTasks. The adapter reads mTasks for every row, and the tap handler indexes it
 * by position.
 */
package com.galmetra.android.defaults.me.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.repository.NoviceLocalDataSource;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 新手任务: the user's novice tasks with how many are done; a tap opens the screen that does the
 * task.
 */
public class MeMyTaskActivity extends BaseAppCompatActivity {

    /**
     * Shared by the adapter and the click listener. It is refilled in place, so the adapter keeps
     * pointing at the same list.
     */
    private final List<NoviceTask> mTasks = new ArrayList<>();
    private TextView mDoneTv;
    private BaseAdapter mAdapter;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_my_task);
        initTitleBar();
        mDoneTv = (TextView) findViewById(R.id.me_task_done_tv);
        ListView listView = (ListView) findViewById(R.id.me_task_list);
        mAdapter = new TaskAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used as an index into mTasks, which is the same order the
                // adapter draws the rows in.
                NoviceTaskUtil.accomplishNoviceTask(MeMyTaskActivity.this, mTasks.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadTasks();
    }

    private void loadTasks() {
        // Held so onDestroy can stop the request if the screen closes before the answer arrives.
        mSubscription = ServiceManager.getService(MeService.class).listNoviceTask()
                .compose(RxJavaUtil.<List<NoviceTask>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<NoviceTask>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String cause = ThrowableUtil.throwableToAppErrorInfo(e).getCause();
                        // A toast appears only when the error carries a cause text. Otherwise the
                        // failure is silent and the rows already shown stay.
                        if (StringUtils.isNotEmpty(cause)) {
                            ActivityUtils.showShortToast(MeMyTaskActivity.this, cause);
                        }
                    }

                    @Override
                    public void onNext(List<NoviceTask> noviceTasks) {
                        // Saved before display, so the local copy matches what the user sees.
                        NoviceLocalDataSource.saveTaskList(noviceTasks);
                        mTasks.clear();
                        mTasks.addAll(noviceTasks);
                        // Example: with 2 of 5 tasks done, the text is filled with 2 and 5.
                        mDoneTv.setText(getString(R.string.me_task_done_count, NoviceTaskUtil.getDoneTaskCount(mTasks), mTasks.size()));
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTasks.size();
        }

        @Override
        public Object getItem(int position) {
            return mTasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, since no other id is taken from the task here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one and inflates a new row only otherwise.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.me_task_item, parent, false);
            NoviceTask noviceTask = mTasks.get(position);
            ((TextView) view.findViewById(R.id.me_task_desc_tv)).setText(noviceTask.getTaskDescription());
            ((TextView) view.findViewById(R.id.me_task_status_tv)).setText(Boolean.TRUE.equals(noviceTask.getAccountTaskStatus())
                    ? R.string.me_task_done : R.string.me_task_go);
            return view;
        }
    }
}
