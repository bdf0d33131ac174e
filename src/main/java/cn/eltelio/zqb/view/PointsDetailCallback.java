/*
 * Handles the YqzqApi.getUserMoney response for the points panel that MorePanel pushed just before
 * the request. On success it writes each points figure into that panel and, when bonus items
 * exist, builds one row per item under a collapsible section. Every path dismisses the progress
 * indicator, and a null result, error or failure pops the panel again through closeTopPanel.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.ScreenScal;
import com.xd.sdk.utils.UIUtils;

import cn.eltelio.app.R;
import cn.eltelio.lockscreen.tools.UserInfo;

import unnamed.FetchError;
import unnamed.HttpCallback;
import unnamed.PointsInfo;
import unnamed.PointsItem;

final class PointsDetailCallback extends HttpCallback<PointsInfo> {

  final MorePanel panel;
  /**
   * The pushed points panel, searched for every text view this callback fills.
   */
  private final View rootView;

  PointsDetailCallback(MorePanel morePanel, Context context, View view) {
    super(context);
    panel = morePanel;
    rootView = view;
  }

  /**
   * Writes a value as "+" plus UserInfo.formatMoney(value) plus 积分 into the given view.
   */
  private void setPointsText(int viewId, float value) {
    ((TextView) rootView.findViewById(viewId)).setText("+" + UserInfo.formatMoney(value) + "积分");
  }

  @Override
  public void onSuccess(PointsInfo pointsInfo) {
    panel.activity.dismissProgress();
    // A null result counts as a load failure: the panel is popped and a retry toast is shown.
    if (pointsInfo == null) {
      panel.closeTopPanel();
      UIUtils.showToast("加载数据出错，请稍候重试！");
    } else {
      setPointsText(R.id.points_signin, pointsInfo.signin);
      setPointsText(R.id.points_complete_profile, pointsInfo.completeProfile);
      setPointsText(R.id.points_share, pointsInfo.share);
      setPointsText(R.id.points_invited_total, pointsInfo.invitedTotal);
      setPointsText(R.id.points_shop, pointsInfo.shop);
      setPointsText(R.id.points_ads, pointsInfo.ads);
      setPointsText(R.id.points_total, pointsInfo.total);
      setPointsText(R.id.points_updated, pointsInfo.updated);
      // The bonus section is only set up when there is at least one bonus item; otherwise the
      // toggle stays as laid out and no rows are added.
      if (pointsInfo.bonusItems != null && pointsInfo.bonusItems.length > 0) {
        PointsItem[] items = pointsInfo.bonusItems;
        TextView tvTotal = ((TextView) rootView.findViewById(R.id.points_total));
        // The total is left-aligned, and the toggle is shown so the bonus list can be expanded;
        // clicks on the toggle text go to ExpandToggleListener.
        tvTotal.setGravity(Gravity.LEFT);
        rootView.findViewById(R.id.bonus_toggle).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.bonus_toggle_text).setOnClickListener(new ExpandToggleListener(this, rootView));

        LinearLayout bonusContainer = (LinearLayout) rootView.findViewById(R.id.bonus_container);
        LinearLayout.LayoutParams bonusItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // All rows share one params object with a 5dp bottom margin, converted to pixels.
        bonusItemParams.bottomMargin = ScreenScal.dip2px(5);

        // Each item gets its own inflated row showing its title and "+" plus its formatted points,
        // appended in array order.
        for (PointsItem item : items) {

          LinearLayout bonusItemView = (LinearLayout) panel.inflater.inflate(R.layout.panel_points_bonus_item, null);
          TextView tvTitle = ((TextView) bonusItemView.findViewById(R.id.bonus_item_title));
          tvTitle.setText(item.title + "");
          TextView tvPoints = ((TextView) bonusItemView.findViewById(R.id.bonus_item_points));
          tvPoints.setText("+" + UserInfo.formatMoney(item.points));

          bonusContainer.addView(bonusItemView, bonusItemParams);
        }
      }
    }

  }

  /**
   * After the base class handles the error, the progress indicator is dismissed and the empty
   * panel is popped.
   */
  @Override public void onError(FetchError error) {
    super.onError(error);
    panel.activity.dismissProgress();
    panel.closeTopPanel();
  }

  @Override
  public void onFailure(HttpFailureException e) {
    panel.activity.dismissProgress();
    // The toast includes the HTTP status code and message from the exception, and the panel is
    // then popped.
    UIUtils.showToast("网络错误 code="+e.getStatusCode()+":"+e.getMessage());
    panel.closeTopPanel();
  }
}
