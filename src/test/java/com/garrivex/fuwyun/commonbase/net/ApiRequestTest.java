/*
 * Calls ApiRequest against the server's waiterLogin and checks what it posts on the default
 * EventBus. A success posts a map holding the request code plus either the parsed bean or the raw
 * reply; a refusal posts a MyError. The test object subscribes to both types between @Before and
 * @After and collects events in arrival order. post sends one request and idles the main looper
 * until the first event is in.
 */
package com.garrivex.fuwyun.commonbase.net;

import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.bean.PersonalBean;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.testing.AgainstBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApiRequestTest extends AgainstBackend {
    /**
     * Only the first entry is ever read, so each test sends a single request.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Map<String, Object> map) {
        events.add(map);
    }

    @Subscribe
    public void onEvent(MyError error) {
        events.add(error);
    }

    @Before
    public void register() {
        CommonExt.init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The request code (7 for the parsed call, 8 for the raw one) comes back inside the event,
     * which is how a test tells which call answered.
     */
    private Object post(String password, boolean gson) {
        Map<String, Object> form = new HashMap<>();
        form.put("waiterUkey", "waiter01");
        form.put("password", password);
        if (gson) {
            ApiRequest.getInstance().postData(BaseUrlConstants.APIURL + "/waiterLogin", form, PersonalBean.class, 7, false);
        } else {
            ApiRequest.getInstance().postWithNoGson(BaseUrlConstants.APIURL + "/waiterLogin", form, 8, false);
        }
        // Replies arrive on network threads; waitUntil idles the main looper until an event is in,
        // failing after ten seconds.
        waitUntil(() -> !events.isEmpty());
        return events.get(0);
    }

    @Test
    public void postDataPostsTheParsedBeanWithItsRequestCode() {
        Map<?, ?> map = (Map<?, ?>) post("123456", true);
        // The seed password 123456 succeeds, so the map carries code 7 and a bean whose object is
        // the seed waiter W001.
        assertEquals(7, map.get("code"));
        assertEquals("W001", ((PersonalBean) map.get("data")).getObject().getId());
    }

    @Test
    public void postDataPostsTheServersRefusalAsMyError() {
        MyError error = (MyError) post("wrong", true);
        assertEquals(7, error.getRequestCode());
        // The server's message is passed as the assertion text so a failure shows what was
        // actually said.
        assertTrue(error.getMessage(), error.getMessage().contains("密码"));
    }

    @Test
    public void postWithNoGsonPostsTheRawReply() {
        Map<?, ?> map = (Map<?, ?>) post("wrong", false);
        assertEquals(8, map.get("code"));
        // Through postWithNoGson even a refused login arrives as a map; the server's code "2"
        // appears only inside the raw JSON string.
        assertTrue(((String) map.get("response")).contains("\"code\":\"2\""));
    }
}
