/*
 * Click handler for the points panel's bonus section: each click flips bonus_list between GONE and
 * VISIBLE. It then swaps the bonus_toggle background to the expand icon when the list is hidden,
 * or to the collapse icon when it is shown.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import cn.eltelio.app.R;

final class ExpandToggleListener implements View.OnClickListener {

  final PointsDetailCallback owner;
  private final View rootView;

  ExpandToggleListener(PointsDetailCallback pointsDetailCallback, View view) {
    owner = pointsDetailCallback;
    rootView = view;
  }

  @Override public void onClick(View v) {
    View bonusList = rootView.findViewById(R.id.bonus_list);
    if (bonusList.getVisibility() == View.VISIBLE) {
      bonusList.setVisibility(View.GONE);
      rootView.findViewById(R.id.bonus_toggle).setBackgroundResource(R.drawable.expand);
    } else {
      bonusList.setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.bonus_toggle).setBackgroundResource(R.drawable.collapse);
    }
  }
}
