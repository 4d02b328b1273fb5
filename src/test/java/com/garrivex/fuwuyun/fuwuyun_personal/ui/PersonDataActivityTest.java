/*
 * Tests the personal-data screen against a backend, decoding images for real. The screen shows the
 * waiter's rows and lets the sex be changed in a dialog and an avatar be taken with the camera.
 * Saving sends both to the server, and the phone row opens the change-phone screen. A second test
 * checks that saving after a cancelled gallery pick leaves the server's icon and sex unchanged.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.garrivex.fuwuyun.fuwuyun_login.ui.ChangePhoneActivity;
import com.garrivex.fuwuyun.fuwuyun_personal.R;
import com.garrivex.fuwuyun.fuwuyun_personal.widget.PersonDataItemLayout;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.testing.AgainstBackend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: the avatar is decoded for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonDataActivityTest extends AgainstBackend {

    /**
     * Returns the controller rather than the activity so a test can pause and resume it around the
     * camera.
     */
    private static ActivityController<PersonDataActivity> open() {
        login();
        return Robolectric.buildActivity(PersonDataActivity.class, new Intent()).setup();
    }

    /**
     * Reads the value shown in one row through its getContentText().
     */
    private static String row(Activity activity, int id) {
        return ((PersonDataItemLayout) activity.findViewById(id)).getContentText();
    }

    /**
     * Fetches the waiter record the server holds now, to compare with what was saved.
     */
    private static JsonObject serverWaiter() {
        return call("findWaiterById", "id", "W001", "tenantsId", "T01").getAsJsonObject("object");
    }

    /** Taps 保存 and waits for the server's answer. */
    private static void save(Activity activity) {
        // Reset first so an earlier success toast cannot satisfy the wait.
        ShadowToast.reset();
        activity.findViewById(R.id.toolbar_right_text).performClick();
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savesSexAndCameraAvatar() throws Exception {
        ActivityController<PersonDataActivity> screen = open();
        PersonDataActivity activity = screen.get();
        assertEquals("李明", row(activity, R.id.persondata_name));
        assertEquals("13800000001", row(activity, R.id.persondata_phone));
        assertEquals("NO0001", row(activity, R.id.persondata_unique_code));
        for (int id : new int[]{R.id.persondata_name, R.id.persondata_phone, R.id.persondata_unique_code}) {
            // the value stands at its row's right, clear of its label, with or without the arrow
            View row = activity.findViewById(id);
            View value = row.findViewById(R.id.persondata_item_context);
            // The value must begin right of the title and end past three quarters of the row width
            // in integer pixels; for a 400 px row that is past 300.
            assertTrue(value.getLeft() > row.findViewById(R.id.persondata_item_title).getRight());
            assertTrue(value.getRight() > row.getWidth() * 3 / 4);
        }
        assertEquals("男", row(activity, R.id.persondata_sex));

        activity.findViewById(R.id.persondata_sex).performClick();
        // The sex choice dialog is the most recently shown dialog.
        View woman = ShadowDialog.getLatestDialog().findViewById(R.id.sex_wuman_ll);
        woman.performClick();
        ((ViewGroup) woman.getParent().getParent()).getChildAt(1).performClick(); // 确认
        // The row changes as soon as the choice is confirmed, before any save.
        assertEquals("女", row(activity, R.id.persondata_sex));

        activity.findViewById(R.id.persondata_customroom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.perfectinfo_dialog_takefhoto).performClick();
        screen.pause(); // the camera is in front
        // The photo is taken while the activity is paused, as it would be behind the camera, and
        // the screen picks it up on resume.
        takePhoto(activity, Color.RED);
        screen.resume();

        save(activity);
        assertEquals("女", row(activity, R.id.persondata_sex));
        // Saving updates the stored current user as well as the row.
        assertEquals("女", User.getCurrentUser().getSexName());
        JsonObject waiter = serverWaiter();
        // The server stores this sex as "1"; the other test reads "0" where the screen shows the
        // other sex.
        assertEquals("1", waiter.get("sex").getAsString());
        // The icon field is a URL, and the image it serves must decode at 30 by 20.
        try (InputStream in = new URL(waiter.get("icon").getAsString()).openStream()) {
            Bitmap icon = BitmapFactory.decodeStream(in);
            assertEquals(30, icon.getWidth());
            assertEquals(20, icon.getHeight());
        }

        activity.findViewById(R.id.persondata_phone).performClick();
        assertEquals(ChangePhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingWithoutNewChoicesKeepsTheServersIconAndSex() throws Exception {
        // A temp file is used because no activity exists yet to provide a cache directory.
        byte[] jpeg = Files.readAllBytes(picture(File.createTempFile("icon", ".jpg")).toPath());
        // Uploads an icon first so there is a server icon that must be kept.
        call("waiterEdit", "id", "W001", "tenantsId", "T01", "iconData", Base64.getEncoder().encodeToString(jpeg), "sex", "");
        String icon = serverWaiter().get("icon").getAsString();
        PersonDataActivity activity = open().get();

        // the gallery is left without a pick
        activity.findViewById(R.id.persondata_customroom).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.perfectinfo_dialog_selectfromphotograph).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The gallery answers cancelled with no data, and after that the choice sheet must not be
        // showing.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertFalse(sheet.isShowing());

        save(activity);
        // Saving without new choices must keep the same icon URL and leave sex at "0", shown on
        // screen as male.
        assertEquals(icon, serverWaiter().get("icon").getAsString());
        assertEquals("0", serverWaiter().get("sex").getAsString());
        assertEquals("男", row(activity, R.id.persondata_sex));
    }
}
