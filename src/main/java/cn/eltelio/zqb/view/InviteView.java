/*
 * Builds the invite page from layout_invite. The title comes from the DownloadTask, or a fixed
 * default when that title is empty. The description is fixed HTML with the reward figures in red.
 * The close and invite buttons get InviteCloseListener and InviteShareListener, which both reach
 * the activity through the activity field. The PageActionListener hooks onShow and onHide do
 * nothing.
 */
package cn.eltelio.zqb.view;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.PageActionListener;
import cn.eltelio.app.R;

import unnamed.DownloadTask;

public final class InviteView
        extends LinearLayout implements PageActionListener {
    MainActivity activity;

    public InviteView(MainActivity activity, DownloadTask downloadTask) {
        super(activity);
        this.activity = activity;

        MainActivity.noop();
        LayoutInflater.from(activity).inflate(R.layout.layout_invite, this);

        TextView tvTitle = ((TextView) findViewById(R.id.tv_title));
        // TextUtils.isEmpty treats a null title and an empty title alike, so both get the default.
        if (TextUtils.isEmpty(downloadTask.title)) {
            tvTitle.setText("邀请好友");
        } else {
            tvTitle.setText(downloadTask.title);
        }

        ((TextView) findViewById(R.id.tv_desc)).setText(Html.fromHtml("1、每个受邀请人注册时输入你的ID后，你将直接获得到<font color=\"Red\">5万</font>金币奖励，当好友成为有效用户后（完成一个安装任务），你可以再获得<font color=\"Red\">15万</font>金币奖励。同时你邀请的好友也将得到<font color=\"Red\">20万</font>金币的注册奖励。<br/><br/>2、你可以通过分享链来邀请好友，也可以通过微信、微博、QQ或者短信方式来邀请好友。<br/><br/>3、分享越多影响的用户就会越多，无形中就会为自己带了大量的推荐用户。每个用户奖<font color=\"Red\">2元</font>，月入千元不是梦。"));
        ((ImageButton) findViewById(R.id.ib_close)).setOnClickListener(new InviteCloseListener(this));
        ((Button) findViewById(R.id.btn_invite)).setOnClickListener(new InviteShareListener(this));
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }
}
