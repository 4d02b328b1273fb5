/*
 * Exercises the feedback screen against a backend, decoding images for real. A full submission of
 * text, one gallery picture and a contact number is checked both on screen and in the record the
 * server stored. A picture delivered after the screen is recreated must still open in the preview.
 * Descriptions that are too short are refused, and nothing is stored.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_personal.R;
import com.garrivex.testing.AgainstBackend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: the pictures are decoded for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackActivityTest extends AgainstBackend {
    /**
     * Description sent in the full test; at 14 characters it passes the ten-character minimum
     * checked in the last test.
     */
    private static final String TEXT = "签到定位偏差太大，请尽快处理";

    /**
     * Logs in first so the screen is created with a signed-in user.
     */
    private static FeedbackActivity open() {
        login();
        return Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get();
    }

    @Test
    public void sendsTextContactAndGalleryPictures() throws Exception {
        FeedbackActivity activity = open();
        ((EditText) activity.findViewById(R.id.input_feedbackedit)).setText(TEXT);
        // The counter shows the typed length over 200; for TEXT that is "14/200".
        assertEquals(TEXT.length() + "/200", ((TextView) activity.findViewById(R.id.feedback_num)).getText().toString());

        activity.findViewById(R.id.graphic_siv_first).performClick();
        // Tapping the first picture slot starts a gallery pick for a result, and the test captures
        // that request to answer it itself.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = picture(new File(activity.getCacheDir(), "gallery.jpg"));
        // receiveResult matches the answer to the pending request by its intent, as if the user
        // had picked this file.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) activity.findViewById(R.id.feedback_contact_information)).setText("13800000001");

        activity.findViewById(R.id.feedback_submit_btn).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
        // Element 0 must be this submission; the last test shows that the same call answers code
        // 404 when nothing was stored.
        JsonObject stored = call("getFeedBack").getAsJsonArray("object").get(0).getAsJsonObject();
        assertEquals(TEXT, stored.get("content").getAsString());
        assertEquals("13800000001", stored.get("mobile").getAsString());
        // The waiter and tenant ids come from the logged-in user, not from anything typed into the
        // form.
        assertEquals("W001", stored.get("waiterId").getAsString());
        assertEquals("T01", stored.get("tenantsId").getAsString());
        assertEquals(1, stored.getAsJsonArray("images").size());
        // The stored image is a URL; downloading and decoding it shows the picture itself was
        // uploaded, still 30 by 20.
        try (InputStream in = new URL(stored.getAsJsonArray("images").get(0).getAsString()).openStream()) {
            Bitmap sent = BitmapFactory.decodeStream(in);
            assertEquals(30, sent.getWidth());
            assertEquals(20, sent.getHeight());
        }
    }

    @Test
    public void aPictureBackOnTheRecreatedScreenOpensInThePreview() {
        login();
        // The controller is kept so the activity can be recreated while the gallery request is
        // pending.
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup();
        screen.get().findViewById(R.id.graphic_siv_first).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen.get()).getNextStartedActivityForResult();
        // turned while the gallery is open: the picture comes back to the new screen
        FeedbackActivity activity = screen.recreate().get();
        File photo = picture(new File(activity.getCacheDir(), "gallery.jpg"));
        // The result goes straight to onActivityResult with the request code captured from the
        // first activity, so the new screen must accept a code issued before it existed.
        shadowOf(activity).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // With a picture in place, tapping the same slot opens a view intent on the file's URI
        // instead of starting another pick.
        activity.findViewById(R.id.graphic_siv_first).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals(Uri.fromFile(photo), preview.getData());
    }

    @Test
    public void refusesFewerThanTenCharacters() {
        FeedbackActivity activity = open();
        // The second string is 15 characters but only 9 remain after trimming, so it must be
        // refused just like the empty one.
        for (String text : new String[]{"", "   一二三四五六七八九   "}) {
            // Reset so the wait below sees this round's toast, not the previous one.
            ShadowToast.reset();
            ((EditText) activity.findViewById(R.id.input_feedbackedit)).setText(text);
            activity.findViewById(R.id.feedback_submit_btn).performClick();
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("请填写10字以上的问题描述!", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(activity.isFinishing());
        // Code 404 from getFeedBack shows neither attempt stored anything.
        assertEquals("404", call("getFeedBack").get("code").getAsString());
    }
}
