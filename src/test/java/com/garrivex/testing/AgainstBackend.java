package com.garrivex.testing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.garrivex.backend.BackendServer;
import com.garrivex.fuwyun.commonbase.bean.PersonalBean;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.bugly.beta.Beta;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the backend replacement (stubs/backend): the server
 * starts once, before the app reads BaseUrlConstants, and each test begins from its seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AgainstBackend {
    /**
     * Static, so all test classes in one JVM share one server.
     */
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        // @BeforeClass runs for every subclass; the null check starts the server only once. Port 0
        // takes a free port, and its address is set before the app reads BaseUrlConstants.
        if (backend == null) {
            backend = new BackendServer(0);
            System.setProperty("waiter.apiurl", backend.start());
        }
    }

    @Before
    public void resetBackend() {
        // Every test starts from the seed data with no release published.
        backend.reset();
        Beta.publish(null);
        // FileProvider keeps the folders of the first test that used it; each test has new ones
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // nor do in-app broadcasts reach the screens of an earlier test
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** Posts a form straight to the backend, e.g. to read its state: call("getWorkOrder", "workOrderId", "1001"). */
    public static JsonObject call(String name, String... fields) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/" + name).openConnection();
            c.setDoOutput(true);
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Error replies are read from the error stream, so a refusal still comes back as JSON.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (IOException e) {
            // An I/O failure fails the test without adding checked exceptions to every caller.
            throw new AssertionError(e);
        }
    }

    /** The seed waiter logged in, as a login leaves the device (stored user, "islog"). */
    public static PersonalBean.Employee login() {
        // Logs in through the server so the stored user is exactly the seed waiter's record.
        JsonObject reply = call("waiterLogin", "waiterUkey", "waiter01", "password", "123456");
        PersonalBean.Employee employee = new Gson().fromJson(reply, PersonalBean.class).getObject();
        User.saveCurrentUser(employee);
        return employee;
    }

    /** Writes a small JPEG picture (30 x 20, red) into the file, as a camera or a gallery leaves one. */
    public static File picture(File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            jpeg(out, Color.RED);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    private static void jpeg(OutputStream out, int color) {
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    /** Answers the camera that the screen started, as a camera app does: a 30 x 20 photo written to its EXTRA_OUTPUT. */
    public static void takePhoto(Activity activity, int color) {
        // Takes the next start-for-result and fails unless it is an image capture.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            jpeg(out, color);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The reply intent is empty: the photo is only in the EXTRA_OUTPUT file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    /** Runs the main looper until the condition holds; replies come in on network threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // Gives up after 10 s. Each round runs the main looper, so callbacks posted by network
        // threads execute, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
