/*
 * Runs an in-app WebView browser and turns the downloads it starts into files in
 * AppUtils.downloadDir, then hands each file to a follow-up step. onCreateView sets up the
 * WebView, its JavaScript interface and toolbar buttons, and its download listener passes every
 * download to handleDownload. handleDownload sets downloadMode from the guessed file name and
 * calls processDownload, which uses either the in-process DownloadTask or the system
 * DownloadManager, depending on stored preferences. When DownloadTask finishes, openDownloadedFile
 * copies the file, unzips it and offers its entries, or inspects its content before renaming and
 * copying it. The fragment fields hostActivity, prefs, progressDialog and downloadMode are shared
 * by these steps, so onCreateView must have run before any download.
 */
package com.obvolia.tmanager.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdView;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import app.data.ByteStreamReader;
import app.data.SaveData;
import app.data.StreamLoader;

import app.dialog.DialogBuilder;

import app.fileimport.AppUtils;
import app.fileimport.FileImporter;
import app.fileimport.PrefsStore;

import app.strings.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class BrowserFragment extends Fragment {
    private View rootView;
    private WebView webView;
    private static final String LOG_TAG = StringDecoder.decode(3650522544893460275L);
    /**
     * Starts at 0, which matches none of copyMode, moveMode or idleMode, so openDownloadedFile
     * takes its content-inspection branch until handleDownload assigns a mode. The value is read
     * only when a download finishes, so a second download started in the meantime changes how the
     * first one is handled.
     */
    public int downloadMode=0;
    public int copyMode=1;
    public int moveMode=2;
    public int idleMode=3;
    /**
     * Shared by both download paths. Each showDownloadDialog call replaces it, and the dismiss
     * calls act on whichever dialog it holds at that moment.
     */
    private ProgressDialog progressDialog;
    private Activity hostActivity=null;
    /**
     * Static, and assigned only in onCreateView. processDownload, copyFile and handleDownload read
     * it without a null check, so they depend on onCreateView having run.
     */
    private static PrefsStore prefs =null;
    /**
     * Copies the first URL to downloadDir + fileName on a background thread and returns that path,
     * or null on failure; onPostExecute passes the result to onDownloadFinished on the UI thread.
     * If the target file already exists, no network request is made and the existing path is
     * returned.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        /**
         * Both defaults are overwritten before use: fileName in the constructor and filePath at
         * the start of fetchToFile.
         */
        String filePath = StringDecoder.decode(3650528158415716147L);
        String fileName = StringDecoder.decode(3650528154120748851L);
        /**
         * Comes from a long through intValue, so a length above Integer.MAX_VALUE wraps:
         * 3,000,000,000 becomes -1,294,967,296. Any negative value makes fetchToFile ask the
         * server for the length, and a value of zero or less turns off progress updates.
         */
        int expectedSize;
        /**
         * Held weakly so the running task does not keep the Activity alive; onDownloadFinished
         * checks it before touching any UI.
         */
        WeakReference<Activity> activityReference;
        /**
         * When true, fetchToFile skips the network entirely and still reports filePath as a
         * successful result.
         */
        boolean fileExists=false;
        DownloadTask(Activity activity, String fileName, Long fileSize) {
            activityReference = new WeakReference<>(activity);
            this.fileName = fileName;
            this.expectedSize = fileSize.intValue();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opens a dialog only if none is showing, so a dialog that is already open is reused
            // rather than stacked.
            if(!AppUtils.isDialogShowing(progressDialog)){
                showDownloadDialog();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            return fetchToFile(urls);
        }
        @Override
        protected void onPostExecute(String result) {
            onDownloadFinished(result);

        }

        /**
         * Only urls[0] is read; any extra arguments, such as the file name that processDownload
         * passes in one branch, are ignored.
         */
        protected String fetchToFile(String... urls) {
            try {
                // This is the fragment's field, shared with downloadFile, and it is used only for
                // the elapsed-time log.
                downloadStartTime = SystemClock.elapsedRealtime();
                String fileUrl = urls[0];

                filePath = AppUtils.downloadDir+this.fileName;
                File testFile = new File(filePath);
                if(testFile.exists()){
                    AppUtils.logDebug(testFile.getAbsolutePath()+ StringDecoder.decode(3650528149825781555L));
                    this.fileExists=true;
                }
                if(!fileExists){
                    URL url = new URL(fileUrl);
                    if(expectedSize<0){expectedSize= AppUtils.fetchContentLength(url);}
                    try (DataInputStream dataInputStream = new DataInputStream(url.openStream());
                         FileOutputStream fileOutputStream = new FileOutputStream(testFile)) {
                        int totalRead = 0;
                        final byte[] buffer = new byte[4096];
                        int bytesRead;
                        // DataInputStream.read returns -1 at end of stream and never returns 0 for
                        // a non-empty buffer, so this loop ends only at the end of the stream or
                        // on an exception.
                        while ((bytesRead = dataInputStream.read(buffer)) > 0) {
                            totalRead += bytesRead;

                            if (expectedSize > 0 && AppUtils.isDialogShowing(progressDialog)) {
                                // The 100L multiplier makes the product a long so that large files
                                // do not overflow an int. For example, 2,048 bytes read of 8,192
                                // expected gives 204,800 / 8,192 = 25.
                                int progress = (int) ((totalRead * 100L) / expectedSize);
                                progressDialog.setProgress(progress);
                            }

                            fileOutputStream.write(buffer, 0, bytesRead);
                        }
                        // Flushes before try-with-resources closes the stream, so every byte is
                        // written before the success path returns.
                        fileOutputStream.flush();
                    }
                }
                else{
                    AppUtils.logDebug(StringDecoder.decode(3650528003796893491L)+fileName);
                }
            } catch (SecurityException | IOException e) {
                e.printStackTrace();
                AppUtils.reportException(e);
                // No partial file stays to be taken as downloaded next time; null tells the failure.
                new File(filePath).delete();
                return null;
            }
            // Reached both after a fresh download and when the file was already there.
            return filePath;
        }

        /**
         * Runs on the UI thread. An Activity that is gone ends the method at once; a null result
         * only closes the dialog; a path is handed to openDownloadedFile, which uses the current
         * downloadMode.
         */
        protected void onDownloadFinished(String s) {
            super.onPostExecute(s);
            Activity activity = activityReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (s == null) {
                AppUtils.dismissDialog(progressDialog);
                return;
            }
            AppUtils.logDebug(StringDecoder.decode(3650527831998201651L) + (SystemClock.elapsedRealtime() - downloadStartTime));
            AppUtils.logDebug(StringDecoder.decode(3650527767573692211L)+fileName+ StringDecoder.decode(3650527716034084659L)+filePath);
            openDownloadedFile(filePath,fileName);
            Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.downloaded_space) + fileName, Toast.LENGTH_SHORT).show();
            AppUtils.dismissDialog(progressDialog);
        }
    }

    /**
     * Stays at -1 until a download starts; both paths set it just before transferring data.
     */
    private long downloadStartTime=-1;
    /**
     * Holds the id returned by the latest enqueue. A completion broadcast counts as this
     * download's only if its id equals the current value, so after a newer enqueue, older
     * completions fall through to the mismatch log.
     */
    private long downloadId=-1;
    /**
     * Downloads through the system DownloadManager into the same downloadDir path that
     * DownloadTask uses. When the file is new, a receiver is registered and the request enqueued;
     * the receiver only closes the dialog and, for the copy endings, shows the manual dialog.
     * Unlike DownloadTask, it never calls openDownloadedFile. An existing file skips the network
     * and goes straight to the toast and manual dialog.
     */
    private void downloadFile(String url, final String fileName) {

        final String filePath = AppUtils.downloadDir + fileName;
        // One-element arrays let the anonymous receiver read and change values, because it can
        // capture only effectively final locals.
        final File[] file = {new File(filePath)};
        final boolean[] downloadStarted = {false};
        if(!file[0].exists()){
            AppUtils.logDebug(file[0].getAbsolutePath()+ StringDecoder.decode(3650525456881286963L));
            showDownloadDialog();
            DownloadManager downloadManager = (DownloadManager)
                    hostActivity.getSystemService(StringDecoder.decode(3650525379571875635L));

            Uri uri = Uri.parse(url);

            DownloadManager.Request request = new DownloadManager.Request(uri);


            request.setTitle(AppUtils.getStringRes(hostActivity, R.string.app_name));


            // With a hidden notification and no entry in the downloads UI, progressDialog is the
            // only sign of the transfer, and nothing in this path updates its progress value.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setVisibleInDownloadsUi(false);

            request.setDestinationUri(Uri.fromFile(file[0]));

            // The receiver is registered before enqueue so that a completion broadcast cannot
            // arrive before anyone is listening for it.
            hostActivity.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    downloadStarted[0] = false;
                    AppUtils.logDebug(StringDecoder.decode(3650529189207867187L));

                    // If the broadcast has no id extra, the value falls back to -1, which matches
                    // downloadId only before any enqueue.
                    long completedDownloadId = intent.getLongExtra(
                            StringDecoder.decode(3650528987344404275L), -1);

                    if (downloadId == completedDownloadId) {
                        AppUtils.logDebug(downloadId + StringDecoder.decode(3650528910034992947L) + completedDownloadId);
                        AppUtils.logDebug(StringDecoder.decode(3650528888560156467L) + fileName + StringDecoder.decode(3650528785480941363L) +
                                file[0].getAbsolutePath());


                        AppUtils.logDebug(StringDecoder.decode(3650528764006104883L)+(SystemClock.elapsedRealtime() - downloadStartTime));

                        AppUtils.dismissDialog(progressDialog);


                        AppUtils.logDebug(StringDecoder.decode(3650528699581595443L) + fileName + StringDecoder.decode(3650528605092314931L));

                        // Tests the whole absolute path rather than just the ending, so a
                        // directory name containing either ending also matches.
                        if (file[0].getAbsolutePath().contains(StringDecoder.decode(3650523210613391155L) /* joined: an ending copyFile sorts by */) ||
                                file[0].getAbsolutePath().contains(StringDecoder.decode(3650523171958685491L) /* joined: an ending copyFile sorts by */)){

                            Toast.makeText(hostActivity, AppUtils.getStringRes(hostActivity, R.string.downloaded_space) + fileName, Toast.LENGTH_SHORT).show();
                            MainActivity.showManualDialog(hostActivity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.playSound(AppUtils.clickSound);
                                    AppUtils.logDebug(StringDecoder.decode(3650529519920348979L));
                                    AppUtils.openUrl(hostActivity, StringDecoder.decode(3650529378186428211L));
                                    dialog.dismiss();

                                }
                            }, false);
                        }

                    } else {
                        AppUtils.logDebug(downloadId + StringDecoder.decode(3650528502013099827L) + completedDownloadId);
                    }

                }
            }, new IntentFilter(StringDecoder.decode(3650525340917169971L)));


            // The file was absent at the outer check, so the else-if branch usually runs; this
            // first branch covers a file that appeared in between, and no request is enqueued
            // then.
            if (file[0].exists() && file[0].isFile()) {
                AppUtils.logDebug(StringDecoder.decode(3650525169118478131L)+ fileName+ StringDecoder.decode(3650525083219132211L));
                downloadStarted[0] =false;


                AppUtils.dismissDialog(progressDialog);


            }
            else if (!file[0].exists() && !file[0].isFile()) {
                AppUtils.logDebug(StringDecoder.decode(3650524988729851699L)+ fileName+ StringDecoder.decode(3650524924305342259L));
                // Set just before enqueue so that the receiver's elapsed-time log measures only
                // the transfer.
                downloadStartTime = SystemClock.elapsedRealtime();
                downloadId = downloadManager.enqueue(request);
                downloadStarted[0] = true;
            }

        } else{
            // The file is already present, so the same toast and manual dialog as a completed
            // copy-type download are shown without any network use.
            AppUtils.logDebug(file[0].getAbsolutePath()+ StringDecoder.decode(3650524666607304499L));
            downloadStarted[0] =false;


            AppUtils.dismissDialog(progressDialog);


            Toast.makeText(hostActivity, AppUtils.getStringRes(hostActivity, R.string.downloaded_space) + fileName, Toast.LENGTH_SHORT).show();
            MainActivity.showManualDialog(hostActivity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.logDebug(StringDecoder.decode(3650528480538263347L));
                    AppUtils.openUrl(hostActivity, StringDecoder.decode(3650528347394277171L));
                    dialog.dismiss();

                }
            }, false);
        }


    }
    /**
     * Does anything only when AppUtils.storageRoot does not contain AppUtils.sdcardRoot. On API 30
     * and above it needs the preference flag, and it writes into one of two document-tree folders
     * chosen by the ending in path. Below API 30 it copies asynchronously into a folder under
     * AppUtils.dataPath. The action callback is used only in the API 30 branch, and only after a
     * successful write.
     */
    private void copyFile(String path, final String fileName, final Runnable action){
        if(!AppUtils.storageRoot.contains(AppUtils.sdcardRoot)){
            if (AppUtils.isApi30OrHigher())
            {
                AppUtils.logDebug(StringDecoder.decode(3650523468311428915L));
                File sourcefile = new File(path);
                // The source is opened as a single-file DocumentFile so that both ends of the copy
                // go through the ContentResolver.
                DocumentFile docFileOld = DocumentFile.fromSingleUri(hostActivity,Uri.fromFile(sourcefile));

                if(prefs.getBoolean(StringDecoder.decode(3650567457366474547L) /* joined: the folder-picker flag */)){
                    AppUtils.logDebug(StringDecoder.decode(3650523279332867891L));
                    DocumentFile destinationdoc =null;

                    // The first ending is tested first, so a path containing both goes to the
                    // tertiary folder. A path containing neither leaves destinationdoc null, and
                    // nothing is copied.
                    if(path.contains(StringDecoder.decode(3650523210613391155L))){

                        // DocumentFile.createFile takes a MIME type and a display name and returns
                        // null on failure; the null check below covers that case.
                        destinationdoc = AppUtils.getTertiaryDocFile(hostActivity).createFile(StringDecoder.decode(3650523189138554675L), fileName);
                    }
                    else if(path.contains(StringDecoder.decode(3650523171958685491L))){

                        destinationdoc = AppUtils.getSecondaryDocFile(hostActivity).createFile(StringDecoder.decode(3650523150483849011L), fileName);
                    }

                    if(destinationdoc !=null){
                        AppUtils.logDebug(StringDecoder.decode(3650523133303979827L) + destinationdoc.getUri().getPath());
                        try {
                            InputStream in = new BufferedInputStream(hostActivity.getContentResolver().openInputStream(docFileOld.getUri()));
                            OutputStream out = new BufferedOutputStream(hostActivity.getContentResolver().openOutputStream(destinationdoc.getUri()));
                            // The whole file is read into memory before writing, so the largest
                            // file this can copy is bounded by available heap.
                            byte[] buffer = AppUtils.readAllBytes(in);
                            out.write(buffer);
                            in.close();
                            out.close();
                            // Runs only after both streams are written and closed.
                            // openDownloadedFile relies on this so that it deletes the extraction
                            // folder only after a successful copy.
                            if(action!=null){
                                action.run();
                            }
                        }
                        catch(IOException e){
                            e.printStackTrace();

                            AppUtils.reportException(e);

                        }
                    }
                }
            }
            else{
                AppUtils.logDebug(StringDecoder.decode(3650523025929797427L));
                File file = new File(AppUtils.dataPath+ StringDecoder.decode(3650522892785811251L)+fileName);
                AppUtils.logDebug(StringDecoder.decode(3650522884195876659L)+file.getAbsolutePath());
                try {
                    // The callback checks the destination only after the asynchronous copy
                    // finishes; a missing file is turned into a RuntimeException so that it is
                    // logged and reported like any other failure.
                    AppUtils.copyFileAsync(new File(path), file, new Runnable() {
                        @Override
                        public void run() {
                            if(!file.exists()){
                                String msg= StringDecoder.decode(3650531366756286259L);
                                Log.e(StringDecoder.decode(3650531250792169267L),
                                        StringDecoder.decode(3650531212137463603L) + msg + StringDecoder.decode(3650531152007921459L) +
                                                AppUtils.getDeviceInfo());
                                AppUtils.reportException(new RuntimeException(msg));
                            }
                            else{
                                AppUtils.logDebug(StringDecoder.decode(3650531143417986867L)+file.getAbsolutePath());
                            }
                        }
                    });

                }
                catch(IOException e){
                    e.printStackTrace();

                    AppUtils.reportException(e);

                }
            }
        }
        else{
            // Storage root is under sdcardRoot: only a log line is written, nothing is copied and
            // the action never runs.
            AppUtils.logDebug(StringDecoder.decode(3650522772526726963L));
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops a sibling from matching: with dir /a/b, the candidate /a/bc fails, /a/b/x passes, and
     * /a/b/../c resolves to /a/c and fails. A path that cannot be resolved counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File candidate) {
        try {
            String base = dir.getCanonicalPath();
            String target = candidate.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds a new dialog on each call and stores it in progressDialog. If the Activity is
     * finishing or destroyed, no dialog is created and the field keeps its previous value. The
     * maximum of 100 matches the percentage computed in fetchToFile. No cancel listener is set, so
     * cancelling with back only closes the dialog and the download continues.
     */
    private void showDownloadDialog(){
        if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()){
            if(AppUtils.isLargeScreen(hostActivity))progressDialog = new ProgressDialog(hostActivity, R.style.DialogThemeLarge);
            else progressDialog = new ProgressDialog(hostActivity, R.style.DialogTheme);
            progressDialog.setMessage(AppUtils.getStringRes(hostActivity, R.string.downloading_files_plswait));
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
    @Override
    public void onPause() {

        super.onPause();
        // Null checks are needed because these lifecycle calls can run when onCreateView never
        // assigned webView.
        if (webView != null) {
            // Pausing lets the WebView stop its own processing while the fragment is not visible.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Releases the WebView's resources; it must not be used after this call.
            webView.destroy();
        }
    }
    /**
     * With the preference flag set, a stored mode of 1 selects the system DownloadManager and any
     * other value, for example 0 or 2, selects DownloadTask; with the flag unset, DownloadTask is
     * always used. Only the DownloadTask route ends in openDownloadedFile, so the choice decides
     * whether downloadMode is acted on.
     */
    public void processDownload(final String url, final String fileName, final long contentLength){
        DownloadTask downloadTask;
        StringDecoder.decode(3650526139781087027L);
        if(prefs.getBoolean(StringDecoder.decode(3650526075356577587L))){
            int mode = prefs.getInt(StringDecoder.decode(3650427183734587187L) /* joined: the download method Settings' spinner stores */);
            if(mode!=1){
                AppUtils.logDebug(StringDecoder.decode(3650525946507558707L)+mode);
                downloadTask = new DownloadTask(hostActivity,fileName,contentLength);
                downloadTask.execute(url);
            }
            else{
                AppUtils.logDebug(StringDecoder.decode(3650525787593768755L)+mode);
                downloadFile(url,fileName);
            }
        }
        else{
            AppUtils.logDebug(StringDecoder.decode(3650525572845403955L));
            downloadTask = new DownloadTask(hostActivity,fileName,contentLength);
            // The second argument is ignored, because fetchToFile reads only urls[0].
            downloadTask.execute(url,fileName);
        }
    }
    /**
     * The file name is guessed from the URL, Content-Disposition and MIME type. A URL with the
     * decoded prefix first has a script built by FileImporter run in the page, then goes through
     * the same name checks. Copy endings select copyMode and the next substring selects moveMode,
     * and both start a download. The two archive substrings only warn the user, and any other name
     * is only logged.
     */
    private void handleDownload(final String BlobUrl, String contentDisposition, String mimeType, final long contentLength){

        String fileName = URLUtil.guessFileName(BlobUrl, contentDisposition, mimeType);
        AppUtils.logDebug(StringDecoder.decode(3650527234997747507L)+fileName);
        if (BlobUrl.startsWith(StringDecoder.decode(3650527149098401587L))) {
            AppUtils.logDebug(StringDecoder.decode(3650527127623565107L));
            String js = FileImporter.prepareDataUrl(BlobUrl,mimeType);

            // The script runs in the current page and its result is not read, since the callback
            // is null.
            webView.evaluateJavascript(js, null);
        }
        // contains rather than endsWith, so a matching substring anywhere in the name counts. Copy
        // endings are tested before the move substring, so a name with both is treated as a copy.
        if(fileName.contains(StringDecoder.decode(3650523210613391155L) /* joined: an ending copyFile sorts by */) ||
                fileName.contains(StringDecoder.decode(3650523171958685491L) /* joined: an ending copyFile sorts by */)){
            downloadMode=copyMode;
            AppUtils.logDebug(StringDecoder.decode(3650527007364480819L));
            processDownload(BlobUrl,fileName,contentLength);
        }
        else if(fileName.contains(StringDecoder.decode(3650526865630560051L))){
            downloadMode=moveMode;
            AppUtils.logDebug(StringDecoder.decode(3650526844155723571L));
            processDownload(BlobUrl,fileName,contentLength);
        }
        else if(fileName.contains(StringDecoder.decode(3650526732486573875L)) ||
                fileName.contains(StringDecoder.decode(3650526711011737395L))){
            AppUtils.logDebug(StringDecoder.decode(3650526693831868211L));
            // Auto-unboxed by !warn: a false preference shows the blocking warning dialog, and a
            // true one shows only a toast. Neither branch downloads.
            Boolean warn = prefs.getBoolean(StringDecoder.decode(3650526556392914739L));
            if(!warn){
                String msg = AppUtils.getStringFormat(hostActivity,R.string.unarchive_warning, fileName);

                AlertDialog.Builder alert = new AlertDialog.Builder(hostActivity, R.style.DialogTheme);

                alert.setTitle(msg);
                alert.setMessage(R.string.unarchive_warning_message);

                alert.setPositiveButton(R.string.goback, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AppUtils.playSound(AppUtils.clickSound);
                        AppUtils.logDebug(StringDecoder.decode(3650530009546620723L));
                        dialog.dismiss();
                    }
                });
                // Cancel is turned off on both the builder and the dialog, so the countdown button
                // is the only way to close it.
                alert.setCancelable(false);
                AlertDialog alertDialog = alert.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);

                alertDialog.show();

                // Buttons exist only once the dialog has been shown or created, so getButton has
                // to come after show().
                final Button button = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
                button.setEnabled(false);


                // Starting at -1 makes the first run increment to 0. With dowly 3, the runs at 0,
                // 1 and 2 seconds show 3, 2 and 1, and the run at 3 seconds reaches 0 and enables
                // the button. The array lets the Runnable change the count.
                final int[] downx = {-1};
                final int dowly = 3;


                // A Handler built with no arguments is bound to the calling thread's looper, so
                // every step of the countdown runs on that thread.
                final Handler countdownHandler = new Handler();

                // Keep the button disabled until a short countdown has run out.
                countdownHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downx[0]++;
                        int countdownSeconds = dowly - downx[0];

                        if (countdownSeconds > 0) {
                            AppUtils.logDebug(StringDecoder.decode(3650529906467405619L) + downx[0]
                                    + StringDecoder.decode(3650529773323419443L) + dowly + StringDecoder.decode(3650529751848582963L) +
                                    countdownSeconds + StringDecoder.decode(3650529721783811891L));

                            button.setText(AppUtils.getStringRes(hostActivity, R.string.please_wait)+
                                    StringDecoder.decode(3650529670244204339L)+countdownSeconds);

                            // Each run reposts itself one second later until the count reaches
                            // zero, and the final branch simply stops reposting.
                            countdownHandler.postDelayed(this, 1000);
                        } else {
                            AppUtils.logDebug(StringDecoder.decode(3650529661654269747L));
                            button.setText(R.string.goback);
                            button.setEnabled(true);

                            countdownHandler.removeCallbacks(this);
                        }
                    }
                });

            }

            else{
                String msg = AppUtils.getStringFormat(hostActivity,R.string.rep_isanarchive,fileName);
                Toast.makeText(hostActivity,msg,Toast.LENGTH_SHORT).show();
                AppUtils.logDebug(StringDecoder.decode(3650526461903634227L)+fileName);
            }
        }
        else{
            AppUtils.logDebug(StringDecoder.decode(3650526384594222899L)+fileName);
        }
    }
    /**
     * Acts on the current downloadMode. copyMode copies the file as it is. moveMode unzips the
     * file and lets the user pick one entry to copy, then deletes the extraction folder. Any other
     * value opens two streams and identifies the file by its content before renaming and copying
     * it.
     */
    public void openDownloadedFile(String path, String name) {


        if(downloadMode==copyMode){
            copyFile(path,name,null);
        }
        else if(downloadMode==moveMode){
            AppUtils.logDebug(StringDecoder.decode(3650524606477762355L) +name);
            // String.replace swaps every occurrence of the first decoded substring in the name,
            // and the result becomes the folder name under downloadDir that the archive is
            // extracted into.
            final File directory = new File(AppUtils.downloadDir+ StringDecoder.decode(3650524559233122099L)+
                    name.replace(StringDecoder.decode(3650524533463318323L), StringDecoder.decode(3650524511988481843L)));
            AppUtils.logDebug(StringDecoder.decode(3650524507693514547L)+directory.getAbsolutePath());
            final String finalName = name;
            AppUtils.unzipAsync(path, directory.getAbsolutePath(), false, new Runnable() {
                @Override
                public void run() {

                    // Whatever thread unzipAsync calls back on, the dialog and its views are built
                    // on the UI thread.
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.logDebug(StringDecoder.decode(3650531693173800755L) +finalName+ StringDecoder.decode(3650531650224127795L) +directory.getAbsolutePath());
                            DialogBuilder dialog = new DialogBuilder(hostActivity)
                                    .addTextRes(R.string.select_both);

                            // The list is given a fixed height of 40% of the display, for example
                            // 800 px on a 2,000 px screen.
                            LinearLayout list = dialog.addScrollableLayout(
                                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppUtils.getDisplayMetrics().heightPixels / 2.5));

                            dialog.addButtonRes(R.string.goback, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.playSound(AppUtils.backSound);
                                    dialog.dismiss();
                                }
                            });

                            // The dialog is shown before the entries are listed, so buttons are
                            // added to a list that is already visible.
                            dialog.show();

                            File[] files = directory.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {

                                    return filename.endsWith(StringDecoder.decode(3650523210613391155L) /* joined: an ending copyFile sorts by */) ||
                                            filename.endsWith(StringDecoder.decode(3650523171958685491L) /* joined: an ending copyFile sorts by */);
                                }

                            });

                            int foundCount = 0;
                            for (File file: files) {
                                final String fullName = file.getAbsolutePath();
                                final String simpleName = file.getName();
                                if (fullName.contains(StringDecoder.decode(3650523210613391155L) /* joined: an ending copyFile sorts by */) ||
                                        fullName.contains(StringDecoder.decode(3650523171958685491L) /* joined: an ending copyFile sorts by */)) {
                                    foundCount++;
                                    AppUtils.logDebug(StringDecoder.decode(3650531585799618355L)+ fullName);

                                    AppUtils.addFileButton(hostActivity, list, fullName, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            AppUtils.logDebug(StringDecoder.decode(3650531783368113971L) +finalName+ StringDecoder.decode(3650531744713408307L));
                                            // The extraction folder is deleted only through this
                                            // action, which copyFile runs only after a successful
                                            // API 30 copy; in every other case the folder stays.
                                            copyFile(fullName, simpleName, new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(AppUtils.deleteRecursive(directory)){
                                                        AppUtils.logDebug(StringDecoder.decode(3650532049656086323L) +finalName+
                                                                StringDecoder.decode(3650532023886282547L));
                                                    }
                                                    else{
                                                        AppUtils.logDebug(StringDecoder.decode(3650531925102034739L)+
                                                                directory.getAbsolutePath());
                                                    }
                                                }
                                            });
                                            // Closes the dialog right after starting the copy,
                                            // which may still be running in the background below
                                            // API 30.
                                            dialog.dismiss();
                                        }

                                    });

                                }
                            }
                            // No matching entry leaves the dialog open with only its go-back
                            // button, and a toast names the file.
                            if(foundCount<=0){
                                Toast.makeText(hostActivity, AppUtils.getStringRes(hostActivity, R.string.no_worldplayer_in_space)
                                        + finalName,
                                        Toast.LENGTH_SHORT).show();
                                AppUtils.logDebug(StringDecoder.decode(3650531504195239731L));
                            }
                        }
                    });
                }
            });

        }
        else{
            // Two streams are opened on the same file: StreamLoader consumes the first, and the
            // second stays at offset 0 for the header check, since the first cannot be rewound.
            InputStream inputStreamNew = null;
            InputStream inputStreamOld = null;

            if (AppUtils.isApi30OrHigher()){
                try{
                    AppUtils.logDebug(StringDecoder.decode(3650524348779724595L) + path);
                    inputStreamNew = hostActivity.getContentResolver().openInputStream(Uri.fromFile(new File(path)));
                    inputStreamOld = hostActivity.getContentResolver().openInputStream(Uri.fromFile(new File(path)));
                }
                catch(FileNotFoundException e){
                    e.printStackTrace();
                    AppUtils.reportException(e);
                }

            }
            else{
                try{
                    AppUtils.logDebug(StringDecoder.decode(3650524275765280563L) + path);
                    inputStreamNew = new FileInputStream(new File(path));
                    inputStreamOld = new FileInputStream(new File(path));
                }
                catch(FileNotFoundException e){
                    e.printStackTrace();
                    AppUtils.reportException(e);
                }
            }
            // If either stream failed to open, the exception has already been reported and nothing
            // further is done.
            if(inputStreamNew!=null && inputStreamOld!=null){
                File file = new File(path);
                AppUtils.logDebug(StringDecoder.decode(3650524228520640307L)+file.getAbsolutePath()+ StringDecoder.decode(3650524159801163571L));

                StreamLoader loader = new StreamLoader(hostActivity, inputStreamNew);

                if(loader.loaded){
                    SaveData saveHolder = loader.model;

                    // The renamed file goes into a folder built from the parent directory plus a
                    // decoded suffix, and its name comes from the save's title.
                    String directory = file.getParentFile().getAbsolutePath() + StringDecoder.decode(3650524103966588723L);
                    AppUtils.logDebug(file.getName()+ StringDecoder.decode(3650524095376654131L));
                    File file2 = new File(directory+
                            saveHolder.title+ StringDecoder.decode(3650524039542079283L));
                    // The && short-circuits, so renaming is tried only when the target stays
                    // inside the folder; a title holding "../" resolves outside and leaves the
                    // file untouched. A failed rename also skips the copy.
                    if(isInsideDirectory(new File(directory), file2) && file.renameTo(file2)) {
                        copyFile(directory+
                                saveHolder.title+ StringDecoder.decode(3650524039542079283L) /* joined: the ending the file was renamed to */, name + StringDecoder.decode(3650523996592406323L), null);
                    }

                }
                else{
                    AppUtils.logDebug(file.getName()+ StringDecoder.decode(3650523975117569843L));

                    AppUtils.logDebug(StringDecoder.decode(3650523902103125811L)+file.getName()+ StringDecoder.decode(3650523833383649075L));
                    // Not loadable as a save: check the header text directly.
                    ByteStreamReader reader = new ByteStreamReader(inputStreamOld);
                    try {
                        // Skips a 4-byte prefix, then compares the next 7 filtered characters with
                        // a decoded marker. A file too short to supply them raises an IOException,
                        // which is only logged.
                        reader.skipBytes(4);
                        String str = reader.readFilteredString(7);
                        if(str.equals(StringDecoder.decode(3650523781844041523L))){
                            File file2 = new File(file.getAbsolutePath()+ StringDecoder.decode(3650523747484303155L));
                            // Copies only after a successful rename, because the copy reads from
                            // the new path; the log line after it runs either way.
                            if(file.renameTo(file2)) {
                                copyFile(path+ StringDecoder.decode(3650523747484303155L) /* joined: the ending the file was renamed to */, name + StringDecoder.decode(3650523704534630195L), null);
                            }
                            AppUtils.logDebug(file.getAbsolutePath()+ StringDecoder.decode(3650523683059793715L));


                        }
                        else{
                            AppUtils.logDebug(file.getName()+ StringDecoder.decode(3650523631520186163L)+str+ StringDecoder.decode(3650523558505742131L)
                                    +reader.describePosition());
                        }
                    }
                    catch (IOException ignored) {
                        AppUtils.logDebug(file.getName()+ StringDecoder.decode(3650523537030905651L));



                    }
                }
            }

        }

    }


    /**
     * Builds the browser UI. It inflates the layout and stores the Activity and preferences that
     * the download code needs, then shows or removes the ad. It then configures and loads the
     * WebView and wires the download listener and toolbar buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(com.obvolia.tmanager.R.layout.fragment_browser, container, false);
        // requireActivity throws if the fragment is not attached, so hostActivity is never null
        // after this line.
        hostActivity = requireActivity();
        prefs = PrefsStore.getInstance(hostActivity);

        LinearLayout relativeLayout = rootView.findViewById(com.obvolia.tmanager.R.id.relativeLayoutBrowser);

        webView = relativeLayout.findViewById(com.obvolia.tmanager.R.id.browserView);

        FlexboxLayout linLayBrowser = relativeLayout.findViewById(com.obvolia.tmanager.R.id.linlaybrowser);

        ImageView browserHome = linLayBrowser.findViewById(com.obvolia.tmanager.R.id.browserHome);
        ImageView browserhowto = linLayBrowser.findViewById(com.obvolia.tmanager.R.id.browserhowto);

        final EditText searchBrowser = relativeLayout.findViewById(com.obvolia.tmanager.R.id.browserSearch);
        Button browserJump = relativeLayout.findViewById(com.obvolia.tmanager.R.id.browserJump);
        AdView adviewer = rootView.findViewById(R.id.adViewBrowser);
        // With ads off, the browser layout's bottom is connected to the parent's bottom (0 is
        // ConstraintSet.PARENT_ID) before the ad view is removed, so the layout fills the freed
        // space.
        if (MainActivity.adsEnabled) {
            adviewer.loadAd(AppUtils.buildDefaultRequest());
            AppUtils.logDebug(StringDecoder.decode(3650527625839771443L));
        }
        else{
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) rootView);
            constraintSet.connect(relativeLayout.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
            constraintSet.applyTo((ConstraintLayout) rootView);
            AppUtils.removeFromParent(adviewer);
            AppUtils.logDebug(StringDecoder.decode(3650527518465589043L));
        }
        WebSettings webSettings = webView.getSettings();

        // JavaScript is required both by the pages and by the script that handleDownload runs
        // through evaluateJavascript.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);



        // A wide viewport with overview mode lays a page out at its own viewport width and then
        // zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);


        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works through the built-in controls while their on-screen buttons stay
        // hidden.
        webSettings.setDisplayZoomControls(false);


        webSettings.setPluginState(WebSettings.PluginState.ON);

        // Exposes the FileImporter object's JavaScript-annotated methods to page scripts under the
        // decoded name.
        webView.addJavascriptInterface(new FileImporter(hostActivity), StringDecoder.decode(3650527385321602867L));

        webView.loadUrl(StringDecoder.decode(3650527350961864499L));
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        AppUtils.logDebug(StringDecoder.decode(3650532161325236019L) +url);
                        searchBrowser.setText(url);

                    }
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return false;
                    }
                }
        );
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String BlobUrl, String userAgent, String contentDisposition, final String mimeType, final long contentLength) {
                AppUtils.playSound(AppUtils.clickSound);
                AppUtils.logDebug(StringDecoder.decode(3650530975914262323L) +BlobUrl+ StringDecoder.decode(3650530864245112627L) +contentDisposition+
                        StringDecoder.decode(3650530855655178035L) +mimeType+ StringDecoder.decode(3650530847065243443L) +contentLength);
                handleDownload(BlobUrl, contentDisposition, mimeType, contentLength);
            }
        });
        browserHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                AppUtils.logDebug(StringDecoder.decode(3650530838475308851L));
                // Reloads the same decoded start URL that onCreateView loads.
                webView.loadUrl(StringDecoder.decode(3650530748280995635L));

            }
        });
        browserhowto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                AppUtils.logDebug(StringDecoder.decode(3650530520647728947L));

                AlertDialog.Builder alert = new AlertDialog.Builder(hostActivity, R.style.DialogTheme);


                alert.setTitle(R.string.how_to_use);
                alert.setMessage(R.string.browser_howto);

                alert.setPositiveButton(R.string.goback, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AppUtils.playSound(AppUtils.clickSound);
                        AppUtils.logDebug(StringDecoder.decode(3650530632316878643L));
                        dialog.dismiss();
                    }
                });
                alert.setCancelable(false);
                AlertDialog alertDialog = alert.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);

                alertDialog.show();

            }
        });
        browserJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                AppUtils.logDebug(StringDecoder.decode(3650530421863481139L));
                String url = searchBrowser.getText().toString();
                // Text that passes isValidUrl is loaded as typed; anything else has one decoded
                // substring replaced by another and is appended to a decoded prefix before
                // loading.
                if(AppUtils.isValidUrl(url)){
                    AppUtils.logDebug(StringDecoder.decode(3650530331669167923L));
                    webView.loadUrl(url);
                }
                else{
                    AppUtils.logDebug(StringDecoder.decode(3650530254359756595L));
                    webView.loadUrl(StringDecoder.decode(3650530168460410675L)+url.replace(
                            StringDecoder.decode(3650530026726489907L),
                            StringDecoder.decode(3650530018136555315L)));
                }
            }
        });
        return rootView;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only logs; all view and WebView set-up happens in onCreateView.
        AppUtils.logDebug(StringDecoder.decode(3650527694559248179L));
    }
}
