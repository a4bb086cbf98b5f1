package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * A plain screen: a title bar with the screen's name and, below it, what its extras carry.
 */
public class BaseTitleActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_title_activity);
        initTitleBar();
        StringBuilder extras = new StringBuilder();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extras.append(key).append(": ").append(bundle.get(key)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.base_title_extras_tv)).setText(extras);
    }
}
