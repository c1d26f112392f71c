/*
 * Downloads a fixed agreement PDF when the download button is tapped and write-storage permission
 * is granted. AsyncDownloader does the work: onPreExecute shows a progress dialog, and
 * doInBackground calls saveFile. saveFile queues the file with the system DownloadManager into the
 * public Downloads folder and polls its status, forwarding percentages through ProgressClass. Once
 * polling ends, onPostExecute closes the progress dialog and offers to open the file through the
 * URI stored in mURI.
 */
package com.velnetro.broker.activities;

import android.Manifest;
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
import com.velnetro.broker.interfaces.GrantPermissionListener;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.MediaUtility;

public class AgreementActivity extends RalsaLia {

    /**
     * Set by saveFile on the worker thread to the source URL and read later by the open-file
     * dialog.
     */
    private Uri mURI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initViews();
    }

    private void initViews() {
        Button btnDownloadAgreement = findViewById(R.id.btn_agreement_download);
        btnDownloadAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_agreement_download: {
                requestForPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new GrantPermissionListener() {
                    @Override
                    public void onPermissionGranted(boolean isGranted) {
                        // The download starts only if the permission callback reports a grant; a
                        // denial does nothing.
                        if (isGranted) {
                            new AsyncDownloader().execute("https://my.broker.example/en/files/documents/client_agreement_en.pdf");
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Runs on the AsyncTask worker thread and blocks until the download reaches the successful or
     * failed status. Exceptions are printed and the method returns, so onPostExecute still runs.
     */
    private void saveFile(String url, AsyncDownloader.ProgressClass s) {
        try {
            // The file name guessed from the URL serves as both the notification title and the
            // destination file name.
            String path = URLUtil.guessFileName(url, null, null);
            mURI = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(mURI);
            DownloadManager mManager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Wi-Fi and mobile networks are allowed but roaming is not; enqueue returns the id
            // that the polling query filters on.
            long mID = mManager.enqueue(request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle(path)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, path));

            // Poll the download manager until the download ends, reporting progress
            boolean isDownloadFinished = false;
            while ((isDownloadFinished) == false) {

                DownloadManager.Query mQuery = new DownloadManager.Query();
                mQuery.setFilterById(mID);
                Cursor mCursor = mManager.query(mQuery);
                mCursor.moveToFirst();
                int mBytesDownloadedSoFar = mCursor.getInt(mCursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int mTotalSize = mCursor.getInt(mCursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = mCursor.getInt(mCursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                mCursor.close();
                // Success or failure ends the loop; any other status, such as pending or running,
                // keeps it polling.
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    isDownloadFinished = true;
                }
                // The percentage uses integer arithmetic; for example, 512 of 2048 bytes gives 25.
                // A value is published once more after the final status.
                int current = (mBytesDownloadedSoFar * 100) / mTotalSize;
                s.publish(current);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Yes opens the file at the stored URI; no calls DialogUtils.dismiss.
     */
    private void displayDialogtoView() {
        DialogUtils.showAlertWithButtons(this, getString(R.string.display_file),
                getString(R.string.do_you_wish_to_see_downloaded_file), getString(R.string.yes),
                getString(R.string.no), (dialog) -> MediaUtility.openFileByUri(getApplicationContext(), mURI),
                (dialog) -> DialogUtils.dismiss());
    }


    @Override
    protected int getToolbarTitle() {
        return R.string.agreements;
    }

    public class AsyncDownloader extends AsyncTask<String, Integer, Void> {

        private ProgressClass progressClass = new ProgressClass(this);

        protected AsyncDownloader() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogUtils.showProgressBar(AgreementActivity.this, getString(R.string.downloading));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the percentage sent from saveFile.
            DialogUtils.UpdateProgressBar(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogUtils.dismissProgressBar();
            // Runs on the UI thread after polling ends, whether the download succeeded or failed.
            displayDialogtoView();
        }

        @Override
        protected Void doInBackground(String... strings) {
            saveFile(strings[0], progressClass);
            return null;
        }

        /**
         * publishProgress is protected in AsyncTask, so saveFile, a method of the activity,
         * reaches it through this inner class of the task.
         */
        public class ProgressClass {

            private AsyncDownloader c;

            public ProgressClass(AsyncDownloader control) {
                this.c = control;
            }

            public void publish(int number) {
                c.publishProgress(number);
            }
        }
    }

}
