package com.galmetra.android.defaults;

import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;

/**
 * The launcher: closes when asked to exit; otherwise logs the saved user in by itself
 * (WelcomeActivity) or opens the login screen.
 */
public class MainActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().getBooleanExtra("exit", false)) {
            boolean autoLogin = LoginLocalDataSource.getAutoLoginUser() != null;
            startActivity(new Intent(this, autoLogin ? WelcomeActivity.class : LoginActivity.class));
        }
        finish();
    }
}
