/*
 * Resolves img sources for Html text on a DetailView page. A leading slash names a drawable
 * resource, an http source is fetched through ImageManager, and anything else yields null. Loaded
 * images shrink on lower-density screens and are centred across the screen width.
 */
package cn.eltelio.zqb.view;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.xd.sdk.images.ImageManager;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.ScreenScal;

final class HtmlImageGetter implements Html.ImageGetter
{
   final DetailView page;

   HtmlImageGetter(DetailView page)
   {
      this.page = page;
   }

   @Override
   public final Drawable getDrawable(String src)
   {
      Drawable drawable = null;
      if(src != null)
      {
         try
         {
            if(src.startsWith("/"))  //从本地drawable资源获取图片（ 例如 ：/xxx ）
            {
               int id = page.activity.getResources().getIdentifier(src.substring(1), "drawable", page.activity.getPackageName());
               L.i("drawable " + id);
               drawable = new BitmapDrawable(BitmapFactory.decodeResource(page.activity.getResources(), id));
            }
            else if(src.toLowerCase().startsWith("http://"))  //从网络获取图片
            {
               L.i("http " + src);
               drawable = new BitmapDrawable(ImageManager.getInstance().getImage(src));
            }
         }
         catch(OutOfMemoryError e){}  //内存不足时不显示图片
         if(drawable != null)
         {
            int iw = drawable.getIntrinsicWidth();  //获取原始尺寸
            int ih = drawable.getIntrinsicHeight();
            if(ScreenScal.getDPI() < 320)  //低分辨率屏幕上缩小图片
            {
               // The compound division truncates to int, so a 300 by 150 image becomes 200 by 100
               // below 320 dpi.
               iw /= 1.5;
               ih /= 1.5;
            }
            // On a 720 pixel wide screen a 200 pixel image gets l = 260, which leaves equal
            // margins on both sides.
            int l = (ScreenScal.getScreenWidth() - iw) / 2;  //水平居中
            drawable.setBounds(l, 0, l + iw, ih);
         }
      }
      return drawable;
   }
}
