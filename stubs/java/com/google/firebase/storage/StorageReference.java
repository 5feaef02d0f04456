/* Stand-in for Firebase Storage's reference (see FirebaseStorage): a path under the local storage folder. */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(root, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(FirebaseApp.getInstance().getApplicationContext(), uri, new File(root, path));
    }

    public Task<Uri> getDownloadUrl() {
        File file = new File(root, path);
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file)) : Tasks.forException(new FileNotFoundException(path));
    }
}
