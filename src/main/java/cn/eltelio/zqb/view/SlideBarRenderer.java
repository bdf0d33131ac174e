/*
 * Draws a lock screen slide bar onto a Canvas: a background strip, a draggable knob, a left and a
 * right icon, coin markers at both ends while dragging, and optional reward labels. The
 * constructor derives sizes from the canvas width, setScreenSize places the points, and
 * loadBitmaps decodes images into static arrays; draw needs all three first. Touch code drives it
 * with setDragging and moveKnob, reads isOnLeft and isOnRight to learn which end the knob reached,
 * and calls reset to return the knob to the centre. The context given to loadBitmaps must be a
 * LockScreenActivity, because draw casts it to read the current item.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Rect;

import cn.eltelio.app.LockScreenActivity;
import cn.eltelio.app.R;
import cn.eltelio.lockscreen.tools.BitmapLoader;

import com.xd.sdk.utils.ScreenScal;

public final class SlideBarRenderer {
    /**
     * A 3 dp shift, in pixels, applied to both reward labels. It is computed once, when the class
     * loads, from ScreenScal's density.
     */
    private static final int textOffset = (int) (3 * ScreenScal
            .getDensity());
    /**
     * All bitmaps are static, so they are decoded once and shared by every renderer. A null
     * coinBitmap is the only sign that loading has not happened yet.
     */
    private static Bitmap coinBitmap = null;
    /**
     * knobBitmaps uses index 0 when idle, 1 while dragging, and 2 while dragging onto either end.
     * The icon arrays use index 0 for the normal image and index 2 for the image shown while the
     * knob sits on that end.
     */
    private static Bitmap[] knobBitmaps = new Bitmap[4];
    private static Bitmap[] leftIconBitmaps = new Bitmap[4];
    private static Bitmap[] leftStateBitmaps = new Bitmap[4];
    private static Bitmap[] centerBitmaps = new Bitmap[4];
    private static Bitmap[] rightBitmaps = new Bitmap[4];
    private static Bitmap[] midBitmaps = new Bitmap[4];
    private static Bitmap[] bottomBitmaps = new Bitmap[4];
    private static Bitmap[] hintBitmaps = new Bitmap[2];

    private static Bitmap background;
    private boolean pendingRedraw;
    int screenWidth, screenHeight;
    /**
     * Where the background is drawn. It is computed on the first draw from the canvas width and
     * screenHeight and then reused.
     */
    private Rect targetRect = null;

    private int leftAlpha = 255;
    private int rightAlpha = 255;
    /**
     * The knob's rest position at the bar centre; moveKnob and reset take the knob's y from it.
     */
    private Point anchorPoint;
    /**
     * Distance from the left screen edge to the left icon centre; the right icon is mirrored the
     * same distance from the right edge.
     */
    private int leftMargin = (int) (55 * ScreenScal.getDensity());
    /**
     * The background strip is centred bottomOffset above the screen bottom and is 2 * bottomOffset
     * tall, so its lower edge meets the screen bottom.
     */
    private int bottomOffset = (int) (80 * ScreenScal.getDensity());

    float scale = 0.0f;

    private Point knobPoint;
    private Point leftPoint;
    private Point rightPoint;
    /**
     * Snap and hit radius for the icons, also the radius of the idle knob. Like the other two
     * radii it is set from the canvas width in the constructor.
     */
    private int touchRadius = 0;
    private int knobRadius = 0;
    private int smallIconRadius = 0;

    private boolean dragging = false;

    private Context context;

    private Paint textPaint = null;

    /**
     * A reward label is drawn only while its value is positive.
     */
    private int leftReward = 0;

    private int rightReward = 0;

    private Paint overlayPaint;
    private Paint bitmapPaint;

    /**
     * Radii scale with the canvas width: at 1080 wide, touchRadius = (int) 105.37 = 105,
     * smallIconRadius = (int) 56.20 = 56 and knobRadius = (int) 79.02 = 79. They must be set
     * before loadBitmaps, which sizes the bitmaps from them.
     */
    public SlideBarRenderer(Canvas canvas) {
        int width = canvas.getWidth();
        canvas.getHeight();

        touchRadius = (int) (0.09756097f * width);
        smallIconRadius = (int) (0.05203252f * width);
        knobRadius = (int) (width * 0.07317073f);

        scale = 0.59187f;

        bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setAlpha(255);

        overlayPaint = new Paint();
        overlayPaint.setDither(true);
        overlayPaint.setAlpha(leftAlpha);
    }

    /**
     * Returns 0 when either point is null. Because 0 is below any positive touchRadius, isNear and
     * isKnobAt then report true.
     */
    private static double distance(Point p1, Point p2) {
        if (p1 == null || p2 == null) {
            return 0;
        }

        return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y)
                * (p1.y - p2.y));
    }

    /**
     * The Paint is built on the first call, so the first size passed is kept and later sizes are
     * ignored. Both reward labels pass the same size, so they match.
     */
    private Paint getTextPaint(int textsize) {
        if (textPaint == null) {

            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.WHITE);
            textPaint.setDither(true);
            textPaint.setTextSize(textsize);
            textPaint.setTextAlign(Align.CENTER);
        }
        return textPaint;
    }

    /**
     * A square of side 2 * radius centred on point. For example, (540, 1732) with radius 79 gives
     * left 461, top 1653, right 619 and bottom 1811.
     */
    private static Rect rectAround(Point point, int radius) {
        return new Rect(point.x - radius, point.y - radius, point.x + radius,
                point.y + radius);
    }

    private boolean isNear(Point point, Point target) {
        final double d = distance(point, target);
        return d < touchRadius;
    }

    /**
     * Puts the knob and both icons on one row at 0.902439 of the height. At 1080x1920 that row is
     * y = (int) 1732.68 = 1732 and the knob x is 540; at density 3 the icons sit at x = 165 and
     * 915. It must run before draw, moveKnob or reset, which all use these points.
     */
    public final void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        anchorPoint = new Point(width / 2, (int) (screenHeight * 0.902439f));
        knobPoint = new Point(width / 2, (int) (screenHeight * 0.902439f));
        leftPoint = new Point(leftMargin, knobPoint.y);
        rightPoint = new Point(width - leftPoint.x, knobPoint.y);
    }

    /**
     * Decodes every image the first time any renderer loads; later calls only update context.
     * Sizes come from the radii of whichever renderer loads first, so renderers on canvases of
     * other widths reuse bitmaps sized for that first one.
     */
    public final void loadBitmaps(Context context) {
        this.context = context;

        // Only coinBitmap is checked, so one successful load covers all the arrays.
        if (coinBitmap == null) {
            // The coin is decoded with ARGB_8888, which keeps an alpha channel. The other scaled
            // icons use RGB_565, which has none.
            this.coinBitmap = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.img_coin, knobRadius * 2, knobRadius * 2,
                    Config.ARGB_8888);

            // The background is decoded at its natural size and stretched into targetRect when
            // drawn.
            this.background = BitmapFactory.decodeResource(
                    this.context.getResources(), R.drawable.img_slidebar_back);

            // The idle knob is sized from touchRadius, the dragging knobs from knobRadius,
            // matching the rects draw uses for each state.
            knobBitmaps[0] = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.img_circle, touchRadius * 2, touchRadius * 2,
                    Config.RGB_565);
            knobBitmaps[1] = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.img_coin, knobRadius * 2, knobRadius * 2,
                    Config.RGB_565);
            knobBitmaps[2] = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.ext_img_coin, knobRadius * 2, knobRadius * 2,
                    Config.RGB_565);

            leftIconBitmaps[0] = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.img_wx, smallIconRadius * 2, smallIconRadius * 2,
                    Config.RGB_565);
            leftIconBitmaps[2] = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.ext_img_wx, smallIconRadius * 2, smallIconRadius * 2,
                    Config.RGB_565);
            leftStateBitmaps[0] = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.img_wx_ok, smallIconRadius * 2, smallIconRadius * 2,
                    Config.RGB_565);
            leftStateBitmaps[2] = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.ext_img_wx_ok, smallIconRadius * 2, smallIconRadius * 2,
                    Config.RGB_565);

            centerBitmaps[0] = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.img_refresh, smallIconRadius * 2, smallIconRadius * 2,
                    Config.RGB_565);
            centerBitmaps[2] = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.ext_img_refresh, smallIconRadius * 2, smallIconRadius * 2,
                    Config.RGB_565);

            rightBitmaps[0] = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.img_search, smallIconRadius * 2, smallIconRadius * 2,
                    Config.RGB_565);
            rightBitmaps[2] = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.ext_img_search, smallIconRadius * 2, smallIconRadius * 2,
                    Config.RGB_565);

            midBitmaps[0] = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.img_8888, smallIconRadius * 2, smallIconRadius * 2,
                    Config.RGB_565);
            midBitmaps[2] = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.ext_img_8888, smallIconRadius * 2, smallIconRadius * 2,
                    Config.RGB_565);

            bottomBitmaps[0] = BitmapLoader.decodeScaled(context.getResources(),
                    R.drawable.img_circle_qq
                    , smallIconRadius * 2, smallIconRadius * 2, Config.RGB_565);
            bottomBitmaps[2] = BitmapLoader.decodeScaled(context.getResources(), R.drawable.ext_img_circle_qq
                    , smallIconRadius * 2, smallIconRadius * 2, Config.RGB_565);

            hintBitmaps[0] = BitmapLoader.decode(context.getResources(), R.drawable.img_hint1
                    , Config.RGB_565);
            hintBitmaps[1] = BitmapLoader.decode(context.getResources(), R.drawable.img_hint
                    , Config.RGB_565);

        }
    }

    /**
     * Paints the background, the knob, the left icon, the right icon and then the reward labels,
     * so later layers cover earlier ones. Each stage catches its own exceptions, so a failure in
     * one stage does not stop the others. The exception is the left icon's type switch, which sits
     * outside any try.
     */
    public final void draw(Canvas canvas) {
        try {
            if (canvas != null) {
                // At a height of 1920 with bottomOffset 240, top is 1680 and the strip spans y
                // 1440 to 1920 across the full canvas width.
                final int top = screenHeight - bottomOffset;

                if (targetRect == null) {
                    Point targetCenter = new Point(canvas.getWidth() / 2, top);
                    targetRect = new Rect(targetCenter.x - canvas.getWidth()
                            / 2, targetCenter.y - (bottomOffset * 2) / 2,
                            targetCenter.x + canvas.getWidth() / 2,
                            targetCenter.y + (bottomOffset * 2) / 2);
                }
                canvas.drawBitmap(background, null, targetRect, overlayPaint);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            if (canvas != null) {
                if (dragging) {
                    Rect knobRect = rectAround(knobPoint, knobRadius);
                    // While dragging, the knob switches to the highlighted coin once it is within
                    // touchRadius of either icon.
                    if (isOnLeft() || isOnRight()) {
                        canvas.drawBitmap(knobBitmaps[2], null, knobRect, bitmapPaint);
                    } else {
                        canvas.drawBitmap(knobBitmaps[1], null, knobRect, bitmapPaint);
                    }
                } else {
                    // The idle knob is drawn at touchRadius, larger than the knobRadius coin used
                    // while dragging.
                    Rect knobRect = rectAround(knobPoint, touchRadius);
                    canvas.drawBitmap(knobBitmaps[0], null, knobRect, bitmapPaint);
                }
            }
        } catch (Exception e) {
        }

        // If the coin or the rect step throws, break leftIcon skips the rest of the left icon.
        leftIcon:
        if (canvas != null) {
            Rect leftRect;
            try {
                // While dragging, a coin marks the left target until the knob reaches it; the
                // right side does the same below.
                if (dragging && (!isOnLeft())) {
                    Rect coinRect = rectAround(leftPoint, knobRadius);
                    canvas.drawBitmap(coinBitmap, null, coinRect, bitmapPaint);
                }

                leftRect = rectAround(leftPoint, smallIconRadius);
            } catch (Exception e) {
                e.printStackTrace();
                break leftIcon;
            }
            // The type of the current lock screen item picks the left icon
            unnamed.ItemInfo itemInfo = ((LockScreenActivity) context).getCurrentItem();
            boolean showRefresh = false;
            // A null item maps to -1 and falls to default, which draws the rightBitmaps image at
            // the left position.
            switch (itemInfo == null ? -1 : itemInfo.type) {
                case 0:
                case 21:
                    // A completed item of type 0 or 21 shows the refresh icon instead of the state
                    // icon.
                    if (itemInfo.completed) {
                        showRefresh = true;
                        break;
                    }
                    if (isOnLeft()) {
                        canvas.drawBitmap(leftStateBitmaps[2], null, leftRect,
                                bitmapPaint);
                    } else {
                        canvas.drawBitmap(leftStateBitmaps[0], null, leftRect,
                                bitmapPaint);
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 23:
                case 24:
                    if (isOnLeft()) {
                        canvas.drawBitmap(midBitmaps[2], null, leftRect, bitmapPaint);
                    } else {
                        canvas.drawBitmap(midBitmaps[0], null, leftRect, bitmapPaint);
                    }
                    break;
                case 5:
                case 7:
                    if (isOnLeft()) {
                        canvas.drawBitmap(leftIconBitmaps[2], null, leftRect, bitmapPaint);
                    } else {
                        canvas.drawBitmap(leftIconBitmaps[0], null, leftRect, bitmapPaint);
                    }
                    break;
                // Type 6 draws the same midBitmaps images as types 2, 3, 4, 23 and 24.
                case 6:
                    if (isOnLeft()) {
                        canvas.drawBitmap(midBitmaps[2], null, leftRect, bitmapPaint);
                    } else {
                        canvas.drawBitmap(midBitmaps[0], null, leftRect, bitmapPaint);
                    }
                    break;
                case 14:
                case 15:
                    showRefresh = true;
                    break;
                default:
                    if (isOnLeft()) {
                        canvas.drawBitmap(rightBitmaps[2], null, leftRect, bitmapPaint);
                    } else {
                        canvas.drawBitmap(rightBitmaps[0], null, leftRect, bitmapPaint);
                    }
                    break;
            }
            // Reached for types 14 and 15 and for completed items of type 0 or 21. Each of these
            // draws the centerBitmaps refresh icon.
            if (showRefresh) {
                if (isOnLeft()) {
                    canvas.drawBitmap(centerBitmaps[2], null, leftRect, bitmapPaint);
                } else {
                    canvas.drawBitmap(centerBitmaps[0], null, leftRect, bitmapPaint);
                }
            }
        }

        try {
            if (canvas != null) {
                // The right side ignores the item type and always draws the rightBitmaps image.
                if (dragging && (!isOnRight())) {
                    Rect coinRect = rectAround(rightPoint, knobRadius);
                    canvas.drawBitmap(coinBitmap, null, coinRect, bitmapPaint);
                }

                Rect rightRect = rectAround(rightPoint, smallIconRadius);
                if (isOnRight()) {
                    canvas.drawBitmap(rightBitmaps[2], null, rightRect, bitmapPaint);
                } else {
                    canvas.drawBitmap(rightBitmaps[0], null, rightRect, bitmapPaint);
                }
            }
        } catch (Exception e) {
        }

        if (leftReward > 0) {
            if (leftReward > 0) {
                // At a height of 1920 the size is (int) 43.71 = 43. The baseline is 1779 + (int)
                // 79.55 = 1858, below the icon row at 1732.
                final int textSize = (int) (screenHeight * 0.02845529f * 0.8);
                final int textY = (int) (screenHeight * 0.9268293f);

                String label = "$ " + leftReward;
                if (canvas != null) {
                    try {
                        // The paint centres text horizontally, so the label centres on the icon x
                        // shifted left by textOffset.
                        canvas.drawText(label, leftPoint.x - textOffset, textY
                                + (int) (textSize * 1.85f), getTextPaint(textSize));
                    } catch (Exception e) {
                    }
                }
            }
        }

        if (rightReward > 0) {
            if (rightReward > 0) {
                final int textSize = (int) (screenHeight * 0.02845529f * 0.8);
                final int textY = (int) (screenHeight * 0.9268293f);

                String label = "$ " + rightReward;
                if (canvas != null) {
                    try {
                        canvas.drawText(label, rightPoint.x - textOffset, textY
                                + (int) (textSize * 1.85f), getTextPaint(textSize));
                    } catch (Exception e) {
                    }
                }
            }
        }

    }


    /**
     * Changes only how the next draw looks; moveKnob sets the knob position.
     */
    public final void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public final boolean isOnLeft() {
        return isKnobAt(leftPoint);
    }

    /**
     * Counts only when the knob is strictly closer than touchRadius. With touchRadius 105, a knob
     * at x 270 and the left icon at 165 on the same row are 105 apart, so this returns false.
     */
    public final boolean isKnobAt(Point point) {
        final double d = distance(knobPoint, point);
        return d < touchRadius;
    }

    /**
     * A value of zero or below hides the matching label.
     */
    public final void setRewards(int leftReward, int rightReward) {
        this.leftReward = leftReward;
        this.rightReward = rightReward;
    }

    public final boolean isOnRight() {
        return isKnobAt(rightPoint);
    }

    /**
     * y never moves the knob, which stays on the anchor row. With icons at 165 and 915 and
     * touchRadius 105, x below 270 snaps left, x above 810 snaps right, and an x such as 300
     * follows the finger.
     */
    public final void moveKnob(int x, int y) {
        if (x < leftPoint.x + touchRadius) {
            knobPoint.set(leftPoint.x, anchorPoint.y);
        } else if (x > rightPoint.x - touchRadius) {
            knobPoint.set(rightPoint.x, anchorPoint.y);
        } else {
            Point point = new Point(x, y);
            if (isNear(point, leftPoint)) {
                knobPoint.set(leftPoint.x, anchorPoint.y);
            } else if (isNear(point, rightPoint)) {
                knobPoint.set(rightPoint.x, anchorPoint.y);
            } else {
                knobPoint.set(x, anchorPoint.y);
            }
        }
    }

    public final boolean isDragging() {
        return this.dragging;
    }

    /**
     * Puts the knob back at the centre and clears dragging. It needs setScreenSize to have run
     * first.
     */
    public final void reset() {
        dragging = false;
        knobPoint.x = anchorPoint.x;
        knobPoint.y = anchorPoint.y;
    }
}
