/*
 * Uploads a list of image Uris to one URL as a single multipart/form-data POST on its own thread,
 * and reports through an UploadListener. run opens the connection and writes one part per image in
 * array order. Each image is copied in 1024-byte chunks, with a progress callback after every
 * chunk. It then ends the body and reads the whole response into one string for onSuccess. A
 * stream that cannot be opened, or any exception, ends the run with onFailure instead, and the
 * finally block releases the open stream and the connection either way.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class ImageUploadThread extends Thread {
    private final String url;
    private final Uri[] images;
    private final Context context;
    private final UploadListener listener;

    /**
     * 上传图片线程
     *
     * @param url
     *            上传地址
     * @param images
     *            图片资源
     * @param listener
     *            回调
     */
    ImageUploadThread(String url, Uri[] images, Context context,
        UploadListener listener) {
        super();
        this.url = url;
        this.images = images;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The boundary is sent in the Content-Type header and opens each part as "--" plus the
        // boundary plus CRLF. The body parses correctly only if these bytes never occur inside an
        // image.
        final String boundary = "------------------------7dc2fd5c0894";
        // The closing delimiter "--boundary--" ends the body and is written once, after the last
        // part, whose CRLF already precedes it.
        final String endLine = "--" + boundary + "--\r\n";
        HttpURLConnection conn = null;
        DataOutputStream outStream = null;
        InputStream inputstream = null;
        int count;
        String filePrefix;
        byte[] buffer;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");

            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);

            // The request method and headers must be set before this call, since opening the
            // output stream starts the connection and later setRequestProperty calls throw
            // IllegalStateException.
            outStream = new DataOutputStream(conn.getOutputStream());

            int i = 0;
            int imagesCount = images.length;
            for (Uri image : images) {
                // A null stream aborts the whole upload at this image: onFailure gets the message
                // with the Uri appended, no later image is sent and onSuccess is never called.
                inputstream = AppUtils.openInputStream(context, image);
                if (inputstream == null) {
                    listener.onFailure("打开文件出错,请检查后再试" + image);
                    return;
                }
                // count is what available() reports when the stream opens; it is passed unchanged
                // as the length in every onProgress call for this image.
                count = inputstream.available();
                listener.onProgress(i, imagesCount, 0L, count);// 通知开始
                // The filename is a fixed prefix plus the zero-based index, so the second image's
                // name ends in 1.
                filePrefix = "Content-Disposition: form-data;filename=\"图片"
                    + i + "\"\r\n";
                StringBuilder sb = new StringBuilder();
                sb.append("--");
                sb.append(boundary);
                sb.append("\r\n");
                sb.append(filePrefix);
                sb.append("Content-Type:image/pjpeg\r\n");
                sb.append("\r\n");
                // getBytes() uses the platform default charset, UTF-8 on Android, for the
                // non-ASCII filename.
                outStream.write(sb.toString().getBytes());

                buffer = new byte[1024];
                int len;
                long num = 0;
                // Progress is cumulative per image: a 2500-byte image read as 1024, 1024 and 452
                // bytes reports numRead 1024, 2048 and 2500.
                while ((len = inputstream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                    num += len;
                    listener.onProgress(i, imagesCount, num, count);
                }
                // This CRLF ends the part's data so the next delimiter or the closing line starts
                // on its own line.
                outStream.write("\r\n".getBytes());
                inputstream.close();
                i++;
            }
            outStream.write(endLine.getBytes());
            outStream.flush();
            outStream.close();

            // getInputStream sends the request and, for an HTTP error status, throws an
            // IOException that the catch turns into onFailure.
            InputStream is = conn.getInputStream();
            BufferedReader bReader = new BufferedReader(
                new InputStreamReader(is));

            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line terminators, so a multi-line response reaches onSuccess joined
            // without separators.
            while ((line = bReader.readLine()) != null) {
                sb.append(line);
            }
            bReader.close();
            listener.onSuccess(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure("上传出错：\n" + e.toString());
        } finally {
            // Closes the image being sent when the upload stopped on it; disconnect closes the
            // request and response streams.
            try {
                if (inputstream != null)
                    inputstream.close();
            } catch (Exception e) {
            }
            if (conn != null)
                conn.disconnect();
        }
    }

}
