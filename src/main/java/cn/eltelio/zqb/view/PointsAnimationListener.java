/*
 * Shared by both points animations from showPointsChange; it compares the animation it receives by
 * identity to act only on the matching one.
 */
package cn.eltelio.zqb.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.xd.sdk.utils.L;

final class PointsAnimationListener implements Animation.AnimationListener {
	final HomeListView homeView;
	private final Animation startAnimation;
	private final TextView startView;
	private final Animation endAnimation;
	private final TextView endView;

	PointsAnimationListener(HomeListView homeView, Animation startAnimation, TextView startView,
			Animation endAnimation, TextView endView) {
		this.homeView = homeView;
		this.startAnimation = startAnimation;
		this.startView = startView;
		this.endAnimation = endAnimation;
		this.endView = endView;
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		// The popup view, holding the old value, is hidden when its animation ends.
		if (this.endAnimation == anim) {
			this.endView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation anima) {
		L.w("onAnimationStart : " + startAnimation + " ," + anima);
		// The points view, holding the new value, is made visible as its animation begins.
		if (this.startAnimation == anima) {
			this.startView.setVisibility(View.VISIBLE);
		}
	}
}
