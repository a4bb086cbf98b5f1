/*
 * Shows a full-screen ad image and, by default, opens IndexActivity after three seconds, passing
 * on the messageType and messageValue extras it was started with. The image comes from the cached
 * welcome.jpg when MainApplication reports the ad download finished and the file exists; otherwise
 * it comes from the image URL extra. When a content URL is stored in preferences, tapping the
 * image opens AdWebViewActivity instead. The skip button and the back key are the other exits.
 * Each exit sets the shared click flag, so the timer does nothing when it fires.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 广告页.
 */
public class AdActivity extends BaseAppCompatActivity {

  private String navigateType;

  private String navigateValue;
  private String imgURL;
  /**
   * Set to true by the image tap, the skip button and the back key; read only by the timer
   * callback to decide whether it still has to navigate.
   */
  boolean click = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.uc_ad_activity);
    // initData must run first because the image fallback and the listeners read imgURL,
    // navigateType and navigateValue.
    initData();
    initComponents();
  }

  private void initData() {
    Intent intent = getIntent();
    navigateType = intent.getStringExtra("messageType");
    navigateValue = intent.getStringExtra("messageValue");
    imgURL = intent.getStringExtra(UcConstants.AD_IMG_URL);
  }

  private void initComponents() {
    File imageDiskCacheDir = AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance());
    File cacheFile = new File(imageDiskCacheDir.getPath(), "welcome.jpg");
    ImageView img = (ImageView) findViewById(R.id.uc_ad_img);
    if (MainApplication.isAdFileDownloadFinished && cacheFile.exists()) {
      // Both Glide caches are bypassed so the current contents of welcome.jpg are decoded on every
      // start, rather than an earlier image cached under the same file path.
      Glide.with(this).load(cacheFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(img);
    } else {
      Glide.with(this).load(imgURL).into(img);
    }
    // An empty default means no stored ad link, which leaves the image not clickable.
    final String contentUrl = TbcSharedpreferences.get("AD_CONTENT_URL", "");
    if (StringUtils.isNotBlank(contentUrl)) {
      img.setClickable(true);
      img.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          click = true;
          final String contentTitle = TbcSharedpreferences
            .get("AD_CONTENT_TITLE", "");
          // The entrance event is recorded with the stored title before navigating.
          new CkEventColectionUtil().pushEntranceStartData(contentTitle);
          Intent intent = new Intent(AdActivity.this, AdWebViewActivity.class);
          String url = LinkUtil.getFormatLink(contentUrl, "AD");
          intent.putExtra("url", url);
          intent.putExtra("title", contentTitle);
          intent.putExtra("messageType", navigateType);
          intent.putExtra("messageValue", navigateValue);
          startActivity(intent);
          // Finishing here means going back from the web page does not return to this ad screen.
          finish();
        }
      });
    } else {
      img.setClickable(false);
    }
    // Emits once after three seconds on the main thread; the navigation runs as a side effect
    // inside map, and subscribe is called with no handlers. The returned null is never used.
    Observable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
      .map(new Func1<Long, Object>() {
        @Override
        public Object call(Long aLong) {
          // If a tap, the skip button or back has already left the screen, the timer must not open
          // IndexActivity a second time.
          if (!click) {
            Intent intent = new Intent();
            intent.setClass(AdActivity.this, IndexActivity.class);
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            startActivity(intent);
            finish();
          }
          return null;
        }
      }).subscribe();

    TextView skipBtn = (TextView) findViewById(R.id.uc_ad_skip_btn);
    skipBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Set before finishing so the pending timer sees the flag and skips its own navigation.
        click = true;
        Intent intent = new Intent();
        intent.setClass(AdActivity.this, IndexActivity.class);
        intent.putExtra("messageType", navigateType);
        intent.putExtra("messageValue", navigateValue);
        startActivity(intent);
        finish();
      }
    });
  }

  /**
   * Overridden with an empty body so the base class's setStatusBar code does not run for this
   * screen.
   */
  @Override
  protected void setStatusBar() {
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    // Back calls AppCommonUtil.exitApp instead of returning to the previous screen, and the event
    // is consumed. The click flag stops the timer from opening IndexActivity afterwards.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      click = true;
      AppCommonUtil.exitApp(this);
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
}
