/*
 * Downloads tasks one at a time on a single background thread, in call order. Each URL is streamed
 * into a temporary file beside the target, which is then renamed into place, and success or the
 * exception is reported to the listener on the main thread. The shared instance owns that thread,
 * so tasks queue across the whole app.
 */
package m.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import m.download.task.DownloadTask;

/**
 * 文件下载：后台线程把任务地址的内容保存到任务目录，结果在主线程交给 listener（可为 null）。
 */
public class DownloadManager {

    public interface DownloadListener {
        void onComplete(DownloadTask task, Exception error);
    }

    private static DownloadManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(final DownloadTask task, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                File target = new File(task.getSavePath());
                // Writing to name.tmp first means an interrupted download leaves no partial file
                // at the target path.
                File temp = new File(target.getPath() + ".tmp");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
                    InputStream in = conn.getInputStream();
                    // Creates the save directory if needed; this runs only after the connection
                    // has opened, so a failed request creates nothing.
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(temp);
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    temp.renameTo(target);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes any partial data so that a retry starts clean.
                    temp.delete();
                    error = e;
                }
                if (listener != null) {
                    // A null failure tells the listener the download succeeded.
                    final Exception failure = error;
                    // Posting to the main looper lets the listener update views directly.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(task, failure);
                        }
                    });
                }
            }
        });
    }
}
