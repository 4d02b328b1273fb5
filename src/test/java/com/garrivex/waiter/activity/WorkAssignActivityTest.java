/*
 * End-to-end tests of signing in to and out of a work order against the backend, with native
 * graphics so the watermarked photos are really encoded and decoded. Each test opens the order's
 * detail screen, presses its button and builds WorkAssignActivity from the intent that click
 * started. permit() then answers the permission request, and gps() feeds a location and its
 * geocoded address before the commit. Results are checked on the order as the backend returns it
 * afterwards (workStatus, signIn, signOut), and closeScreens tears down both screens after each
 * test.
 */
package com.garrivex.waiter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.testing.AgainstBackend;
import com.garrivex.waiter.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import uk.co.senab.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: the watermarked pictures are built and decoded for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkAssignActivityTest extends AgainstBackend {
    /**
     * open() sets all three fields, and closeScreens uses the two controllers to destroy the
     * screens after the test.
     */
    private ActivityController<WorkDetilActivity> detailScreen;
    private ActivityController<WorkAssignActivity> assignScreen;
    private WorkDetilActivity detail;

    @Before
    public void setUp() {
        // Runs login() before each test, so every screen starts with a user.
        login();
    }

    /** The order detail as the lists open it (type 1), then its sign button. */
    private WorkAssignActivity open(String id) {
        // The order is fetched from the backend and turned into a WorkDt with Gson, the form the
        // detail screen takes as its work_id extra.
        WorkDt dt = new Gson().fromJson(order(id), WorkDt.class);
        detailScreen = Robolectric.buildActivity(WorkDetilActivity.class,
                new Intent().putExtra("work_id", dt).putExtra("type", 1)).setup();
        detail = detailScreen.get();
        detail.findViewById(R.id.work_detil_btn).performClick();
        // The detail is paused and stopped as it would be once the assign screen covers it, but it
        // is kept alive so a test can check that it finishes too.
        detailScreen.pause().stop();
        // The assign screen is built from the very intent the sign button started, so it gets the
        // same extras.
        assignScreen = Robolectric.buildActivity(WorkAssignActivity.class, shadowOf(detail).getNextStartedActivity());
        return assignScreen.setup().get();
    }

    /** Screens left open would go on taking EventBus replies of the next test. */
    @After
    public void closeScreens() {
        // The assign screen is destroyed only if the test has not already done so, as
        // locationUpdatesEndWithTheScreenBeforeAnyFix does.
        if (!assignScreen.get().isDestroyed()) assignScreen.pause().stop().destroy();
        // open() has already stopped the detail screen, so only destroy remains.
        detailScreen.destroy();
    }

    private static JsonObject order(String id) {
        // Returns the object member of the getWorkOrder reply, which holds the order's fields as
        // the backend now stores them.
        return call("getWorkOrder", "workOrderId", id).getAsJsonObject("object");
    }

    /** Answers the screen's last permission request as the system does (an activity result). */
    private static void permit(Activity a) {
        // Takes the most recent request, so it must be called right after the action that asked
        // for permission; the sign-out test calls it again after each tap on record.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(a.getApplication()).grantPermissions(r.requestedPermissions);
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", r.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[r.requestedPermissions.length]);
        // Dispatches the result under the requestPermissions tag with the request's own code, so
        // the screen handles it as a permission answer.
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", r.requestCode, Activity.RESULT_OK, result);
    }

    /** A GPS position for the device, with the address the geocoder gives for it. */
    private static void gps(WorkAssignActivity a, double lat, double lon, String address) {
        // The geocoder is read from a field of the activity's location client so its shadow can be
        // told which address to return.
        Geocoder geocoder = ReflectionHelpers.getField(a.mlocationClient, "geocoder");
        Address found = new Address(Locale.CHINA);
        found.setAddressLine(0, address);
        // The shadow geocoder answers lookups with this single-address list.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(found));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        // The fix is simulated through the shadow of the system LocationManager, which passes it
        // on to its registered listeners.
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        TextView shown = a.findViewById(R.id.work_assign_tv_position);
        // Returns only once the geocoded address is on screen, so the fix has been handled before
        // the test goes on.
        waitUntil(() -> address.contentEquals(shown.getText()));
    }

    /** The message of the alert the screen ends with. */
    private static String waitForDialog() {
        // Both checks are needed: the latest dialog may be of another type, and the alert must
        // really be showing before its message is read.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signInInRangeWithTwoCameraPhotosThatTheDetailShows() throws Exception {
        WorkAssignActivity a = open("1001");
        permit(a);
        // The in-range position; the out-of-range test uses a point 0.0275° of latitude further
        // north, roughly 3 km away.
        gps(a, 39.9225, 116.4480, "朝阳区幸福里小区3号楼");
        a.findViewById(R.id.graphic_siv_first).performClick();
        takePhoto(a, Color.RED);
        a.findViewById(R.id.graphic_siv_two).performClick();
        takePhoto(a, Color.BLUE);
        a.findViewById(R.id.commit_sign_in).performClick();
        assertEquals("签入成功", waitForDialog());
        assertTrue(SPUtil.getBoolean("isRefresh"));
        JsonObject o = order("1001");
        // A successful sign-in moves the status from 3, as the other tests assert before any
        // commit, to 4.
        assertEquals(4, o.get("workStatus").getAsInt());
        assertEquals("朝阳区幸福里小区3号楼", o.getAsJsonObject("signIn").get("signInLocation").getAsString());
        // isAbnormal is "0" for a sign-in in range and "1" when a reason had to be given.
        assertEquals("0", o.getAsJsonObject("signIn").get("isAbnormal").getAsString());
        List<Bitmap> stored = new ArrayList<>();
        for (JsonElement url : o.getAsJsonObject("signIn").getAsJsonArray("images")) {
            try (InputStream in = new URL(url.getAsString()).openStream()) {
                stored.add(BitmapFactory.decodeStream(in));
            }
            // Each stored image is downloaded and must decode at 30 x 20 pixels.
            assertEquals(30, stored.get(stored.size() - 1).getWidth());
            assertEquals(20, stored.get(stored.size() - 1).getHeight());
        }
        // Exactly two images are stored, one for each photo slot.
        assertEquals(2, stored.size());

        // the order's detail: both photos, the second opens the viewer on its page
        ActivityController<WorkDetilActivity> signed = detailOf("1001");
        LinearLayout thumbs = signed.get().findViewById(R.id.work_detil_images);
        // The thumbnails appear later, so waitUntil polls until both are there.
        waitUntil(() -> thumbs.getChildCount() == 2);
        thumbs.getChildAt(1).performClick();
        Intent toViewer = shadowOf(signed.get()).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), toViewer.getComponent().getClassName());
        // Tapping the second thumbnail passes position 1, its zero-based index.
        assertEquals(1, toViewer.getIntExtra("position", -1));
        ActivityController<PhotoViewActivity> viewer = Robolectric.buildActivity(PhotoViewActivity.class, toViewer).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = viewer.get().findViewById(R.id.photo_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The pager holds only the pages it has created, so each page's position is read from its
        // layout params instead of being taken from i.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            Bitmap shown = ((BitmapDrawable) ((PhotoView) page.findViewById(R.id.photo)).getDrawable()).getBitmap();
            int position = ReflectionHelpers.getField(page.getLayoutParams(), "position");
            // sameAs compares pixels, so the viewer must show exactly the pictures the backend
            // stored.
            assertTrue(shown.sameAs(stored.get(position)));
        }
        // a tap closes the viewer
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap; idling 500 ms afterwards lets
        // the tap be handled and the viewer finish.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() / 2f, pager.getHeight() / 2f, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, pager.getWidth() / 2f, pager.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(viewer.get().isFinishing());
        viewer.pause().stop().destroy();
        signed.pause().stop().destroy();

        // an order without photos shows none, and no error
        ShadowToast.reset();
        ActivityController<WorkDetilActivity> unsigned = detailOf("1002");
        // Waits a fixed second and then checks that nothing arrived: no thumbnails and no toast.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(0, ((LinearLayout) unsigned.get().findViewById(R.id.work_detil_images)).getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        unsigned.pause().stop().destroy();
    }

    /**
     * Opens an order's detail the way the lists do, with type 1, without pressing its button.
     */
    private static ActivityController<WorkDetilActivity> detailOf(String id) {
        return Robolectric.buildActivity(WorkDetilActivity.class, new Intent()
                .putExtra("work_id", new Gson().fromJson(order(id), WorkDt.class)).putExtra("type", 1)).setup();
    }

    @Test
    public void signOutWithNoteAPictureAndARecording() throws Exception {
        WorkAssignActivity a = open("1004");
        permit(a);
        gps(a, 39.9225, 116.4480, "朝阳区幸福里小区3号楼");
        // a picture from the gallery
        a.findViewById(R.id.graphic_siv_first).performClick();
        // Here the first slot asks for a picture with startActivityForResult; the test answers
        // with a 64 x 48 JPEG written to the cache directory.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File picture = new File(a.getCacheDir(), "room.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult matches the result to the pending request by its intent.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) a.findViewById(R.id.note_text)).setText("已理发，客户满意");
        // a recording: tap, allow, speak, tap again
        TextView record = a.findViewById(R.id.record);
        record.performClick();
        permit(a);
        assertEquals("录音中", record.getText().toString());
        // The pause gives the recording some length between start and stop.
        Thread.sleep(300);
        record.performClick();
        permit(a);
        assertEquals("重新录音", record.getText().toString());

        a.findViewById(R.id.commit_sign_out).performClick();
        assertEquals("签出成功", waitForDialog());
        assertTrue(SPUtil.getBoolean("isRefresh"));
        JsonObject o = order("1004");
        // Sign-out moves the status to 6.
        assertEquals(6, o.get("workStatus").getAsInt());
        JsonObject signOut = o.getAsJsonObject("signOut");
        assertEquals("已理发，客户满意", signOut.get("serviceResult").getAsString());
        // One image is stored, at the gallery picture's own 64 x 48 size.
        assertEquals(1, signOut.getAsJsonArray("images").size());
        try (InputStream in = new URL(signOut.getAsJsonArray("images").get(0).getAsString()).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(64, stored.getWidth());
            assertEquals(48, stored.getHeight());
        }
        // Only that a recording is present is checked, not its content.
        assertTrue(signOut.has("tape"));
    }

    @Test
    public void outOfRangeAsksForAReason() {
        WorkAssignActivity a = open("1001");
        permit(a);
        // About 0.0275° north of the in-range point, roughly 3 km away, so the screen asks for a
        // reason.
        gps(a, 39.9500, 116.4474, "朝阳区某地");
        a.findViewById(R.id.commit_sign_in).performClick();
        // Waits until the latest dialog is the reason prompt, recognised by its dialog_et text
        // field.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您的位置过远,请输入原因", ((TextView) prompt.findViewById(R.id.ntt_dialog_content)).getText().toString());
        // a later fix while the prompt waits asks for no second reason
        gps(a, 39.9502, 116.4474, "朝阳区某地北侧");
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        // The second fix must not raise another prompt, so the latest dialog is still the same
        // object.
        assertSame(prompt, ShadowDialog.getLatestDialog());
        // Confirming with an empty reason keeps the prompt open and changes nothing on the
        // backend: the status is still 3.
        prompt.findViewById(R.id.ntt_dialog_right).performClick();
        assertTrue(prompt.isShowing());
        assertEquals(3, order("1001").get("workStatus").getAsInt());
        ((EditText) prompt.findViewById(R.id.dialog_et)).setText("客户临时改在社区活动室");
        prompt.findViewById(R.id.ntt_dialog_right).performClick();
        assertEquals("签入成功", waitForDialog());
        JsonObject signIn = order("1001").getAsJsonObject("signIn");
        assertEquals("1", signIn.get("isAbnormal").getAsString());
        // The stored distance is above 400, in line with the offset of roughly 3 km.
        assertTrue(Float.parseFloat(signIn.get("signInDistance").getAsString()) > 400);
        assertEquals("客户临时改在社区活动室", signIn.get("timeStatementMsg").getAsString());
    }

    @Test
    public void signInOffTheServiceDayIsRefused() {
        WorkAssignActivity a = open("1002");
        permit(a);
        // The order is 1002, and the refusal asserted here concerns the service day.
        gps(a, 39.9581, 116.4169, "东城区和平里东街12号");
        a.findViewById(R.id.commit_sign_in).performClick();
        assertEquals("非服务当天，不能签入", waitForDialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posts; afterwards both screens finish, the order
        // stays at status 3 and isRefresh stays false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing() && detail.isFinishing());
        assertEquals(3, order("1002").get("workStatus").getAsInt());
        assertFalse(SPUtil.getBoolean("isRefresh"));
    }

    @Test
    public void locationUpdatesEndWithTheScreenBeforeAnyFix() {
        WorkAssignActivity a = open("1001");
        permit(a);
        assertTrue(a.mlocationClient.isStarted());
        // The screen is destroyed before any gps() call, so the client has to stop even though no
        // fix ever arrived.
        assignScreen.pause().stop().destroy();
        assertFalse(a.mlocationClient.isStarted());
    }

    @Test
    public void commitBeforeTheLocationPermission() {
        WorkAssignActivity a = open("1001");
        // A commit before the permission is granted sends nothing yet.
        a.findViewById(R.id.commit_sign_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, order("1001").get("workStatus").getAsInt());
        // once allowed, the first fix carries the commit on
        permit(a);
        gps(a, 39.9225, 116.4480, "朝阳区幸福里小区3号楼");
        assertEquals("签入成功", waitForDialog());
        assertEquals(4, order("1001").get("workStatus").getAsInt());
    }
}
