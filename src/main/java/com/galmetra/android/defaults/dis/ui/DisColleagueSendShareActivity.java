/*
 * Reads the item to share from the launching intent, fills in its title and picture, and passes
 * the item to the presenter when the send button is tapped. The presenter calls sendShareSuccess
 * back once the request succeeds, and that ends the screen. The click handler uses mPresenter,
 * which the base class gets from initPresenter.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.presenter.DisColleagueSendSharePresenter;
import com.galmetra.android.defaults.dis.view.DisColleagueSendShareView;
import com.galmetra.android.mc.character.StringUtils;

/**
 * Sends an item (Serializable extra "shareKmDetail", a ColleagueShare) into the colleague circle:
 * it shows the item's title and picture; once the server accepts, it returns RESULT_OK and closes.
 */
public class DisColleagueSendShareActivity extends BaseMVPActivity<DisColleagueSendSharePresenter> implements DisColleagueSendShareView {

    @Override
    protected DisColleagueSendSharePresenter initPresenter() {
        return new DisColleagueSendSharePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_colleague_send_share_activity);
        initTitleBar();
        // The launching intent must carry a ColleagueShare under this key, since the lines below
        // dereference it with no null check.
        final ColleagueShare colleagueShare = (ColleagueShare) getIntent().getSerializableExtra("shareKmDetail");
        ((TextView) findViewById(R.id.dis_send_share_title_tv)).setText(colleagueShare.getShareTitle());
        ImageView image = (ImageView) findViewById(R.id.dis_send_share_img);
        // A null, empty or blank URL hides the picture entirely: GONE takes no space in the
        // layout. Only a non-blank URL is handed to the loader, together with the default course
        // drawable.
        if (StringUtils.isNotBlank(colleagueShare.getImageUrl())) {
            ImageLoader.setImageView(image, colleagueShare.getImageUrl(), R.drawable.dis_message_default_course_img, this);
        } else {
            image.setVisibility(View.GONE);
        }
        findViewById(R.id.dis_send_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // colleagueShare is declared final so this anonymous listener can capture it.
                mPresenter.sendShare(colleagueShare);
            }
        });
    }

    @Override
    public void sendShareSuccess() {
        // The result is set before finish so that the opening screen receives RESULT_OK and knows
        // the share went through.
        setResult(RESULT_OK);
        finish();
    }
}
