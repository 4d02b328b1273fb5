package com.garrivex.fuwuyun.fuwuyun_login.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_login.widget.RegisterEditLayout;
import com.garrivex.testing.AgainstBackend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** What the login screens' tests share: opening a started screen, typing, tapping, toasts. */
abstract class LoginScreens extends AgainstBackend {

    /** Starts the screen an intent the app sent names. */
    static <T extends Activity> T open(Class<T> screen, Intent started) {
        // Fails at once if the app started a different screen than the test expects.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    static void type(Activity a, int id, String text) {
        Object field = a.findViewById(id);
        // A RegisterEditLayout is set through the layout. Any other id must be an EditText, or the
        // cast fails.
        if (field instanceof RegisterEditLayout) {
            ((RegisterEditLayout) field).setText(text);
        } else {
            ((EditText) field).setText(text);
        }
    }

    static String text(Activity a, int id) {
        Object field = a.findViewById(id);
        return field instanceof RegisterEditLayout ? ((RegisterEditLayout) field).getText() : ((TextView) field).getText().toString();
    }

    /** Taps the view; the toast it shows at once, if any. */
    static String tap(Activity a, int id) {
        // Reset first so an older toast isn't taken as this tap's. null means the tap showed no
        // toast.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return toast();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast of a reply (after the last tap). */
    static String toastAfterReply(String startsWith) {
        // Matched by prefix because a reply's toast can carry more text, such as a code.
        waitUntil(() -> toast() != null && toast().startsWith(startsWith));
        return toast();
    }
}
