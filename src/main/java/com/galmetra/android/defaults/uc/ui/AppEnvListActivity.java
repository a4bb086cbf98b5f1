/*
 * Lists the server hosts from the app_env_hosts resource array with the current
 * AppEnvConstants.host checked. A tap writes the chosen host into that static field and into
 * shared preferences under ENV_HOST_KEY, then returns RESULT_OK to the screen that opened this
 * one.
 */
package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The server environments: the one tapped becomes the host every later call goes to.
 */
public class AppEnvListActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_app_env_list_activity);
        initTitleBar();
        final List<String> hosts = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.app_env_hosts)));
        // A current host that is not in the array is put first, so indexOf below finds it and the
        // active host is always listed and checked.
        if (!hosts.contains(AppEnvConstants.host)) {
            hosts.add(0, AppEnvConstants.host);
        }
        ListView listView = (ListView) findViewById(R.id.app_env_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, hosts));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(hosts.indexOf(AppEnvConstants.host), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The static field changes the host for the running process at once; the saved
                // copy is what later reads of ENV_HOST_KEY get.
                AppEnvConstants.host = hosts.get(position);
                TbcSharedpreferences.save(AppEnvConstants.ENV_HOST_KEY, AppEnvConstants.host);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
