/*
 * A custom view that draws a slider through a SlideBarRenderer and reports where the knob was
 * released. The renderer is created on the first onDraw, sized to the view and given the stored
 * reward amounts; before that, setMoney only stores the values. A touch that starts on the knob
 * drags it. On release at the left or right end the listener gets progress 1 or 2; anywhere else
 * the knob is reset.
 */
package cn.eltelio.zqb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.eltelio.app.ProgressCallback;

import com.xd.sdk.utils.L;

@SuppressLint("ClickableViewAccessibility")
public class SlideView extends View {

	SlideBarRenderer renderer = null;

	private Context context;
	private ProgressCallback slideListener = null;
	private int amount = 0;
	private int cents = 0;

	public SlideView(Context context) {
		super(context);
		this.context = context;
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public final void setMoney(int amt, int cent) {
		amount = amt;
		cents = cent;
		if (renderer != null) {
			renderer.setRewards(amt, cent);
		}
		L.d("setMoney " + amt + " " + cent);
	}

	public final void setSlideListener(ProgressCallback listener) {
		this.slideListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The renderer is created here because the view's width and height are known by the time
		// it draws; onSizeChanged only reaches the renderer after this.
		if (renderer == null) {
			renderer = new SlideBarRenderer(canvas);
			renderer.setScreenSize(this.getWidth(), this.getHeight());
			renderer.setRewards(amount, cents);
			renderer.loadBitmaps(this.context);
		}

		renderer.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (renderer != null) {
			renderer.setScreenSize(w, h);
			invalidate();
		}
	}

	/**
	 * Before the first draw there is no renderer, and touches get View's default handling. After
	 * that, the return value is whether a drag is in progress. A press that misses the knob
	 * therefore returns false and gets no further events from that gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (renderer == null) {
			result = super.onTouchEvent(event);
		} else {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					Point pt = new Point((int) event.getX(), (int) event.getY());

					// If the touch occurs on the slider knob,
					// then begin dragging it
					if (renderer.isKnobAt(pt)) {
						renderer.setDragging(true);
						renderer.moveKnob((int) event.getX(),
							(int) event.getY());
						invalidate();
					}
					break;
				}
				case MotionEvent.ACTION_MOVE:
					if (renderer.isDragging()) {
						renderer.moveKnob((int) event.getX(),
							(int) event.getY());
						invalidate();
					}

					break;

				case MotionEvent.ACTION_UP:
					if (renderer.isDragging()) {
						// At either end the drag flag is not cleared, so the knob stays where it
						// was released and later touches keep returning true.
						if (renderer.isOnLeft()) {
							if (this.slideListener != null) {
								this.slideListener.onProgress(1);
							}
						} else if (renderer.isOnRight()) {
							if (this.slideListener != null) {
								this.slideListener.onProgress(2);
							}
						} else {
							try {
								renderer.setDragging(false);
								renderer.reset();
							} catch (Exception e) {
								e.printStackTrace();
								return result;
							}
						}
						invalidate();
						break;
					} else {
						break;
					}
			}
			result = renderer.isDragging();
		}
		return result;
	}
}
