/*
 * Supplies drawables for HTML text through Html.ImageGetter. Each source URL is fetched from
 * ImageManager, wrapped in a BitmapDrawable, and given bounds that fit the screen width while
 * keeping the aspect ratio.
 */
package cn.eltelio.app;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.xd.sdk.images.ImageManager;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.ScreenScal;

final class HtmlImageGetter implements Html.ImageGetter
{
    final ProductInfoActivity activity;

    HtmlImageGetter(ProductInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Drawable getDrawable(final String source)
    {
        BitmapDrawable bitmapDrawable = null;
        L.w("url=" + source);
        try {
            bitmapDrawable = new BitmapDrawable(this.activity.getResources(), ImageManager.getInstance().getImage(source));
        } catch (Exception ex) {
            ex.printStackTrace();
            // On a failed load or an out-of-memory error, null is returned for that source.
            return bitmapDrawable;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            return bitmapDrawable;
        }
        final int width = bitmapDrawable.getIntrinsicWidth();
        int height = bitmapDrawable.getIntrinsicHeight();
        // Scale down to the screen width minus a 10dp margin on each side
        int maxWidth = ScreenScal.getScreenWidth() - ScreenScal.dip2px(10.0f) * 2;
        if (width > maxWidth) {
            // Height scales by the same factor as width. For example, if 10dp is 30px on a
            // 720px-wide screen, maxWidth is 720-60=660, so a 1000x500 image gets height
            // 500*660/1000=330.
            height = bitmapDrawable.getIntrinsicHeight() * maxWidth / bitmapDrawable.getIntrinsicWidth();
        } else {
            // Images no wider than maxWidth keep their intrinsic size.
            maxWidth = width;
        }
        bitmapDrawable.setBounds(0, 0, maxWidth, height);
        return bitmapDrawable;
    }
}
