/*
 * Fills SignInView from the sign-in list reply: it stores the day count, derives pageCount,
 * formats the count label, builds the reward list and sizes the ListView to fit its rows. Every
 * outcome dismisses the progress that loadList showed.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import cn.eltelio.app.R;
import cn.eltelio.app.RewardListAdapter;
import kf156.application.MyApplication;
import unnamed.FetchError;
import unnamed.HttpCallback;
import unnamed.SignInInfo;

final class SignInListCallback extends HttpCallback<SignInInfo> {
	final SignInView signInView;

	SignInListCallback(SignInView signIn, Context context) {
		super(context);
		this.signInView = signIn;
	}

	@Override
	public final void onSuccess(SignInInfo result) {
		// Progress is dismissed before the null check, so a null result still clears it but leaves
		// the page unchanged.
		signInView.activity.dismissProgress();
		if (result != null) {
			// The day count is also stored globally in MyApplication.userInfo, not just shown
			// here.
			MyApplication.userInfo.dayCount = result.dayCount;
			// pageCount is whole thirds of the day count plus one: 7 days gives 3, and 0 days
			// gives 1.
			signInView.pageCount = result.dayCount / 3 + 1;
			TextView textView = (TextView) signInView
					.findViewById(R.id.sign_in_count);
			// The format resource receives dayCount and then pageCount as its two arguments.
			textView.setText(signInView.getResources().getString(
					2131099798, result.dayCount, this.signInView.pageCount));
			ListView listView = (ListView) signInView
					.findViewById(R.id.sign_in_list_view);
			RewardListAdapter adapter = new RewardListAdapter(
					signInView.activity, this.signInView);
			adapter.addRewards(result.rewards);
			listView.setAdapter(adapter);
			SignInView signIn = this.signInView;
			// The height is set after the adapter is attached, so the list is sized for the new
			// rows.
			SignInView.setListViewHeight(listView, adapter);
		}
	}

	@Override
	public final void onError(FetchError errorInfo) {
		// super.onError runs first, then progress is dismissed; the list keeps whatever it showed
		// before.
		super.onError(errorInfo);
		this.signInView.activity.dismissProgress();
	}

	@Override
	public final void onFailure(HttpFailureException httpFailureException) {
		this.signInView.activity.dismissProgress();
		UIUtils.showToast("网络错误，稍后再尝试");
	}
}
