/*
 * Shows the detail page for one task. The constructor either binds cached AppInfo at once or shows
 * a blocking progress dialog and fetches it, and DetailCallback calls bindAppInfo when the reply
 * arrives. bindAppInfo fills the labels, the install button and the screenshot strip, and attaches
 * listeners that lead back to myClick or to the activity. Afterwards the activity drives the page
 * through onShow, handleDownloadEvent and uploadImage, which all read the item held since
 * construction. The dialog field is shared: it first holds the loading dialog, then uploadImage
 * replaces it with the upload dialog that hideUploadProgress dismisses.
 */
package cn.eltelio.zqb.view;

import android.app.AlertDialog;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.PageActionListener;
import cn.eltelio.app.R;
import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.FileCache;
import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.download.AppDownloadTaskInfo;
import com.xd.sdk.images.ImageManager;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.ScreenScal;
import com.xd.sdk.utils.UIUtils;

import java.text.DecimalFormat;

import kf156.application.MyApplication;
import kf156.view.MyProgress;
import kf156.view.Progressbar;

import unnamed.Analytics;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.DownloadTask;
import unnamed.UploadTask;
import unnamed.YqzqApi;

public final class AppDetailView extends LinearLayout implements
		PageActionListener {
	/**
	 * Host activity; the listeners and callbacks in this package reach it through this field to
	 * close the page, show progress or start apps.
	 */
	MainActivity activity;
	/**
	 * Holds the loading dialog until uploadImage overwrites it with the upload dialog;
	 * DetailCallback and hideUploadProgress dismiss whichever one is current.
	 */
	AlertDialog dialog;
	/**
	 * Task shown on this page; its type selects the branch (14 or 15), and its id keys the cache,
	 * the detail request, the upload URL and matching download events.
	 */
	DownloadTask item;
	private LayoutInflater inflater;
	private ImageButton backButton;
	/**
	 * Detail data, set from the cache in the constructor or by bindAppInfo once the request
	 * answers.
	 */
	AppInfo appInfo;
	private boolean busy = false;
	/**
	 * One shared listener for the back and search buttons, both forwarded to myClick.
	 */
	View.OnClickListener clickListener = new DetailClickListener(this);

	public AppDetailView(MainActivity activity, DownloadTask task) {
		super(activity);
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		MainActivity.noop();
		this.item = task;
		// With no task the page removes itself at once and inflates nothing.
		if (this.item == null) {
			this.activity.removeGroupView(this);
			return;
		}
		// Only types 14 and 15 inflate a layout; any other type leaves this view without children,
		// which handleDownloadEvent detects through getChildCount.
		switch (this.item.type) {
		default:
			return;
		case 14:
		case 15:
			this.inflater.inflate(R.layout.detail, this, true);
			((LinearLayout) findViewById(R.id.upload_container))
					.setVisibility(this.item.type == 14 ? View.VISIBLE : View.GONE);
			// appInfo is assigned inside the condition: cached data is used only when the cache
			// has an entry for this id and it loads to a non-null AppInfo; otherwise the network
			// path below runs.
			if ((this.item == null)
					|| (!FileCache.hasData(this.item.id))
					|| ((this.appInfo = FileCache.loadData(this.item.id)) == null)) {
				// The dialog is built once and made non-cancelable, so the user waits until
				// DetailCallback dismisses it.
				if (this.dialog == null) {
					Progressbar progressView = new Progressbar(
							this.activity);
					progressView.showLoading();
					this.dialog = new AlertDialog.Builder(this.activity)
							.setView(progressView).create();
					this.dialog.setCancelable(false);
				}
				if (!this.activity.isFinishing()) {
					this.dialog.show();
				}
				// DetailCallback caches the reply, dismisses the dialog and calls bindAppInfo, or
				// removes this page on error or failure.
				YqzqApi.getTaskDetail(this.item.id, new DetailCallback(this, this.activity));
				return;
			}
			// Cached path: binding happens synchronously and no request is made.
			bindAppInfo(this.appInfo);
		}
	}

	/**
	 * Must run after the constructor inflated the detail layout, since the lookups below expect
	 * those views; it also stores info in this.appInfo so later handlers see the same object.
	 */
	final void bindAppInfo(AppInfo info) {
		this.appInfo = info;
		this.backButton = ((ImageButton) findViewById(R.id.my_title_back));
		this.backButton.setOnClickListener(this.clickListener);
		ImageButton searchButton = (ImageButton) findViewById(R.id.my_title_right);
		searchButton.setImageResource(R.drawable.search_drawable_selector);
		searchButton.setOnClickListener(this.clickListener);
		((TextView) findViewById(R.id.title)).setText(info.name);
		((TextView) findViewById(R.id.appName2)).setText(info.name);
		TextView integralTextView = (TextView) findViewById(R.id.money);
		// Only the points label is null-checked, so a layout without it still binds.
		if (integralTextView != null){
			integralTextView.setText("积分 : "+MyApplication.userInfo.getTotalSpentText());
		}
		ImageView iconView = (ImageView) findViewById(R.id.iconImageView);
		((Button) findViewById(R.id.activity)).setOnClickListener(new ActivityClickListener(this));
		LinearLayout layout = (LinearLayout) findViewById(R.id.image_list);
		// The screenshot strip is sized to one ImageItemView; its parent must accept FrameLayout
		// parameters.
		int width = ImageItemView.getItemWidth();
		int height = ImageItemView.getItemHeight();
		layout.setLayoutParams(new FrameLayout.LayoutParams(width,height));
		Button installButton = (Button) findViewById(R.id.install);
		Button promotionButton = (Button) findViewById(R.id.promotion_button);
		TextView textView = (TextView) findViewById(R.id.promotion_text);
		promotionButton.setOnClickListener(new PromoClickListener(this));
		TextView sizeView = (TextView) findViewById(R.id.size);
		TextView versionView = (TextView) findViewById(R.id.version);
		TextView companyView = (TextView) findViewById(R.id.company);
		TextView descriptionView = (TextView) findViewById(R.id.description);
		String size="";
		// Type 14 shows size, version, company and install state; type 15 shows a task button only
		// when taskUrl is set and hides the button otherwise.
		if (this.item.type == 14) {
			int kb = info.sizeKb;
			// Sizes over 1024 KB are shown in MB with at most one decimal: 1536 KB gives 1.5M,
			// while exactly 1024 KB stays 1024K.
			if (kb > 1024) {
				DecimalFormat format = new DecimalFormat("0.#");
				size = format.format(kb / 1024.0f) + "M";
			} else{
				size = kb + "K";
			}
			sizeView.setText(size);
			versionView.setText(""+info.version);
			
			
			if(TextUtils.isEmpty(info.company)){
				companyView.setText("暂无");
			}else
			companyView.setText(""+info.company);
			
			descriptionView.setText(info.description);
			// An installed package takes precedence over any download state, so the button offers
			// to start the app.
			if (AppUtils.isInstalled(this.activity, info.packageName)) {
				installButton.setText(R.string.detail_start);
			} else {
				// The label follows the download manager's state code for this id: codes 3 and 0
				// have their own labels, and any other code gets the pause label.
				int i = AppDownloadManager.getAppState(info.id);
				if (i == 3) {
					// With code 3, tasks worth points get a raw string resource id instead of the
					// plain download label.
					if (this.item.points > 0) {
						installButton.setText(2131099796);
					} else {
						installButton.setText(R.string.detail_download);
					}
				} else if (i == 0) {
					installButton.setText(R.string.detail_downloading);
				} else {
					installButton.setText(R.string.detail_pause);
					// For any other code an existing task has its byte counts restored on the bar
					// and is started again, so opening the page resumes it.
					AppDownloadTaskInfo taskInfo = AppDownloadManager
							.getTask(this.appInfo.id);
					if (taskInfo != null) {
						MyProgress progressBar = (MyProgress) findViewById(R.id.progress_bar);
						RelativeLayout progressLayout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
						if (progressBar.getVisibility() == View.GONE) {
							progressLayout.setVisibility(View.GONE);
							progressBar.setVisibility(View.VISIBLE);
						}
						progressBar
								.setMax((int) taskInfo.totalBytes);
						progressBar
								.setProgress((int) taskInfo.currentBytes);
						AppDownloadManager.startTask(taskInfo.id);
					}
				}
			}
		} else if (!TextUtils.isEmpty(this.appInfo.taskUrl)) {
			installButton.setText("做任务");
		} else {
			installButton.setVisibility(View.GONE);
		}

		// The listener is attached for both types; for type 15 it opens taskUrl, and a hidden
		// button receives no clicks.
		installButton.setOnClickListener(new InstallClickListener(this,
				info));

		// The score row appears only for a positive reward, formatted through
		// UserInfo.formatMoney.
		if (info.reward > 0) {
			this.findViewById(R.id.score_layout).setVisibility(View.VISIBLE);
			TextView scoreTextView = (TextView) findViewById(R.id.score);
			scoreTextView.setText("" + UserInfo.formatMoney(info.reward));
		} else {
			this.findViewById(R.id.score_layout).setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(info.iconUrl)) {
			iconView.setImageResource(R.drawable.default_icon);
		} else {
			ImageManager.getInstance().loadImage(info.iconUrl, iconView);
		}
		Button uploadButton = (Button) findViewById(R.id.upload);
		uploadButton.setText("图片上传");
		// auditStatus must be non-null here; the first matching phrase wins, and only the success
		// phrase disables further uploads.
		if(appInfo.auditStatus.contains("审核中")){
			uploadButton.setText("图片审核中");
		}else if(appInfo.auditStatus.contains("审核失败")){
			uploadButton.setText("审核失败，请重新上传");
		}else if(appInfo.auditStatus.contains("审核成功")){
			uploadButton.setText("审核成功");
			uploadButton.setEnabled(false);
		}
		if (!TextUtils.isEmpty(info.uploadTip)) {
			this.findViewById(R.id.upload_info_layout).setVisibility(View.VISIBLE);
			TextView tipInfoTextView = (TextView) findViewById(R.id.tip_info);
			tipInfoTextView.setText(Html.fromHtml(info.uploadTip));
		}
		// Users not flagged as new installs see invite text built around a fixed 50.0 amount; new
		// installs have the invite rules hidden instead.
		if(!MyApplication.userInfo.newInstall){
			TextView invitePrizeTextView = (TextView) findViewById(R.id.invite_prize);
			invitePrizeTextView.setText(Html.fromHtml("<font color=\"Oranage\">"+"奖励"+UserInfo.formatMoney(50.0f)+"</font>"));
			textView.setText(Html.fromHtml("邀请好友安装你独有的安装包,每个受邀请用户<font color=\"Red\">完成首个挣钱任务后</font>,你就能挣得"+UserInfo.formatMoney(50.0f)+"积分."+"<br/>活动中:受邀人做应用任务,你可以得到额外20%分成做为奖励."));
		}else{
			findViewById(R.id.invite_rule).setVisibility(View.GONE);	
		}
		
		if(!TextUtils.isEmpty(info.info)){
			this.findViewById(R.id.info_layout).setVisibility(View.VISIBLE);
			TextView infoTextView = (TextView) findViewById(R.id.info);
			infoTextView.setText(Html.fromHtml(info.info));
		}
		uploadButton.setOnClickListener(new ViewClickListener(this));
		// One ImageItemView per screenshot URL is added in order and loaded through ImageManager;
		// DetailCallback may already have cut this array down or set it to null, depending on the
		// connection.
		if (info.screenshots != null) {
			int imageLength = info.screenshots.length;
			for (int i = 0; i < imageLength; i++) {
				String imageName = info.screenshots[i];
				ImageItemView imageView = new ImageItemView(
						this.activity);
				layout.addView(imageView);
				ImageManager.getInstance().loadImage(imageName,
						imageView);
			}
		}
		return;
	}

	/**
	 * Re-derives the install label each time the page is shown, using the item's first package
	 * name and id rather than appInfo, so packageNames must be non-empty; unlike bindAppInfo it
	 * leaves the progress bar alone and resumes nothing.
	 */
	@Override
	public final void onShow() {
		L.i("onResume");
		if ((this.item != null) && (this.item.type == 14)) {
			Button installButton = (Button) findViewById(R.id.install);
			if (installButton != null) {
				if (AppUtils.isInstalled(this.activity,item.packageNames[0])) {
					installButton.setText(R.string.detail_start);
				} else {
					int i = AppDownloadManager.getAppState(item.id);
					if (i == 3) {
						if(item.points>0){
							installButton.setText(2131099796);
						}else{
							installButton.setText(R.string.detail_download);
						}
					} else if (i == 0) {
						installButton.setText(R.string.detail_downloading);
					} else {
						installButton.setText(R.string.detail_pause);
					}
				}
			}
		}
	}

	/**
	 * Builds a determinate 0 to 100 bar with 10 dp padding inside a titled dialog, gives
	 * UploadListener this page and the bar, and starts ImageLoaderThread with the uri, the
	 * UploadTask and the bar.
	 */
	public final void uploadImage(Uri uri) {
		ProgressBar progressBar = new ProgressBar(this.activity, null,
				android.R.attr.progressBarStyleHorizontal);
		int progressPadding = ScreenScal.dip2px(10.0F);
		progressBar.setPadding(progressPadding, progressPadding,
				progressPadding, progressPadding);
		progressBar.setIndeterminate(false);
		progressBar.setMax(100);
		UploadListener listener = new UploadListener(this, progressBar);
		String imageUrl = YqzqApi.getFileUploadUrl(this.item.id);
		final UploadTask uploader = new UploadTask(imageUrl);
		uploader.setListener(listener);
		this.dialog = new AlertDialog.Builder(this.activity).setTitle("图片上传中")
				.setView(progressBar).create();
		// The dialog keeps AlertDialog's default cancelability, so cancelling it cancels the
		// UploadTask through DialogCancelListener.
		this.dialog.setOnCancelListener(new DialogCancelListener(this, uploader));
		if (!this.activity.isFinishing()) {
			this.dialog.show();
		}
		progressBar.setMax(100);
		new ImageLoaderThread(this, uri, uploader, progressBar)
				.start();
	}

	/**
	 * Returns false only when the event belongs to another task, the item is not type 14 or the
	 * page was never inflated; any other event for this task returns true, even a code with no
	 * case below.
	 */
	public final boolean handleDownloadEvent(int event, AppDownloadTaskInfo info) {
		boolean flag = true;
		OUT: do {
			if (this.item == null || this.item.type != 14
					|| this.item.id != info.id) {
				flag = false;
				break;
			}
			if (getChildCount() == 0) {
				L.i("getChildCount=" + getChildCount());
				flag = false;
				break;
			}
			Button installButton = (Button) findViewById(R.id.install);
			MyProgress progressBar = (MyProgress) findViewById(R.id.progress_bar);
			RelativeLayout progressLayout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
			switch (event) {
			default:
				break OUT;
			// Case 1 shows the bar, resets the max only when the total changed, and narrows the
			// byte counts to int.
			case 1:
				if (progressBar.getVisibility() == View.GONE) {
					progressLayout.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
				}
				if (progressBar.getMax() != info.totalBytes) {
					progressBar.setMax((int) info.totalBytes);
				}
				progressBar.setProgress((int) info.currentBytes);
				break;
			// Case 2 hides the bar, restores the download label (the raw id when points remain),
			// records an analytics event and installs the task's file.
			case 2:
				progressLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				installButton.setText(item.points>0?2131099796:R.string.detail_download);
				Analytics.logEvent(this.activity, "e_setupStart");
				AppDownloadManager.install(info.id);
				break;
			// Case 4 only swaps the placeholder layout for the bar.
			case 4:
				progressLayout.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 5:
				installButton.setText(R.string.detail_downloading);
				break;
			// Case 7 sets the pause label and hides the bar again.
			case 7:
				installButton.setText(R.string.detail_pause);
				progressBar.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				break;
			// Case 8 sets the start label, counts the app, zeroes the item's points so later
			// labels use the no-points string, and has the activity start the app.
			case 8:
				installButton.setText(R.string.detail_start);
				AppSessionManager.incrementAppCount();
				if (this.item != null) {
					this.item.points=0;
					this.activity.startApp(this.item);
				} else if (this.appInfo != null) {
					this.appInfo.reward=0;
					this.activity.startNewUserTask(this.appInfo);
				}
				break;
			}
		} while (false);
		return flag;
	}

	@Override
	public final void onHide() {
		this.busy = false;
	}

	/** Closes the upload dialog; Dialog.dismiss may be called from the upload thread. */
	static void hideUploadProgress(AppDetailView view) {
		// Requires uploadImage to have set the dialog, since the field is dereferenced without a
		// check.
		view.dialog.dismiss();
	}

	/**
	 * Clears busy, the same as onHide does.
	 */
	static void resetUploadState(AppDetailView view) {
		view.busy = false;
	}

	/**
	 * Shared click target for the back, search and upload buttons; other ids return silently, and
	 * the upload id falls through its empty case into the type switch below.
	 */
	public final void myClick(View view) {
		switch (view.getId()) {
		default:
			return;
		case R.id.my_title_back:
			this.activity.removeGroupView(this);
			return;
		case R.id.my_title_right:
			this.activity.openSearch();
			return;
		case R.id.upload:
		}
		L.i("R.id.upload");
		switch (this.item.type) {
		default:
			break;
		// Type 14 opens the picker only once the package is installed; type 15 opens it directly;
		// both pass 15 to openImagePicker.
		case 14:
			if (AppUtils.isInstalled(this.activity, item.packageNames[0])) {
				this.activity.openImagePicker(15);
			} else {
				UIUtils.showToast("应用尚未安装，请先安装应用！");
			}
			break;
		case 15:
			this.activity.openImagePicker(15);
			break;
		}
	}
}
