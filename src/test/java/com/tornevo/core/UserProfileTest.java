/*
 * Runs the profile screen under Robolectric with the backend field's server: start() opens the
 * activity and waits for its details to load, and pick() clicks Change photo and answers the image
 * chooser with a given Uri. The tests check the name and photo that reach the backend and the
 * local login store, and the text the screen shows offline.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tornevo.core.activity.UserProfileActivity;
import com.tornevo.core.utils.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class UserProfileTest extends BackendTest {
    private UserProfileActivity start() {
        UserProfileActivity activity = Robolectric.setupActivity(UserProfileActivity.class);
        // Waits for the details text, so the load has answered before the name is compared with
        // user 1 in the backend.
        await(() -> "9876543210".contentEquals(activity.details.getText()));
        assertEquals(backend.users.get("1").get("name"), activity.name.getText().toString());
        return activity;
    }

    private void pick(UserProfileActivity activity, Uri image) {
        TestUtil.withText(activity.getWindow().getDecorView(), "Change photo").performClick();
        // The click must start an activity for result. Its intent is checked as an image content
        // pick, then answered with RESULT_OK and the Uri, as a picker would answer it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
    }

    @Test
    public void renameIsStoredOnTheBackendAndLocally() {
        UserProfileActivity activity = start();
        activity.name.setText("Asha R. Rao");
        TestUtil.withText(activity.getWindow().getDecorView(), "Save name").performClick();
        await(() -> "Name updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Asha R. Rao", backend.users.get("1").get("name"));
        assertEquals("Asha R. Rao", new LoginManager(app).getname());
    }

    @Test
    public void photoIsUploadedAndSentToTheBackend() throws Exception {
        UserProfileActivity activity = start();
        File image = File.createTempFile("photo", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        pick(activity, Uri.fromFile(image));
        await(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        // The storage stub copies uploads under filesDir/firebase-storage followed by their
        // storage path, so the image is expected to land here.
        File stored = new File(app.getFilesDir(), "firebase-storage/sample_institute/images/1/user_image");
        assertTrue(stored.isFile());
        assertEquals(Uri.fromFile(stored).toString(), backend.users.get("1").get("photo"));
        // The backend merges every posted profile field into the user, so the number must still
        // match after the photo update.
        assertEquals("9876543210", backend.users.get("1").get("number"));

        // Opening a file that does not exist makes the copy fail, which must end in the upload
        // error toast.
        pick(activity, Uri.fromFile(new File(image.getParent(), "missing.png")));
        await(() -> "Error Uploading Image".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noDataOffline() {
        goOffline();
        UserProfileActivity activity = Robolectric.setupActivity(UserProfileActivity.class);
        assertEquals(app.getString(R.string.no_data), activity.details.getText().toString());
    }
}
