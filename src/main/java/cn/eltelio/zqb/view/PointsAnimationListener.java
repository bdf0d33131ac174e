package cn.eltelio.zqb.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.xd.sdk.utils.L;

/**
 * One listener serves both animations and tells them apart by identity. The start view is shown
 * when its animation begins and the end view hidden when its animation ends.
 */
final class PointsAnimationListener implements Animation.AnimationListener {
	final HomeListView homeView;
	private final Animation startAnimation;
	private final TextView startView;
	private final Animation endAnimation;
	private final TextView endView;

	PointsAnimationListener(HomeListView paramHomeView2, Animation tb, TextView tv,
			Animation bt, TextView newv) {
		this.homeView = paramHomeView2;
		this.startAnimation = tb;
		this.startView = tv;
		this.endAnimation = bt;
		this.endView = newv;
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		// Only the end animation hides its view; the start animation's end is ignored.
		if (this.endAnimation == anim) {
			this.endView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public final void onAnimationStart(Animation anima) {
		L.w("onAnimationStart : " + startAnimation + " ," + anima);
		if (this.startAnimation == anima) {
			this.startView.setVisibility(View.VISIBLE);
		}
	}
}
