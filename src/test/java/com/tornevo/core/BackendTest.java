package com.tornevo.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.tornevo.core.utils.LoginManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Runs a test against the stub backend, signed in as the seed's user 1. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws ReflectiveOperationException {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // The view model factory keeps the first test's Application: give each test its own.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        app.getSharedPreferences(LoginManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString("userid", "1").putString("token", "token-1")
                .putString("name", "Asha Rao").putString("number", "9876543210").commit();
    }

    /** Lets the main looper run until the condition holds, as the backend's replies come in. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets replies that nothing on screen waits for come in. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    protected void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
