/*
 * Callback interface that receives a loaded list of ItemInfo entries.
 */
package cn.eltelio.lockscreen.tools;

import java.util.List;

import unnamed.ItemInfo;

public interface ItemsCallback {
    public void onItemsLoaded(List<ItemInfo> list);
}
