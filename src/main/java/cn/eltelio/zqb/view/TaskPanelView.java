/*
 * Page listing the user's tasks and point total. loadTasks asks for the list at most once at a
 * time, and TaskListCallback builds the page using showNewbieTask, showPoints and
 * createTaskItemView. Each row's button holds its TaskItem as a tag and gets one of the shared
 * listener fields, chosen by row type and state. Later replies update the page in place: claim
 * callbacks call showPoints, and share results call showClaimButton.
 */
package cn.eltelio.zqb.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.eltelio.app.MainActivity;
import cn.eltelio.app.PageActionListener;
import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.images.ImageManager;

import unnamed.TaskItem;
import unnamed.YqzqApi;

public final class TaskPanelView
  extends LinearLayout
  implements PageActionListener
{
  MainActivity activity;
  LayoutInflater layoutInflater;
  /**
   * The last total passed to showPoints. Claim callbacks subtract a row's points from it.
   */
  int points;
  /**
   * isLoading blocks a second request while one is in flight. loaded blocks any request after a
   * successful load.
   */
  boolean isLoading = false;
  boolean loaded = false;
  /**
   * One instance of each listener is shared by all rows. Each one reads the item from the clicked
   * button's tag.
   */
  View.OnClickListener openTaskListener = new TaskOpenListener(this);
  View.OnClickListener claimListener = new ClaimRewardListener(this);
  View.OnClickListener inviteListener = new InviteClickListener(this);
  /**
   * Passed to ShareHelper so share results come back to ShareActionListener.
   */
  PlatformActionListener shareListener = new ShareActionListener(this);
  View.OnClickListener taskActionListener = new ShareTaskClickListener(this);
  
  public TaskPanelView(MainActivity activity)
  {
    super(activity);
    this.activity = activity;
    this.layoutInflater = LayoutInflater.from(activity);
  }
  
  /**
   * Inflates one row with no parent. Type 0 is an open task, 1 claimable, 2 unfinished and 3
   * view-only. Any other type gets a row with its tag set but no button change.
   */
  static LinearLayout createTaskItemView(TaskPanelView panel, int type, TaskItem item)
  {
    LinearLayout layout = (LinearLayout)panel.layoutInflater.inflate(2130903083, null);
    ImageView icon = (ImageView)layout.findViewById(2131362013);
    // Only types 2 and 3 show an icon loaded from item.imageUrl.
    if ((type != 2) && (type != 3)) {
      icon.setVisibility(View.GONE);
    } else {
      ImageManager.getInstance().loadImage(item.imageUrl, icon);
    }
    // An empty title leaves the layout's default text in place.
    if (!TextUtils.isEmpty(item.title)) {
      ((TextView)layout.findViewById(2131362014)).setText(item.title);
    }
    TextView summaryView = (TextView)layout.findViewById(2131362015);
    if (!TextUtils.isEmpty(item.summary)) {
      summaryView.setText(item.summary);
    } else {
      summaryView.setVisibility(View.GONE);
    }
    // Items worth zero or less keep the layout's default points text.
    if (item.points > 0) {
      ((TextView)layout.findViewById(2131362016)).setText("+" + UserInfo.formatMoney(item.points, false));
    }
    Button button = (Button)layout.findViewById(2131362017);
    // The tag is how every listener and showClaimButton find this row's item.
    button.setTag(item);
    switch (type)
    {
    case 0:
      // In state 0, every button gets taskActionListener, but only ids 2487 to 2490 do anything
      // when clicked.
      if (item.state == 0)
      {
        long id = item.id;
        button.setOnClickListener(panel.taskActionListener);
        switch ((int)id)
        {
        case 2484:
        case 2485:
        case 2486:
        case 2491:
          button.setText("未完成");
          button.setBackgroundResource(2130837858);
          // These ids return early with their own background and skip the shared background below.
          return layout;
        case 2487:
          button.setText("邀请");
          break;
        case 2488:
        case 2489:
        case 2490:
          button.setText("分享");
          break;
        default:
          break;
        }
        button.setBackgroundResource(2130837855);
        break;
      }
      // In state 1, the open row is claimable and uses claimListener. Any other state leaves the
      // button as the layout made it, with no listener.
      if (item.state == 1)
      {
        button.setText("领取");
        button.setBackgroundResource(2130837622);
        button.setOnClickListener(panel.claimListener);
      }
      break;
    case 1:
      if (item.state == 1)
      {
        button.setText("领取");
        button.setBackgroundResource(2130837622);
        button.setOnClickListener(panel.inviteListener);
      }
      break;
    case 2:
      button.setText("未完成");
      button.setBackgroundResource(2130837855);
      button.setOnClickListener(panel.openTaskListener);
      break;
    case 3:
      button.setText("查看任务");
      button.setBackgroundResource(2130837858);
      break;
    default:
      break;
    }
    return layout;
  }
  
  /**
   * Stores the value before displaying it, so later subtractions start from what is on screen.
   */
  static void showPoints(TaskPanelView panel, int points)
  {
    panel.points = points;
    ((TextView)panel.findViewById(2131361885)).setText(UserInfo.formatMoney(panel.points, true) + "积分");
  }
  
  /**
   * Searches only the open-task rows for a button tagged with this id, then switches the first
   * match to a claim button and stops. If there is no match, nothing changes.
   */
  static void showClaimButton(TaskPanelView panel, long id)
  {
    LinearLayout layout = (LinearLayout)panel.findViewById(2131362019);
    int childCount = layout.getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      Button button = (Button)layout.getChildAt(i).findViewById(2131362017);
      if (button != null)
      {
        TaskItem item = (TaskItem)button.getTag();
        if ((item != null) && (item.id == id))
        {
          button.setText("领取");
          button.setBackgroundResource(2130837622);
          button.setOnClickListener(panel.claimListener);
          return;
        }
      }
    }
  }
  
  static void setLoaded(TaskPanelView panel)
  {
    panel.loaded = true;
  }
  
  static void clearLoading(TaskPanelView panel)
  {
    panel.isLoading = false;
  }
  
  @Override
  public final void onShow() {}
  
  @Override
  public final void onHide() {}
  
  public final void showNewbieTask()
  {
    // Attaches a new copy of the header layout to the panel on every call, then wires its close
    // and help buttons.
    this.layoutInflater.inflate(2130903084, this, true);
    ((TextView)findViewById(2131362216)).setText("新手任务");
    ((ImageButton)findViewById(2131362215)).setOnClickListener(
      new TaskPanelCloseListener(this));
    ((ImageButton)findViewById(2131362217)).setOnClickListener(new HelpClickListener(this));
  }
  
  public final void loadTasks()
  {
    // Returns without doing anything while a request is pending or after a successful load.
    if ((!this.loaded) && (!this.isLoading))
    {
      this.isLoading = true;
      this.activity.showProgress();
      YqzqApi.getTaskList(new TaskListCallback(this, this.activity));
    }
  }
}
