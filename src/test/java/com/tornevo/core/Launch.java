/*
 * Starts any activity named by a system property, signed in as BackendTest sets up, and lets the
 * backend's replies arrive. It then draws the window into a 720 by 1280 PNG under target and
 * prints the visible text. Extras are parsed from a comma-separated list, and each value becomes
 * either an int or a string extra.
 */
package com.tornevo.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part, for trying a screen (not in the test run): starts the stub backend, signs in its
 * user 1, starts the activity -Dscreen with the extras -Dextras=name=value,... (a number becomes an
 * int extra, a value in single quotes stays a string), prints the screen's text and writes
 * target/SCREEN.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends BackendTest {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        String screen = System.getProperty("screen", "OfflineCenterCoursesActivity");
        Intent intent = new Intent().setClassName(app, "com.tornevo.core.activity." + screen);
        // An empty property splits into one empty entry, which has no '=' and is skipped. For
        // example, -Dextras=testid=101,centerName='Downtown' gives the int 101 and the string
        // Downtown.
        for (String extra : System.getProperty("extras", "").split(",")) {
            // The limit of 2 keeps any later '=' as part of the value.
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) continue;
            // Only an optional minus sign followed by digits becomes an int, so "-12" gives the
            // int -12. A quoted "'42'" fails the match and stays the string 42. Digits beyond the
            // int range make parseInt throw.
            if (pair[1].matches("-?\\d+")) intent.putExtra(pair[0], Integer.parseInt(pair[1]));
            else intent.putExtra(pair[0], pair[1].replaceAll("^'(.*)'$", "$1"));
        }
        // The class name comes from the intent built above, so an unknown screen name fails here
        // with ClassNotFoundException.
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        View screenView = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Four rounds of settle, each about half a second, give late replies time to change the
        // content. The exact measure and layout after each round let the views catch up before
        // drawing.
        for (int i = 0; i < 4; i++) {
            settle();
            screenView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            screenView.layout(0, 0, 720, 1280);
        }
        screenView.draw(new Canvas(bitmap));
        File png = new File("target/" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        print(screenView, text);
        System.out.println("---- " + screen + " ----\n" + text + "---- picture: " + png.getAbsolutePath());
    }

    /**
     * A view that is not shown is skipped together with its whole subtree. The walk is depth
     * first, so text lines come out in the order the tree holds them.
     */
    private static void print(View view, StringBuilder text) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
