/*
 * Feeds download-task banner images to a Gallery that seems to loop without end. The adapter
 * reports a huge count and wraps each position back into the task list.
 */
package cn.eltelio.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.xd.sdk.images.ImageManager;
import com.xd.sdk.utils.ScreenScal;

import java.util.ArrayList;

import unnamed.DownloadTask;

public final class ImageGalleryAdapter extends BaseAdapter {

    private ArrayList<DownloadTask> items;
    private Context context;

    public ImageGalleryAdapter(Context context, ArrayList<DownloadTask> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // An empty list gives 0 and one item gives 1. With two or more items the count is
        // Integer.MAX_VALUE, so the user can keep scrolling and positions wrap through the modulo
        // below.
        return items.size() <= 1 ? items.size() : Integer.MAX_VALUE;
    }

    @Override
    public final Object getItem(int position) {
        // Wraps the position into the list. With 3 items, position 7 maps to index 1.
        int i = position % items.size();
        return items.get(i);
    }

    @Override
    public final long getItemId(int position) {
        // Returns the raw position, not the wrapped index, so the ids stay distinct across
        // repeats.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int i = position % items.size();
        View newView = convertView;

        // A new ImageView is set up only when no view is recycled. It is full screen width and one
        // third of that width tall.
        if (convertView == null) {
            newView = new ImageView(context);
            ((ImageView) newView).setScaleType(ImageView.ScaleType.FIT_XY);
            newView.setLayoutParams(new Gallery.LayoutParams(ScreenScal.getScreenWidth(), ScreenScal.getScreenWidth() / 3));
        }

        // A recycled view always gets the image for its new position, replacing the old one.
        ImageManager.getInstance().loadImage(items.get(i).imageUrl,
                (ImageView) newView);
        return newView;
    }

}
