/*
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage, not served here): files are kept
 * in the folder firebase-storage of the app's files dir, under their storage path.
 */
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase-storage"));
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
