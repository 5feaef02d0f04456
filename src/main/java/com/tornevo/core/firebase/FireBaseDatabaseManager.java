/*
 * Lazily created singleton that hands out the root reference of the default Firebase Storage.
 */
package com.tornevo.core.firebase;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

/** The app's one entry to Firebase. */
public class FireBaseDatabaseManager {
    private static FireBaseDatabaseManager instance;

    public static synchronized FireBaseDatabaseManager getInstance(Application application) {
        // Runs on every call, before the null check, so initialisation is requested even when the
        // instance already exists.
        FirebaseApp.initializeApp(application);
        if (instance == null) {
            instance = new FireBaseDatabaseManager();
        }
        return instance;
    }

    public StorageReference getStorageReference() {
        return FirebaseStorage.getInstance().getReference();
    }
}
