/*
 * Shows the ItemInfo passed in the intent in a LockWebView, loading its title and url, and
 * finishes at once if the extra is missing. Both close hooks get the same listener. The extra jump
 * button is enabled only for urls that start with the invitation page address; the url is
 * lowercased before the comparison.
 */
package cn.eltelio.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.eltelio.zqb.view.LockWebView;

import kf156.application.MyActivity;

import unnamed.ItemInfo;

public class LockScreenWebActivity extends MyActivity {
	private LockWebView contentView;
	private View.OnClickListener closeListener = new LockScreenWebCloseListener(this);
	private View.OnClickListener jumpListener = new LockScreenWebShareListener(this);

	@Override
	public void finish() {
		// The web view is destroyed before finishing; contentView is still null when finish runs
		// from the missing-item path.
		if (contentView != null) {
			contentView.destroy();
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		ItemInfo item = (ItemInfo)i.getSerializableExtra(ItemInfo.class.getSimpleName());
		if (item == null) {
			finish();
			return;
		}

		if (contentView == null) {
			contentView = new LockWebView(this, closeListener, closeListener, jumpListener);
		}
		if (!TextUtils.isEmpty(item.url) && item.url.toLowerCase().startsWith("http://download.example/yaoqing.htm")) {
			contentView.setExtraButton(true, jumpListener);
		} else {
			contentView.setExtraButton(false, null);
		}
		contentView.load(item.title, item.url);
		setContentView(contentView);
	}

}
