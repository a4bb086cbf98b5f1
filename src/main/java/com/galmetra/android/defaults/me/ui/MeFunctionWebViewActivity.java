package com.galmetra.android.defaults.me.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.app.business.base.TitleWebViewActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.mc.character.StringUtils;

/**
 * A function's web page: the "url" extra, or, without one, the welfare mall tagged with the
 * "from" extra.
 */
public class MeFunctionWebViewActivity extends TitleWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (StringUtils.isEmpty(getIntent().getStringExtra("url"))) {
            String link = MeUtil.getFunctionLink("guang_hua_fulishe");
            getIntent().putExtra("url", LinkUtil.getFormatLink(link, getIntent().getStringExtra("from")));
            getIntent().putExtra("title", MeUtil.getFunctionTitle("guang_hua_fulishe"));
        }
        super.onCreate(savedInstanceState);
    }
}
