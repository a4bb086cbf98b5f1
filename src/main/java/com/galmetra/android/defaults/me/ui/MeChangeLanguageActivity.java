/*
 * Lets the user choose between simplified Chinese, traditional Chinese, English and Japanese. On
 * opening, it marks the current choice using the saved "language" preference, falling back to the
 * system language. A tap saves two preference keys and applies the configuration through
 * LanguageUtil, then restarts MainActivity in a fresh task so every screen is rebuilt in the new
 * language.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * 我的-选择语言
 */
public class MeChangeLanguageActivity extends BaseAppCompatActivity implements View.OnClickListener {
	private LinearLayout simple_chinese;
	private LinearLayout chinese;
	private LinearLayout english;
	private LinearLayout japan;
	private String newLanguage = "zh";
	private ImageView return_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_change_language);
		initView();
	}

	private void initView() {
		simple_chinese = (LinearLayout) findViewById(R.id.simple_chinese);
		chinese = (LinearLayout) findViewById(R.id.chinese);
		english = (LinearLayout) findViewById(R.id.english);
		japan = (LinearLayout) findViewById(R.id.japan);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		simple_chinese.setOnClickListener(this);
		english.setOnClickListener(this);
		japan.setOnClickListener(this);
		return_btn.setOnClickListener(this);
		chinese.setOnClickListener(this);
		// 获取系统语言
		String systemLanguage = LanguageUtil.getSystemLanguage();
		// 获取当前设置语言
		String language = TbcSharedpreferences.get("language", systemLanguage);
		ImageView languageImg;
		// The choice is matched by substring against the values saved in onClick: "zh-TW" contains
		// "TW" and selects the traditional mark, while "CN" matches nothing and falls through to
		// simplified. The order matters, because any value containing "en" wins before the other
		// checks are made.
		if (language.contains("en")) {
			languageImg = (ImageView) findViewById(R.id.english_img);
		} else if (language.contains("ja")) {
			languageImg = (ImageView) findViewById(R.id.japan_img);
		} else if (language.contains("HK")) {
			languageImg = (ImageView) findViewById(R.id.chinese_img);
		} else if (language.contains("TW")) {
			languageImg = (ImageView) findViewById(R.id.chinese_img);
		} else {
			languageImg = (ImageView) findViewById(R.id.simple_chinese_img);
		}
		languageImg.setBackground(getResources().getDrawable(R.drawable.collect_language));
		// This listener replaces the `this` listener set on return_btn above, so Back from this
		// screen only finishes, without saving a language or restarting.
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.simple_chinese: //简体中文
				//存入语言
				TbcSharedpreferences.save("language", "CN");
				//存入语言cookie
				TbcSharedpreferences.save("languageCookie", "zh_CN");
				break;
			case R.id.chinese: //繁体中文
				//存入语言
				TbcSharedpreferences.save("language", "zh-TW");
				//存入语言cookie
				TbcSharedpreferences.save("languageCookie", "ft_CN");
				break;
			case R.id.english: //英文
				TbcSharedpreferences.save("language", "en");
				TbcSharedpreferences.save("languageCookie", "en_US");
				break;
			case R.id.japan: //日文
				TbcSharedpreferences.save("language", "ja");
				TbcSharedpreferences.save("languageCookie", "ja_JP");
				break;
			default:
				TbcSharedpreferences.save("language", "CN");
				TbcSharedpreferences.save("languageCookie", "zh_CN");
				break;
		}
		// The new preferences are applied before the restart, so MainActivity is rebuilt with the
		// chosen language.
		LanguageUtil.getInstance().setConfiguration();
		// 重新启动主页面以应用新语言
		Intent it = new Intent(this, MainActivity.class);
		// CLEAR_TASK together with NEW_TASK removes every existing activity from the task, so no
		// screen can survive in the old language.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(it);
		finish();
	}
}
