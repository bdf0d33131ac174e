package cn.eltelio.lockscreen.tools;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.sdk.utils.ScreenScal;

public final class FloatingToast
{
    int mode;
    private Context context;
    private LayoutInflater inflater;
    private boolean attached = false;
    private boolean dismissed = false;
    LinearLayout rootView;
    TextView titleView;
    TextView messageView;
    static WindowManager windowManager;
    static WindowManager.LayoutParams layoutParams;
    Handler handler = new FloatingHandler(this);

    public FloatingToast(Context context, int flags,
                         String message)
    {
        this.context = context;
        mode = flags;
        inflater = LayoutInflater.from(context);
        rootView = ((LinearLayout)inflater.inflate(2130903079, null));
        titleView =(TextView)rootView.findViewById(2131361819);
        messageView =(TextView)rootView.findViewById(2131362005);
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(0);
            messageView.setText(message);
        }
        windowManager = (WindowManager)this.context.getSystemService("window");
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = 2003;
        layoutParams.format = 1;
        layoutParams.flags = 40;
        int size = ScreenScal.dip2px(50.0F);
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.gravity = 51;
        layoutParams.x = 0;
        layoutParams.y = 30;
        rootView.setOnTouchListener(new FloatingTouchListener(this));
    }

    public final void show()
    {
        if (!attached) {
            attached = true;
            windowManager.addView(rootView, layoutParams);
            if (mode > 0)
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
