/*
 * Click handler that pops the top panel of the MorePanel given at construction.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class PanelCloseListener implements View.OnClickListener {

  final MorePanel panel;

  PanelCloseListener(MorePanel morePanel) {
    panel = morePanel;
  }

  @Override
  public void onClick(View v) {
    panel.closeTopPanel();
  }
}
