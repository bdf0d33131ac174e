package cn.eltelio.lockscreen.tools;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kf156.application.MyApplication;

import unnamed.FetchResult;
import unnamed.HttpCallback;
import unnamed.ItemInfo;
import unnamed.YqzqApi;

/**
 * The items the lock screen slides through, loaded from the server, and the position the next lock
 * screen starts at.
 */
public final class LockManager {

	private static LockManager instance;

	private List<ItemInfo> items;
	private int index;
	private ItemsCallback listener;

	public static synchronized LockManager getInstance() {
		if (instance == null)
			instance = new LockManager();
		return instance;
	}

	/**
	 * Refreshes the user's config (Init) and reloads the items (Swiping); the listener gets the new
	 * list.
	 */
	public void calibrate() {
		Context context = MyApplication.getContext();
		YqzqApi.registerUser(new ConfigCallback(this, context));
		YqzqApi.getSwiping(new HttpCallback<FetchResult>(context) {
			@Override
			public void onSuccess(FetchResult result) {
				items = new ArrayList<ItemInfo>();
				if (result != null && result.items != null)
					items.addAll(Arrays.asList(result.items));
				if (listener != null)
					listener.onItemsLoaded(items);
			}
		});
	}

	/**
	 * Null until the first load.
	 */
	public List<ItemInfo> getAllItems() {
		return items;
	}

	public void setListener(ItemsCallback listener) {
		this.listener = listener;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = items == null || items.isEmpty() ? index : Math.floorMod(index, items.size());
	}

	public void advanceIndex() {
		setIndex(index + 1);
	}

	/**
	 * Any index, however large, wraps around the list; null when there are no items.
	 */
	public ItemInfo getItem(int index) {
		return items == null || items.isEmpty() ? null : items.get(Math.floorMod(index, items.size()));
	}

	/**
	 * Its reward has been taken: it stays in the list without money.
	 */
	public void markDisposed(ItemInfo item) {
		item.completed = true;
	}

	public void removeItem(ItemInfo item) {
		int at = items == null ? -1 : items.indexOf(item);
		if (at >= 0)
			remove(at);
	}

	public void removeById(long id) {
		if (items == null)
			return;
		for (int i = items.size() - 1; i >= 0; i--)
			if (items.get(i).id == id)
				remove(i);
	}

	/**
	 * The index stays on the item it pointed at, or on the one that followed a removed item.
	 */
	private void remove(int at) {
		items.remove(at);
		if (at < index)
			index--;
	}
}
