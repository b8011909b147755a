/*
 * Saves files from browser engine WebResponse objects and turns user text into URLs. downloadFile
 * first names the file through getFileName, which tries Content-Disposition, then the URL path,
 * then a timestamp with a Content-Type extension. Ordinary http(s) files go to the system
 * DownloadManager, which fetches the URI again; others are streamed on an AsyncTask into a
 * MediaStore Downloads entry. A .xpi file is also copied into the app's private extensions folder
 * and installed through the runtime's WebExtensionController once the task ends. The lazily
 * created singleton holds the only shared state, the timestamp behind the tryAcquire throttle.
 */
package app.browser.session;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Patterns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import app.dialog.DialogHelper;
import app.dialog.ListenerUtils;

import ads.AnalyticsTracker;
import ads.DebugLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kiwi.unblock.proxy.activity.home.HomeActivity;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;
import org.mozilla.geckoview.WebResponse;

/**
 * Utility Helper
 */
public class DownloadHelper {
    /**
     * Created on the first getInstance call. downloadFile reaches getFileName through it, and it
     * owns the lastActionTime that tryAcquire reads.
     */
    private static DownloadHelper instance;

    /**
     * The argument is appended unencoded as the domain parameter of a fixed favicon lookup URL
     * with sz=256.
     */
    public static String faviconUrl(String url) {
        return "https://www.google.com/s2/favicons?sz=256&domain=" + url;
    }

    public static DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }

        return instance;
    }

    public static boolean isValidUrl(String url) {
        try {
            // kiểm tra đã có scheme hay chưa
            if (Patterns.WEB_URL.matcher(url).matches()) {
                return true;
            }
            // trường hợp thiếu scheme, tự động gắn "https://"
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return Patterns.WEB_URL.matcher("https://" + url).matches();
            }
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }

    /**
     * Zero means no action has been accepted yet; otherwise it holds the wall-clock millis of the
     * last accepted one.
     */
    private long lastActionTime = 0;

    /**
     * Lets an action through at most once per 100 ms. The first call always passes; later ones
     * pass only when more than 100 ms have gone by since the last accepted call, and refused calls
     * leave the timestamp alone. Example: accepted at t=1000, a call at 1080 is refused and one at
     * 1101 is accepted.
     */
    public boolean tryAcquire() {
        if (lastActionTime == 0) {
            lastActionTime = System.currentTimeMillis();
            return true;
        }

        if (System.currentTimeMillis() - lastActionTime > 100) {
            lastActionTime = System.currentTimeMillis();
            return true;
        }

        return false;
    }

    /**
     * Does nothing when the response has no body, and only shows a toast below Android 10.
     * Otherwise it either enqueues a DownloadManager request for the URI or starts the background
     * copy, whose completion shows an open dialog, an install or an error toast. It returns before
     * that work ends.
     */
    public void downloadFile(WebResponse response, Activity activity) {
        DebugLog.logDebug("downloadFile start");

        if (response.body != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Toast.makeText(activity, "This feature requires Android 10 or higher and does not support older versions.", Toast.LENGTH_SHORT).show();
                return;
            }

            DebugLog.logDebug("downloadFile requestPermissions PERMISSION_GRANTED" + response.headers.toString());
            String filename = DownloadHelper.getInstance().getFileName(response);
            DebugLog.logDebug("filename " + filename);

            try {
                boolean downloadWithManager = !filename.endsWith(".xpi") && response.uri.startsWith("http");

                if (downloadWithManager) {// Nếu không phải là xpi thì sử dụng DownloadManager và không cần chờ

                    downloadWithManager(activity, response.uri, filename);
                    return;
                }

                String destPath;
                // On the MediaStore path this file path is never opened. It only supplies the name
                // for the private .xpi copy and the non-empty result that tells showResult the
                // copy worked.
                destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .getAbsolutePath() + "/Kiwi";
                String fullFilePath = destPath + "/" + filename;
                File kiwiDir = new File(destPath);
                if (!kiwiDir.exists()) {
                    kiwiDir.mkdir();
                }
                DebugLog.logDebug("Downloading to: " + fullFilePath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Use MediaStore API for Android 10+
                    ContentResolver resolver = activity.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_DOWNLOADS + "/Kiwi");
                    // RELATIVE_PATH places the row under the Downloads subfolder. When insert
                    // returns null, the task writes nothing and reports an empty result, which
                    // shows the error toast.
                    Uri fileUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

                    // onPreExecute and showResult (through onPostExecute) run on the UI thread and
                    // touch the activity; only doInBackground runs off it. The activity is cast to
                    // HomeActivity in those callbacks, so this path expects that host.
                    AsyncTask task = new AsyncTask() {

                        // Copies the body in 1 KB chunks into the MediaStore entry and, for .xpi,
                        // also into a second file in the app's files/extensions folder. It returns
                        // the private .xpi path, fullFilePath for other files, or an empty string
                        // when fileUri is null or any step throws.
                        protected String downloadInBackground(WebResponse... response) {
                            String path = "";
                            if (fileUri != null) {
                                byte[] buffer = new byte[1024];
                                int bytesRead;

                                FileOutputStream outExtension = null;
                                // Try-with-resources closes both the MediaStore stream and the
                                // body on every exit. outExtension is opened inside the block, so
                                // it is closed by hand on both the success and the failure path.
                                try (OutputStream out = resolver.openOutputStream(fileUri); InputStream body = response[0].body) {
                                    File destFile = null;
                                    if (filename.endsWith(".xpi")) {
                                        File sourceFile = new File(fullFilePath);
                                        File extensionsDir = new File(activity.getFilesDir(), "extensions");
                                        if (!extensionsDir.exists()) {
                                            extensionsDir.mkdirs();
                                        }
                                        // The private copy takes the same base name as the
                                        // download, so downloading an extension again replaces the
                                        // earlier file rather than adding another.
                                        destFile = new File(extensionsDir, sourceFile.getName());

                                        if (destFile.exists()) {
                                            destFile.delete();
                                            DebugLog.logDebug("destFile.exists()" + destFile.getAbsolutePath());

                                        }
                                        DebugLog.logDebug("File install exxtension" + destFile.getAbsolutePath());

                                        outExtension = new FileOutputStream(destFile);
                                    }
                                    while ((bytesRead = body.read(buffer)) != -1) {
                                        out.write(buffer, 0, bytesRead);
                                        // Each chunk goes to both targets, so the public and
                                        // private copies hold the same bytes.
                                        if (filename.endsWith(".xpi")) {
                                            outExtension.write(buffer, 0, bytesRead);
                                        }
                                    }
                                    path = fullFilePath;
                                    // Returning the private path keeps the .xpi ending, and that
                                    // ending is what makes showResult install the file instead of
                                    // offering to open it.
                                    if (filename.endsWith(".xpi")) {
                                        outExtension.close();
                                        path = destFile.getAbsolutePath();
                                    }
                                } catch (Exception e) {
                                    DebugLog.logDebug("downloadFile error" + e.toString());
                                    AnalyticsTracker.recordException(e);
                                    // a download cut off is not left in Downloads as a broken file
                                    resolver.delete(fileUri, null, null);
                                    if (outExtension != null) {
                                        try {
                                            outExtension.close();
                                        } catch (IOException ignored) {
                                        }
                                    }
                                    // An empty result is the failure signal that showResult turns
                                    // into an error toast.
                                    return "";
                                }
                            }
                            return path;
                        }

                        @Override
                        protected Object doInBackground(Object[] response) {
                            // The raw AsyncTask passes the array given to execute unchanged.
                            // Because execute is called with a WebResponse[], this cast holds.
                            return downloadInBackground((WebResponse[]) response);
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            showResult((String) result);
                            super.onPostExecute(result);
                        }

                        protected void onPreExecute() {
                            super.onPreExecute();
                            // The flag passed with the loading message is false for extensions,
                            // the same value later used with the Installing message.
                            boolean showButton = true;
                            if (filename.endsWith(".xpi")) {
                                showButton = false;
                            }
                            ((HomeActivity) activity).showLoadingMessage("Downloading...", showButton);
                        }

                        protected void showResult(String result) {
                            ((HomeActivity) activity).dismissLoading();

                            if (!result.isEmpty()) {
                                if (result.endsWith(".xpi")) {
                                    ((HomeActivity) activity).showLoadingMessage("Installing...", false);
                                    // The controller is taken from the runtime held by the
                                    // SessionBrowserManager instance for this activity.
                                    WebExtensionController extController = SessionBrowserManager.getInstance(activity).getRuntime().getWebExtensionController();
                                    DebugLog.logDebug("installBuiltIn " + result);
                                    extController
                                            .install("file://" + result)
                                            .accept(
                                                    new GeckoResult.Consumer<WebExtension>() {
                                                        @Override
                                                        public void accept(WebExtension extension) {
                                                            DebugLog.logDebug("MessageDelegate Extension installed: " + extension);
                                                            ((HomeActivity) activity).dismissLoading();
                                                        }
                                                    },
                                                    e -> {
                                                        DebugLog.logDebug("MessageDelegate Error registering WebExtension" + e.toString());
                                                        ((HomeActivity) activity).dismissLoading();
                                                    });
                                } else {
                                    // Show alert dialog with buttons
                                    DialogHelper.show(activity, "Download complete", "The file " + filename + " saved in Download/Kiwi/. Do you want to open?", "OK", "Cancel", new DialogHelper.DialogCallback() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            // The viewer receives the content URI with the MIME
                                            // type the resolver reports, and
                                            // FLAG_GRANT_READ_URI_PERMISSION lets that app read
                                            // the entry. When no app handles the type, a toast is
                                            // shown instead of the activity starting.
                                            intent.setDataAndType(fileUri, resolver.getType(fileUri));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            try {
                                                activity.startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                Toast.makeText(activity, "No app can open " + filename, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onDismiss() {
                                            ListenerUtils.setListener(this);
                                        }
                                    });

                                }
                            } else {
                                Toast.makeText(activity, "Error downloading file: " + filename, Toast.LENGTH_LONG).show();
                            }
                        }
                    };

                    // The single response is wrapped in a WebResponse[] so that doInBackground can
                    // cast its argument back. The task runs on AsyncTask's default executor.
                    task.execute(new WebResponse[]{response});
                } else {
                    try (OutputStream out = new BufferedOutputStream(new FileOutputStream(fullFilePath))) {
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = response.body.read(buffer)) != -1) {
                            out.write(buffer, 0, bytesRead);
                        }
                    } catch (Exception e) {
                        DebugLog.logDebug("downloadFile error" + e.toString());
                        AnalyticsTracker.recordException(e);
                    }
                }

            } catch (Exception e) {
                DebugLog.logDebug("downloadFile error" + e.toString());
                AnalyticsTracker.recordException(e);
            }
        }
    }

    /**
     * Enqueues a DownloadManager request for the URI, saved as the given filename in the Downloads
     * subfolder, with a notification shown while it runs and after it completes. Any failure,
     * including a rejected name, is logged, recorded and shown as a toast with the exception
     * message. Success gives no in-app message.
     */
    public void downloadWithManager(Activity activity, String uri, String filename) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri));
            request.setTitle("Kiwi App " + filename);
            request.setDescription("File is being downloaded...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // Đường dẫn tải về
            String destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .getAbsolutePath() + "/Kiwi";
            String fullFilePath = destPath + "/" + filename;

            // Đảm bảo thư mục tải về tồn tại
            File kiwiDir = new File(destPath);
            if (!kiwiDir.exists()) {
                kiwiDir.mkdir();
            }

            // Đảm bảo file được ghi vào đường dẫn chính xác
            File destFile = new File(fullFilePath);
            // Canonical paths resolve .. segments, so a name that would leave the folder is
            // refused. Example: ../x.apk resolves to Download/x.apk, which lacks the folder's path
            // plus separator and so throws. The trailing separator also stops a sibling folder
            // whose name merely begins with the same text from passing.
            if (!destFile.getCanonicalPath().startsWith(kiwiDir.getCanonicalPath() + File.separator)) {
                throw new IllegalArgumentException("Invalid file name: " + filename);
            }
            // A name that passes the check can still contain subfolders, e.g. sub/a.txt, so its
            // own parent inside the folder is created as well.
            File parentDir = destFile.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            DebugLog.logDebug("DownloadManager downloadWithCustomPath " + destFile.getAbsolutePath());
            Uri destinationUri = Uri.fromFile(destFile);
            request.setDestinationUri(destinationUri);

            // Bắt đầu quá trình tải xuống
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

            // The returned download id is not kept, so completion is visible only through the
            // system notification.
            manager.enqueue(request);
        } catch (Exception e) {
            DebugLog.logDebug("downloadManagerWithCustomPath error" + e.toString());
            AnalyticsTracker.recordException(e);
            if (activity != null) {
                Toast.makeText(activity, "Error downloading file: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public String extractUrl(String message) {
        String[] urlPatterns = {
                "https?://\\S+",     // http:// hoặc https://
                "www\\.\\S+",        // www...
                "\\S+\\.\\w{2,}"     // domain dạng abc.com, abc.vn...
        };

        // Order matters: a full http(s) URL anywhere in the text wins over a bare domain that
        // appears earlier.
        for (String pattern : urlPatterns) {
            Pattern regex = Pattern.compile(pattern);
            Matcher matcher = regex.matcher(message);
            if (matcher.find()) {
                String text = matcher.group();
                if (text.startsWith("http")) {
                    return text;
                } else {
                    return "https://" + text;
                }
            }
        }

        return "";
    }

    public String getFileNameFromUrl(String url) {
        try {
            // Đầu tiên thử trích xuất tên file từ URL
            URL urlObj = new URL(url);
            String path = urlObj.getPath();
            if (path != null && path.contains("/")) {
                String fileName = path.substring(path.lastIndexOf('/') + 1);
                if (!fileName.isEmpty()) {
                    // Loại bỏ các tham số truy vấn nếu có
                    if (fileName.contains("?")) {
                        fileName = fileName.substring(0, fileName.indexOf("?"));
                    }

                    // URL decode the filename
                    DebugLog.logDebug("getFileName response.uri");
                    // Decoding runs before baseName, so encoded separators are stripped too.
                    // Example: a%2F..%2Fb.txt decodes to a/../b.txt and becomes b.txt.
                    String decoded = baseName(URLDecoder.decode(fileName, "UTF-8"));
                    if (decoded != null) {
                        return decoded;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug("Error extracting filename from URL: " + e.getMessage());
            AnalyticsTracker.recordException(e);
        }

        // Nếu không thể trích xuất tên file hoặc có ngoại lệ xảy ra, tạo tên file mặc định
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension == null) {
            extension = "";
        }

        return "Kiwi" + System.currentTimeMillis() + "." + extension;
    }

    /**
     * Tries three sources in order and returns the first usable name: the Content-Disposition
     * filename, then the last URL path segment, then a timestamped name whose extension comes from
     * Content-Type. Names from the first two sources pass through baseName, so they carry no
     * directory part.
     */
    public String getFileName(WebResponse response) {
        // 1. First try to extract filename from Content-Disposition header
        String contentDisposition = response.headers.get("Content-Disposition");
        if (contentDisposition != null && !contentDisposition.isEmpty()) {
            try {
                // a quoted name is taken whole, an unquoted one up to the next parameter
                Pattern pattern = Pattern.compile("filename\\s*=\\s*(?:\"([^\"]+)\"?|([^\";]+))");
                Matcher matcher = pattern.matcher(contentDisposition);
                if (matcher.find()) {
                    // Exactly one group is set after a match. A name that baseName rejects, such
                    // as .., falls through to the URL step.
                    String name = baseName(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
                    if (name != null) {
                        DebugLog.logDebug("getFileName Content-Disposition");

                        return name;
                    }
                }
            } catch (Exception e) {
                DebugLog.logDebug("Error parsing Content-Disposition: " + e.getMessage());
            }
        }

        // 2. If Content-Disposition not available, try extracting from URL
        String url = response.uri;
        if (url != null && !url.isEmpty()) {
            try {
                // Extract filename from URL without using Uri
                URL urlObj = new URL(url);
                String path = urlObj.getPath();
                if (path != null && path.contains("/")) {
                    String fileName = path.substring(path.lastIndexOf('/') + 1);
                    if (!fileName.isEmpty()) {
                        // Remove query parameters if present
                        if (fileName.contains("?")) {
                            fileName = fileName.substring(0, fileName.indexOf("?"));
                        }

                        // URL decode the filename
                        DebugLog.logDebug("getFileName response.uri");

                        // Same rule as getFileNameFromUrl, except that failures here are only
                        // logged and lead on to the Content-Type step.
                        String decoded = baseName(URLDecoder.decode(fileName, "UTF-8"));
                        if (decoded != null) {
                            return decoded;
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.logDebug("Error extracting filename from URL: " + e.getMessage());
                // Continue to next approach
            }
        }

        // 3. If still no filename, try determining extension from MIME type
        String contentType = response.headers.get("Content-Type");
        String extension = "";

        // Only these types set an extension. They are checked with contains, so parameters after
        // the type do not block a match. An image type keeps its subtype, e.g. image/png gives
        // .png, while other types, or a missing header, leave the extension empty.
        if (contentType != null) {
            if (contentType.contains("application/xpi") ||
                    contentType.contains("application/x-xpinstall")) {
                extension = ".xpi";
            } else if (contentType.contains("application/zip")) {
                extension = ".zip";
            } else if (contentType.contains("application/pdf")) {
                extension = ".pdf";
            } else if (contentType.contains("image/")) {
                // Extract image format
                extension = "." + contentType.substring(contentType.indexOf("/") + 1);
            }
        }

        // 4. If all else fails, create filename with timestamp
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        DebugLog.logDebug("getFileName Content-Type");

        // The result is download_ followed by the local time as yyyyMMdd_HHmmss in the default
        // locale, then the extension.
        return "download_" + dateFormat.format(new Date()) + extension;
    }

    /**
     * Keeps the text after the last / or \ and trims it, returning null for an empty result, . or
     * .. instead. Example: C:\tmp\a.txt gives a.txt, and dir/ gives null.
     */
    private static String baseName(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return null;
        }
        return base;
    }

    /**
     * Installs an extension from the given URL through the runtime's WebExtensionController.
     * Success and failure are only logged, with no UI, and the call returns before the install
     * finishes.
     */
    public void installExtension(Context context, String url) {

        WebExtensionController extController = SessionBrowserManager.getInstance(context).getRuntime().getWebExtensionController();

        extController
                .install(url)
                .accept(
                        new GeckoResult.Consumer<WebExtension>() {
                            @Override
                            public void accept(WebExtension extension) {
                                DebugLog.logDebug("installExtensionFromUrl MessageDelegate Extension installed: " + extension);

                            }
                        },
                        e -> DebugLog.logDebug("installExtensionFromUrl MessageDelegate Error registering WebExtension" + e.toString()));
    }
}
