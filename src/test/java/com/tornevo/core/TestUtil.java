package com.tornevo.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

final class TestUtil {
    /** The first view of that type in the tree, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, view -> true);
    }

    static <T extends View> T find(View root, Class<T> type, Predicate<T> match) {
        if (type.isInstance(root) && match.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first TextView (a Button too) showing exactly that text, or null. */
    static TextView withText(View root, String text) {
        return find(root, TextView.class, view -> text.contentEquals(view.getText()));
    }

    static TextView withHint(View root, String hint) {
        return find(root, TextView.class, view -> hint.contentEquals(String.valueOf(view.getHint())));
    }
}
