/*
 * Downloads the client agreement PDF through the system DownloadManager and then offers to open
 * it. A tap on the download button requests external storage write permission. If it is granted,
 * an AsyncTask starts: its background step enqueues the download and polls its progress, while its
 * UI-thread steps show, update and dismiss a progress dialog. When the task ends, a yes/no dialog
 * offers to open the document using the documentUri field set during the download.
 */
package com.velnetro.broker.ui.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.ApiConfig;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.MediaUtils;

public class AgreementActivity extends AgreementInjectingActivity {
    /**
     * Written on the background thread by downloadAndReport and read later on the UI thread by
     * openDocument, after the task has finished.
     */
    private Uri documentUri;

    @Override
    public int getTitleResId() {
        return R.string.agreements;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.download) {
            checkAndRequestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new callbacks.PermissionCallback() {
                @Override
                public void onPermissionResult(boolean granted) {
                    if (granted) {
                        // The task starts only when permission is granted; a denial does nothing
                        // and shows no message.
                        new DownloadTask().execute(ApiConfig.baseUrl + "/files/documents/client_agreement_en.pdf");
                    }
                }
            });
        }
    }

    /**
     * Static bridges that let the inner DownloadTask reach the private download and dialog
     * methods. startDownload is called from doInBackground, so the whole download loop runs off
     * the UI thread.
     */
    static void startDownload(AgreementActivity activity, String url, DownloadTask.ProgressReporter reporter) {
        activity.downloadAndReport(url, reporter);
    }

    static void promptDownload(AgreementActivity activity) {
        activity.showDownloadDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setupButton();
    }

    private void setupButton() {
        final Button download = findViewById(R.id.download);
        download.setOnClickListener(this);
    }

    private void openDocument(String text) {
        MediaUtils.openFile(getApplicationContext(), documentUri);
    }

    private static void dismissDialog(String text) {
        DialogUtils.dismissAllDialogs();
    }

    /**
     * Yes opens the document at documentUri; No dismisses every dialog currently shown through
     * DialogUtils.
     */
    private void showDownloadDialog() {
        DialogUtils.showDialogWithTwoButtons(this, getString(R.string.document_download), getString(R.string.document_download_message), getString(R.string.yes), getString(R.string.no),
                text -> openDocument(text), text -> dismissDialog(text));
    }

    private void downloadAndReport(String pdfUrl, DownloadTask.ProgressReporter reporterObject) {
        try {
            // Derives both the saved file name and the notification title from the URL, so the
            // agreement path yields a name such as client_agreement_en.pdf.
            String filename = URLUtil.guessFileName(pdfUrl, null, null);

            documentUri = Uri.parse(pdfUrl);
            DownloadManager.Request request = new DownloadManager.Request(documentUri);
            DownloadManager mgr = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // Allows Wi-Fi or mobile data but not roaming, and saves into the public Downloads
            // directory under the guessed name.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle(filename)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

            long downloadId = mgr.enqueue(request);

            boolean downloading = true;
            int bytes_downloaded = 0;
            int total_size;
            // Poll the download manager until the download finishes, reporting progress
            while (downloading) {

                // Each pass builds a fresh query filtered by the enqueued id and closes its cursor
                // before reporting progress.
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(downloadId);

                Cursor cursor = mgr.query(q);
                cursor.moveToFirst();
                bytes_downloaded = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                total_size = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                int status = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
                cursor.close();
                // The loop ends after this pass, so the final byte count seen with a SUCCESSFUL or
                // FAILED status is still reported once.
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    downloading = false;
                }

                // Integer percentage. For example, 512000 of 2048000 bytes gives 51200000 /
                // 2048000 = 25.
                int progress_percentage = bytes_downloaded * 100 / total_size;
                reporterObject.reportProgress(progress_percentage);
            }
        } catch (Exception e) {
            // Any exception ends the download step with only a stack trace. onPostExecute still
            // runs afterwards, closes the progress dialog and shows the open prompt.
            e.printStackTrace();
        }
    }

    public class DownloadTask extends AsyncTask<String, Integer, Void> {
        /**
         * The reporter lets the static download path call publishProgress, which is protected in
         * AsyncTask and reachable only from code nested inside the task.
         */
        private DownloadTask.ProgressReporter progressReporter = new DownloadTask.ProgressReporter(this);

        @Override
        protected Void doInBackground(String... params) {
            AgreementActivity.startDownload(AgreementActivity.this, params[0], progressReporter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            DialogUtils.dismissProgressDialog();
            AgreementActivity.promptDownload(AgreementActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogUtils.showProgressDialog(AgreementActivity.this, getString(R.string.downloading));
        }

        /**
         * Runs on the UI thread for each publishProgress call and passes its single percentage
         * value to the progress dialog.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            DialogUtils.updateProgress(values[0]);
        }

        public class ProgressReporter {
            private AgreementActivity.DownloadTask downloadTask;

            public ProgressReporter(AgreementActivity.DownloadTask task) {
                downloadTask = task;
            }

            public void reportProgress(int progress) {
                downloadTask.publishProgress(progress);
            }
        }
    }
}
