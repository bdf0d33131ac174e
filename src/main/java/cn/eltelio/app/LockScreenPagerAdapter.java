package cn.eltelio.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.eltelio.lockscreen.tools.LockManager;

import com.xd.sdk.utils.L;

import java.util.ArrayList;
import java.util.List;

import kf156.view.VerticalPagerAdapter;

import unnamed.ItemInfo;

/**
 * Vertical pager adapter for the lock screen images. The page count comes from the adapter's own
 * item list. The image for each page comes from the lock manager, starting at its current index
 * and offset by the page position.
 */
public final class LockScreenPagerAdapter extends VerticalPagerAdapter {
    /**
     * Created non-null. setItems only ever refills it in place.
     */
    private List<ItemInfo> items = new ArrayList();
    final LockScreenActivity activity;

    public LockScreenPagerAdapter(LockScreenActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        if (this.items == null || this.items.size() == 0) {
            return 0;
        }
        // None or one item gives a count of 0 or 1. With two or more the count is
        // Integer.MAX_VALUE, so forward paging, such as the timed auto-advance, does not reach an
        // end.
        return this.items.size() != 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // The image is looked up through the lock manager rather than the local list. With a
        // manager index of 4, page 2 asks for item 6, and a null item passes a null URL to
        // loadImage.
        int itemIndex = LockManager.getInstance().getIndex() + position;
        ItemInfo item = LockManager.getInstance().getItem(itemIndex);
        this.activity.loadImage(item == null ? null : item.getImageUrl(), imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        L.i("instantiateItem:" + position + " index=" + itemIndex + " item=" + item);
        return imageView;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        L.i("destroyItem:" + position);
        ImageView imageView = (ImageView) object;
        if (imageView != null) {
            // Clears the bitmap before removing the view so the image memory can be freed, then
            // asks for garbage collection.
            imageView.setImageBitmap(null);
            container.removeView(imageView);
            System.gc();
        }
    }

    public final void setItems(List<ItemInfo> newItems) {
        // A null argument leaves the current items untouched. Otherwise the elements are copied
        // into this adapter's own list, and the pager is told to refresh its count.
        if (newItems != null && this.items != null) {
            this.items.clear();
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
