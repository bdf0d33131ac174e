/*
 * Callback for the YqzqApi.clearExp request that ShowMoreListener sends. On success it hides
 * section 2131362024, the same view TaskListCallback hides when there are no view tasks.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.view.View;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class HideSectionCallback
  extends HttpResponseCallback
{
  HideSectionCallback(ShowMoreListener showMoreListener, Context context)
  {
    super(context);
    this.listener = showMoreListener;
  }
  
  final ShowMoreListener listener;
  
  @Override
  public final void onSuccess(FetchError result)
  {
    super.onSuccess(result);
    this.listener.callback.panel.findViewById(2131362024).setVisibility(View.GONE);
  }
}
