/*
 * Stand-in for Firebase Storage's upload (see FirebaseStorage): the file is copied on the main
 * looper once the caller has added its listeners, which then hear of its progress and its end.
 */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    UploadTask(Context context, Uri source, File target) {
        // Listeners added after this posted copy runs are never called, unlike Firebase, which
        // still calls listeners added to a finished task.
        new Handler(Looper.getMainLooper()).post(() -> {
            TaskSnapshot snapshot;
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                target.getParentFile().mkdirs();
                snapshot = new TaskSnapshot(Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING));
            } catch (Exception e) {
                for (OnFailureListener listener : failureListeners) listener.onFailure(e);
                return;
            }
            // Progress comes only once, after the whole copy, where Firebase may report it several
            // times during the upload.
            for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) listener.onProgress(snapshot);
            for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) listener.onSuccess(snapshot);
        });
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }
}
