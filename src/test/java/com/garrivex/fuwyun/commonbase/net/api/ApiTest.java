/*
 * Runs a Retrofit call built by Api.createService against the server and records each ApiCallback
 * outcome in results. Success adds the object, error adds the ApiException, and onFinally adds the
 * string "finally". findWaiter idles the main looper until that marker appears, so a test sees the
 * whole callback sequence. Two entries, an outcome followed by the marker, show that exactly one
 * of success or error fired.
 */
package com.garrivex.fuwyun.commonbase.net.api;

import com.garrivex.fuwuyun.fuwuyun_login.net.api.LoginApiService;
import com.garrivex.fuwyun.commonbase.bean.PersonalBean;
import com.garrivex.fuwyun.commonbase.net.BaseUrlConstants;
import com.garrivex.fuwyun.commonbase.net.api.callback.ApiCallback;
import com.garrivex.fuwyun.commonbase.net.api.exception.ApiException;
import com.garrivex.fuwyun.commonbase.net.api.exception.CustomException;
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse;
import com.garrivex.testing.AgainstBackend;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import static org.junit.Assert.assertEquals;

public class ApiTest extends AgainstBackend {
    /**
     * Shared by the three callbacks; tests read index 0 for the outcome.
     */
    private final List<Object> results = new ArrayList<>();

    private void findWaiter() {
        Api.createService(LoginApiService.class).findWaiterById("W001", "T01")
                .enqueue(new ApiCallback<PersonalBean.Employee>() {
                    @Override
                    public void onSuccesses(Call<ApiResponse<PersonalBean.Employee>> call, ApiResponse<PersonalBean.Employee> data) {
                        results.add(data.getObject());
                    }

                    @Override
                    public void onError(Call<ApiResponse<PersonalBean.Employee>> call, ApiException e) {
                        results.add(e);
                    }

                    @Override
                    public void onFinally() {
                        results.add("finally");
                    }
                });
        // Waiting for the marker rather than for any entry ensures onFinally has also run, which
        // the size checks rely on.
        waitUntil(() -> results.contains("finally"));
    }

    @Test
    public void createServiceCallsTheServerAndHandsOnTheObject() {
        findWaiter();
        assertEquals("waiter01", ((PersonalBean.Employee) results.get(0)).getWaiterUkey());
        // Exactly the employee and the marker, so onError did not fire as well.
        assertEquals(2, results.size());
    }

    @Test
    public void createServiceFollowsTheUrlAndReportsAFailedConnection() {
        String url = BaseUrlConstants.APIURL;
        // Nothing listens on port 1 of the loopback, so the connection is refused; the test relies
        // on createService reading APIURL when the call is made.
        BaseUrlConstants.APIURL = "http://127.0.0.1:1/service-cloud/appService";
        try {
            findWaiter();
        } finally {
            BaseUrlConstants.APIURL = url;
        }
        // A refused connection surfaces as an ApiException with code
        // CustomException.NETWORK_ERROR.
        assertEquals(CustomException.NETWORK_ERROR, ((ApiException) results.get(0)).getCode());
        assertEquals(2, results.size());
    }
}
