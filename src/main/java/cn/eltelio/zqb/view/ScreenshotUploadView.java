/*
 * Page where the user attaches a screenshot to one TaskInfo and uploads it. Tapping the image area
 * opens the activity's image picker with code 14. loadImage3 turns a picked image's Uri into a
 * file path, decodes a downsampled bitmap, stores it in screenshot and shows it. The upload button
 * builds a progress dialog and an UploadTask aimed at a URL made from the DetailView's current app
 * id and the item id, then starts an UploadThread. progressDialog is shared with the upload
 * helpers through the static dismissDialog and clearDialog.
 */
package cn.eltelio.zqb.view;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.PageActionListener;
import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.images.ImageManager;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.ScreenScal;
import com.xd.sdk.utils.UIUtils;

import unnamed.AppUtils;
import unnamed.TaskInfo;
import unnamed.UploadTask;
import unnamed.YqzqApi;

public final class ScreenshotUploadView
  extends LinearLayout
  implements View.OnClickListener, PageActionListener
{
  MainActivity activity;
  DetailView detailView;
  /**
   * Created on each upload and left null before the first one. clearDialog sets it back to null.
   */
  AlertDialog progressDialog;
  /**
   * Stays null until loadImage3 decodes an image. While it is null, the upload button only shows a
   * toast.
   */
  Bitmap screenshot;
  TaskInfo item;
  private LayoutInflater inflater;
  private ImageButton closeButton;
  
  public ScreenshotUploadView(MainActivity activity, DetailView detailView, TaskInfo item)
  {
    super(activity);
    this.activity = activity;
    this.detailView = detailView;
    this.inflater = LayoutInflater.from(activity);
    MainActivity.noop();
    this.item = item;
    // With no item, the page removes itself and returns before inflating its layout, so no views
    // or listeners exist.
    if (item == null)
    {
      this.activity.removeGroupView(this);
      return;
    }
    this.inflater.inflate(2130903128, this);
    this.closeButton = ((ImageButton)findViewById(2131362215));
    // The close button and the image area both route to onClick, which tells them apart by view
    // id.
    this.closeButton.setOnClickListener(this);
    ((ImageButton)findViewById(2131362217)).setVisibility(View.GONE);
    ((TextView)findViewById(2131362216)).setText("上传截图");
    ((TextView)findViewById(2131362005)).setText(this.item.title);
    ((ImageView)findViewById(2131362096)).setOnClickListener(this);
    Button linkButton = (Button)findViewById(2131362222);
    // The link button is shown and wired only when the item has a URL. Otherwise it keeps whatever
    // visibility the layout gives it.
    if (!TextUtils.isEmpty(this.item.url))
    {
      linkButton.setVisibility(View.VISIBLE);
      linkButton.setOnClickListener(this);
    }
    Button uploadButton = (Button)findViewById(2131361876);
    // The label includes the item's points, formatted by UserInfo.formatMoney.
    uploadButton.setText("上传截图 +" + UserInfo.formatMoney(this.item.points, false) + "金币");
    uploadButton.setOnClickListener(this);
  }
  
  /**
   * Does nothing if no dialog was ever created, or if the activity is already finishing.
   */
  static void dismissDialog(ScreenshotUploadView view)
  {
    if ((view.progressDialog != null) && (!view.activity.isFinishing())) {
      view.progressDialog.dismiss();
    }
  }
  
  /**
   * Drops the reference so a finished upload's dialog is not reused. The next upload click creates
   * a new one.
   */
  static void clearDialog(ScreenshotUploadView view)
  {
    view.progressDialog = null;
  }
  
  @Override
  public final void onShow() {}
  
  /**
   * Resolves a file path according to the Uri's kind, then decodes the image in two passes: first
   * the bounds only, then a sampled decode. Kinds that match no branch leave the path null, and
   * the decode then fails and shows the load-failed toast.
   */
  public final void loadImage3(Uri uri)
  {
    Uri contentUri = null;
    String path = null;
    MainActivity context = this.activity;
    // DocumentsContract first appeared in API level 19. The version check keeps it from being
    // called on older systems.
    if ((Build.VERSION.SDK_INT >= 19) && DocumentsContract.isDocumentUri(context, uri))
    {
      if ("com.android.externalstorage.documents".equals(uri.getAuthority()))
      {
        // An id such as "primary:DCIM/a.jpg" becomes the external storage root plus "/DCIM/a.jpg".
        // Ids on other volumes leave the path null.
        String[] parts = DocumentsContract.getDocumentId(uri).split(":");
        if ("primary".equalsIgnoreCase(parts[0])) {
          path = Environment.getExternalStorageDirectory() + "/" + parts[1];
        }
      }
      else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
      {
        String documentId = DocumentsContract.getDocumentId(uri);
        // A "raw:" id holds the file's path and a numeric id is a row of the downloads table;
        // other ids leave path null.
        if (documentId.startsWith("raw:"))
          path = documentId.substring(4);
        else if (TextUtils.isDigitsOnly(documentId))
          path = AppUtils.getDataColumn(context,
          ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
          Long.valueOf(documentId).longValue()), null, null);
      }
      else if ("com.android.providers.media.documents".equals(uri.getAuthority()))
      {
        // An id such as "image:42" selects the images table and looks up row 42 with "_id=?". An
        // unknown type leaves contentUri null for the lookup.
        String[] parts = DocumentsContract.getDocumentId(uri).split(":");
        String type = parts[0];
        if ("image".equals(type)) {
          contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if ("video".equals(type)) {
          contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(type)) {
          contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        path = AppUtils.getDataColumn(context, contentUri, "_id=?", new String[] { parts[1] });
      }
    }
    else if ("content".equalsIgnoreCase(uri.getScheme()))
    {
      path = AppUtils.getDataColumn(context, uri, null, null);
    }
    else if ("file".equalsIgnoreCase(uri.getScheme()))
    {
      path = uri.getPath();
    }
    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns null,
    // so this log line always prints null.
    BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
    boundsOptions.inJustDecodeBounds = true;
    L.i("bitmap =" + BitmapFactory.decodeFile(path, boundsOptions));
    int outWidth = boundsOptions.outWidth;
    int outHeight = boundsOptions.outHeight;
    // Sample size that brings the longer side down to about 700 pixels
    int sampleSize;
    // Integer division rounds down: 2000x1500 gives 2 and 1399 wide gives 1. BitmapFactory also
    // rounds inSampleSize down to a power of two, so 3 acts as 2.
    if ((outWidth > outHeight) && (outWidth > 700)) {
      sampleSize = outWidth / 700;
    } else if ((outWidth <= outHeight) && (outHeight > 700)) {
      sampleSize = outHeight / 700;
    } else {
      sampleSize = 1;
    }
    if (sampleSize <= 0) {
      sampleSize = 1;
    }
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    decodeOptions.inSampleSize = sampleSize;
    decodeOptions.inJustDecodeBounds = false;
    Bitmap bitmap = BitmapFactory.decodeFile(path, decodeOptions);
    L.i("bitmap =" + bitmap + " be=" + sampleSize);
    // A failed decode also replaces any screenshot picked earlier with null, which blocks the
    // upload again.
    this.screenshot = bitmap;
    if (this.screenshot == null)
    {
      UIUtils.showToast("图片加载失败!");
    }
    else
    {
      // Landscape images are rotated to portrait
      if (this.screenshot.getWidth() > this.screenshot.getHeight())
      {
        Bitmap source = this.screenshot;
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0F);
        // Rotates 90 degrees with filtering, so a 1200x900 bitmap becomes 900x1200.
        this.screenshot = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
      }
      ((ImageView)findViewById(2131362096)).setImageBitmap(this.screenshot);
    }
  }
  
  @Override
  public final void onHide() {}
  
  /**
   * Dispatches on view id: upload, image area (opens the picker), close (removes the page), and
   * the link button.
   */
  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case 2131361876:
      L.i("R.id.upload");
      if (this.screenshot == null)
      {
        UIUtils.showToast("请先选择要上传的截图");
        break;
      }
      // A determinate horizontal bar running from 0 to 100, with 10 dp of padding on each side.
      ProgressBar bar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);
      int padding = ScreenScal.dip2px(10.0F);
      bar.setPadding(padding, padding, padding, padding);
      bar.setIndeterminate(false);
      bar.setMax(100);
      // The progress listener gets both this page and the bar, so it can reach the dialog helpers
      // and the bar.
      UploadProgressListener listener = new UploadProgressListener(this, bar);
      // The endpoint uses the DetailView's current app id and this item's id.
      String endpoint = YqzqApi.getFileUploadUrlForItem(this.detailView.getCurrentAppId(), this.item.id);
      final UploadTask uploadTask = new UploadTask(endpoint);
      uploadTask.setListener(listener);
      this.progressDialog = new AlertDialog.Builder(this.activity).setTitle("图片上传中").setView(bar).create();
      // Cancelling the dialog hands the running UploadTask to UploadCancelListener.
      this.progressDialog.setOnCancelListener(new UploadCancelListener(this, uploadTask));
      // Skipping show() on a finishing activity does not stop the upload; the thread below starts
      // either way.
      if (!this.activity.isFinishing()) {
        this.progressDialog.show();
      }
      bar.setMax(100);
      // The upload runs in an UploadThread that is passed this page, the task and the bar, so the
      // click handler returns right away.
      new UploadThread(this, uploadTask, bar).start();
      break;
    case 2131362096:
      this.activity.openImagePicker(14);
      break;
    case 2131362215:
      this.activity.removeGroupView(this);
      break;
    case 2131362222:
    {
      MainActivity context = this.activity;
      String url = this.item.url;
      if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http://"))
      {
        ImageView imageView = new ImageView(context);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(imageView).create();
        // The image loads into the dialog's ImageView through the shared ImageManager.
        ImageManager.getInstance().loadImage(url, imageView);
        dialog.show();
      }
      break;
    }
    default:
      break;
    }
  }
}
