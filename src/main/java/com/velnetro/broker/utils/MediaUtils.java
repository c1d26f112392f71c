/*
 * capturePhoto and saveBitmap write into new JPEG files named by createImageFile. capturePhoto
 * keeps its file's path in a static field, which getCapturedPhotoPath returns until the next
 * capture. A picked uri is read with getFileName, getFileSize, getMimeType and getPath, each of
 * which treats file and content schemes separately. getBitmap opens the uri three times: for the
 * bounds, for the scaled pixels and for the EXIF orientation. openFile uses getMimeType to choose
 * the viewer.
 */
package com.velnetro.broker.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Attachments of tickets and agreements: taking a photo (request 254) or picking a file (request 253), reading the
 * picked file's name, size, type and path, and loading, saving and opening images and documents.
 */
public abstract class MediaUtils {

    /**
     * These request codes are passed to startActivityForResult, so the activity's result handler
     * can tell the two requests apart.
     */
    public static final int REQUEST_PICK_FILE = 253;
    public static final int REQUEST_CAPTURE_PHOTO = 254;

    private static final String TAG = "FC_.MediaUtils";
    /**
     * Must match a FileProvider authority declared by the app; getUriForFile throws
     * IllegalArgumentException for an unknown one, which capturePhoto catches and logs.
     */
    private static final String AUTHORITY = "com.velnetro.broker.velnetro.provider";
    private static final int MAX_IMAGE_SIZE = 1024;

    /** The file the last photo taken with the camera was written to. */
    private static String capturedPhotoPath;

    public static String getCapturedPhotoPath() {
        return capturedPhotoPath;
    }

    public static String getCameraImagePath() {
        return capturedPhotoPath;
    }

    /** Starts the camera; the photo is written to a new file of the app's pictures folder. */
    public static void capturePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File photoFile = createImageFile(activity);
            // The camera writes to the EXTRA_OUTPUT uri, and its result need not carry the image,
            // so the path is kept here before launch; each capture overwrites it.
            capturedPhotoPath = photoFile.getAbsolutePath();
            Uri photoUri = FileProvider.getUriForFile(activity, AUTHORITY, photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // The grants let the camera app write into the app's content uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
        } catch (IOException | ActivityNotFoundException | IllegalArgumentException e) {
            Log.e(TAG, "camera not started", e);
        }
    }

    public static void openCamera(Activity activity) {
        capturePhoto(activity);
    }

    /** Lets the user pick an image or a PDF to attach. */
    public static void pickDocument(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // The wildcard type is narrowed by EXTRA_MIME_TYPES, so pickers that honour the extra
        // offer only JPEG, PNG, GIF and PDF files.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/gif", "application/pdf"});
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The context must be an Activity; any other context fails the cast with a
        // ClassCastException, which is not caught here.
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_PICK_FILE);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no file picker", e);
        }
    }

    public static void openGallery(Activity activity) {
        pickDocument(activity);
    }

    private static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, and the photo then
        // goes to internal storage.
        if (storageDir == null) {
            storageDir = context.getFilesDir();
        }
        // createTempFile adds a random part after the timestamp prefix, so two photos taken in the
        // same second still get distinct files.
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    /** The size of the file in bytes (0 when unknown). */
    public static long getFileSize(Context context, Uri uri) {
        if (uri == null) return 0;
        // File uris are measured on disk; content uris are asked for their SIZE column, and a
        // missing or null column gives 0.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                    return cursor.getLong(sizeIndex);
                }
            }
        }
        return 0;
    }

    /** The file's name as the user sees it. */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0) {
                        name = cursor.getString(nameIndex);
                    }
                }
            }
        }
        // For file uris, or when the provider gives no display name, the last path segment is
        // used, e.g. "report.pdf" from a path ending in /docs/report.pdf.
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    /** The file's MIME type, e.g. "image/png" ("" when unknown). */
    public static String getMimeType(Uri uri, Context context) {
        String mimeType;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            mimeType = context.getContentResolver().getType(uri);
        } else {
            // Other schemes are judged by extension, lowercased first: a path ending in scan.PNG
            // gives "png" and so "image/png", and an unknown extension gives an empty result.
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        }
        return mimeType == null ? "" : mimeType;
    }

    /** The file's path on the device, or null when the provider does not expose one (then copy the stream). */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // A provider without a DATA column either throws, which is caught below, or returns no
            // usable row; both cases end in null.
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (IllegalArgumentException | SecurityException e) {
                Log.w(TAG, "no path for " + uri, e);
            }
        }
        return null;
    }

    public static String getRealPath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /** Loads an image scaled down to at most 1024 pixels a side and turned upright by its EXIF orientation. */
    public static Bitmap getBitmap(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: only the width and height are read, and no pixels are allocated.
        options.inJustDecodeBounds = true;
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(stream, null, options);
        }
        int sampleSize = 1;
        // The sample size doubles until both sides fit: 4000x3000 gives 2000x1500 at 2, then
        // 1000x750 at 4, so the decode comes out near 1000x750. An unreadable image leaves
        // outWidth at -1, so the loop stops at 1 and the decode below returns null.
        while (options.outWidth / sampleSize > MAX_IMAGE_SIZE || options.outHeight / sampleSize > MAX_IMAGE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        // Each pass opens a new stream, because decoding consumed the previous one.
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        }
        if (bitmap == null) return null;

        int rotation = 0;
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            if (stream != null) {
                // Orientations other than the three plain rotations, such as mirrored ones, leave
                // the image unrotated.
                int orientation = new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotation = 90;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotation = 180;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotation = 270;
            }
        }
        if (rotation == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // createBitmap builds a new rotated copy; the source is recycled only when it is a
        // different object, so the returned bitmap is never freed.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) bitmap.recycle();
        return rotated;
    }

    /** Saves the image as a JPEG file of the app and returns its uri (null when it could not be written). */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        try {
            File file = createImageFile(context);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality is 90 of 100; the returned uri has the file scheme, which getMimeType
                // and getPath handle by extension and by path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            Log.e(TAG, "image not saved", e);
            return null;
        }
    }

    /** Opens a document (e.g. the downloaded agreement PDF) in an app that can show it. */
    public static void openFile(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mimeType = getMimeType(uri, context);
        intent.setDataAndType(uri, mimeType.isEmpty() ? "*/*" : mimeType);
        // NEW_TASK lets a non-activity context start the viewer, and the read grant gives that
        // viewer access to a content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app opens " + uri, e);
        }
    }
}
