// Stand-in for AWS Amplify Android (com.amplifyframework, not served by the registries this project builds from;
// its S3 bucket and Cognito pool are outside reach): only the members the app calls.
// Uploads are kept as files named by their key under <files dir>/amplify-s3/ (the "bucket"): written on a
// background thread, the callbacks then run on the main thread.
package com.amplifyframework.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.result.StorageUploadInputStreamResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StorageCategory {
    private File bucket;

    /** Called by Amplify.configure() once the storage plugin was added. */
    public void configure(Context context) {
        bucket = new File(context.getApplicationContext().getFilesDir(), "amplify-s3");
    }

    public void uploadInputStream(String key, InputStream local, Consumer<StorageUploadInputStreamResult> onSuccess,
                                  Consumer<StorageException> onError) {
        Handler main = new Handler(Looper.getMainLooper());
        if (bucket == null) {
            main.post(() -> onError.accept(new StorageException("Storage category is not configured.", null,
                    "Add the AWSS3StoragePlugin and call Amplify.configure() first.")));
            return;
        }
        final File target = new File(bucket, key);
        new Thread(() -> {
            try {
                if (!bucket.isDirectory() && !bucket.mkdirs()) {
                    throw new IOException("Cannot create " + bucket);
                }
                try (InputStream in = local; OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                main.post(() -> onSuccess.accept(new StorageUploadInputStreamResult(key)));
            } catch (IOException e) {
                main.post(() -> onError.accept(new StorageException("Upload of " + key + " failed.", e,
                        "Check the local file and retry.")));
            }
        }, "amplify-storage-upload").start();
    }
}
