/*
 * Shows a 50 dp overlay view at the top-left of the screen as a system alert window that takes no
 * focus. The constructor inflates the layout, reveals the message view only for a non-empty
 * message and sets up window parameters held in static fields. show attaches the view once, sends
 * message 0 when secondsLeft is positive and message 1 after 20 seconds, and hide detaches it.
 */
package cn.eltelio.lockscreen.tools;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.sdk.utils.ScreenScal;

public final class FloatingToast
{
    int secondsLeft;
    private Context context;
    private LayoutInflater inflater;
    private boolean attached = false;
    private boolean dismissed = false;
    LinearLayout rootView;
    TextView titleView;
    TextView messageView;
    /**
     * These are static, so every new instance overwrites the parameters used by all instances.
     */
    static WindowManager windowManager;
    static WindowManager.LayoutParams layoutParams;
    Handler handler = new FloatingHandler(this);

    public FloatingToast(Context context, int seconds,
                         String message)
    {
        this.context = context;
        secondsLeft = seconds;
        inflater = LayoutInflater.from(context);
        rootView = ((LinearLayout)inflater.inflate(2130903079, null));
        titleView =(TextView)rootView.findViewById(2131361819);
        messageView =(TextView)rootView.findViewById(2131362005);
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch modal, so touches outside the view go to the windows behind
        // it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        int size = ScreenScal.dip2px(50.0F);
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 30;
        rootView.setOnTouchListener(new FloatingTouchListener(this));
    }

    public final void show()
    {
        // The attached flag keeps the same view from being added twice, which WindowManager
        // rejects.
        if (!attached) {
            attached = true;
            windowManager.addView(rootView, layoutParams);
            if (secondsLeft > 0)
                handler.sendEmptyMessage(0);
            handler.sendEmptyMessageDelayed(1, 20000L);
        }
    }

    public final void hide() {
        if (attached) {
            windowManager.removeView(rootView);
            attached = false;
        }
    }
}
