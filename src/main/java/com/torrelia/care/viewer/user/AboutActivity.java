/*
 * Shows the about screen: it inflates the layout under a custom title bar and fills the version
 * text view with the app's version name, formatted into a string resource.
 */
package com.torrelia.care.viewer.user;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.utiles.DensityUtils;

public class AboutActivity extends BaseActivity {

	private TextView version_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature is requested before setContentView, which the window requires
		// for the custom title bar to be applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.about_main);
		customTitleBar(R.layout.custom_title_bar_main,
				R.string.personal_about_label, R.string.back_nav_item, 0,
				2);
		version_tv = (TextView) findViewById(R.id.version_tv);
		version_tv.setText(String.format(
				getString(R.string.about_controller_version_num),
				DensityUtils.getVersionName(this)));
	}
}
