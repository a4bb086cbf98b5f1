/*
 * Lists the saved modules by name in a plain ListView. A tap records a tracking event for that
 * module and opens it through MobileAppUtil, tagged as coming from the square. The list is read
 * once from local storage in onCreate and does not refresh while the screen is open.
 */
package com.galmetra.android.defaults.square.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All the user's modules, as the login saved them; a tap opens one.
 */
public class AppSquareActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_square_activity);
        initTitleBar();

        // Reads SQLite synchronously on the main thread. An empty table gives an empty list, and
        // the screen then shows no rows.
        final List<MobileApp> mobileApps = MobileAppLocalDataSource.getMobileAppList();
        List<String> names = new ArrayList<>();
        // names is built in the same order as mobileApps, so the clicked adapter position indexes
        // straight into mobileApps.
        for (MobileApp mobileApp : mobileApps) {
            names.add(mobileApp.getAppName());
        }
        ListView listView = (ListView) findViewById(R.id.app_square_listview);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobileApp mobileApp = mobileApps.get(position);
                // The tracking event is pushed first, then the module's entry page opens. Both use
                // the code and name of the tapped entry.
                CkEventColectionUtil.pushSQAllAppPoint(mobileApp.getAppCode(), mobileApp.getAppName());
                MobileAppUtil.openDefaultApp(AppSquareActivity.this, mobileApp.getAppCode(), mobileApp.getAppName(), "android_square");
            }
        });
    }
}
