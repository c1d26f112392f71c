// Stand-in for the app's file server client (fileserver.FileServer, absent from the decompiled app; its server is
// outside reach): "uploads" each file by storing a copy under the app's files dir (fileserver/) and returns, for each
// file, the id the API is told (a file:// URL of the stored copy).
package fileserver;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileServer {
    private final File root;

    public FileServer(Context context) {
        root = new File(context.getFilesDir(), "fileserver");
    }

    /** Uploads the files at the given paths; returns their ids, in the same order. */
    public List<String> upload(List<String> filePaths) throws IOException {
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new IOException("Cannot create " + root);
        }
        List<String> ids = new ArrayList<>();
        for (String path : filePaths) {
            File source = new File(path);
            File stored = new File(root, UUID.randomUUID() + "_" + source.getName());
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(stored)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            ids.add(Uri.fromFile(stored).toString());
        }
        return ids;
    }
}
