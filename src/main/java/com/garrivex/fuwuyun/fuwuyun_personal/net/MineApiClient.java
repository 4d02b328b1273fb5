/*
 * Static wrappers for the personal-center network calls, in two styles. The first four build a
 * parameter map and hand it to the shared ApiRequest singleton along with a request code from
 * MineApiCode. Their results come back later as maps delivered to @Subscribe onEvent handlers,
 * which match on that code. The other three take an ApiCallback, call its onStart, then enqueue a
 * Retrofit call built from PersonService, so the outcome reaches that callback instead of the
 * event handlers.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.net;

import com.garrivex.fuwuyun.fuwuyun_personal.bean.WorkCountBean;
import com.garrivex.fuwuyun.fuwuyun_personal.net.api.PersonService;
import com.garrivex.fuwyun.commonbase.bean.PersonalBean;
import com.garrivex.fuwyun.commonbase.bean.WorkDetialBean;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.net.api.Api;
import com.garrivex.fuwyun.commonbase.net.api.callback.ApiCallback;
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse;
import com.garrivex.fuwyun.commonbase.net.model.StringBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class MineApiClient {

    /**
     * Counts of the waiter's orders whose service falls between beginTime and endTime.
     */
    public static void getWorkByMonth(String waiterId, String tenantsId,String beginTime, String endTime) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("waiterId", waiterId);
        params.put("tenantsId", tenantsId);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        // WorkCountBean.class tells postData what type to parse the reply into. The result is
        // tagged GET_WORK_BY_MONTH, which MineFragment.onEvent matches before casting its data
        // entry to WorkCountBean.
        ApiRequest.getInstance().
                postData(MineUrlConstants.getGET_WORK_BY_MONTH(), params, WorkCountBean.class, MineApiCode.GET_WORK_BY_MONTH, true);
    }

    public static void updateWaiterInfo(String waiterId, String tenantsId,String images){
        Map<String, Object> params = new HashMap<>();
        params.put("waiterId",waiterId);
        params.put("tenantsId",tenantsId);
        params.put("images",images);
        // The reply is parsed as StringBean and tagged UPDATE_WAITER_INFO; callers match that code
        // to react to it.
        ApiRequest.getInstance().postData(MineUrlConstants.getUPDATE_WAITER_INFO(),params,StringBean.class,MineApiCode.UPDATE_WAITER_INFO,true);
    }

    public static void getPushRecordService(String tenantsId, String waiterId) {
        Map<String, Object> params = new HashMap<>();
        params.put("tenantsId", tenantsId);
        params.put("waiterId", waiterId);
        // postWithNoGson skips typed parsing. NotifyShowActivity reads the raw JSON text from the
        // message's "response" entry and parses it itself.
        ApiRequest.getInstance().postWithNoGson(MineUrlConstants.getGET_PUSH_RECORD_SERVICE(), params, MineApiCode.GET_PUSH_SERVICE, true);
    }

    public static void getWorkOrder(String tenantsId, String workOrderId) {
        Map<String, Object> param = new HashMap<>();
        param.put("tenantsId", tenantsId);
        param.put("workOrderId", workOrderId);
        // Sent when a notification row is tapped. The parsed WorkDetialBean comes back under
        // GET_WORK_ORDER, and its handler opens the order detail screen.
        ApiRequest.getInstance().postData(MineUrlConstants.getGET_WORK_ORDER(), param, WorkDetialBean.class, MineApiCode.GET_WORK_ORDER, true);
    }


    /**
     * 修改头像和性别
     * @param waiterId
     * @param tenantsId
     * @param iconData
     * @param sex
     * @param callback
     */
    public static void waiterEdit(String waiterId, String tenantsId, String iconData, String sex, ApiCallback<PersonalBean.Employee> callback) {
        // onStart runs before enqueue, so the callback sees the start before any result. enqueue
        // runs the call asynchronously and reports success or failure to the same callback object.
        callback.onStart();
        Call<ApiResponse<PersonalBean.Employee>> call = Api.createService(PersonService.class).waiterEdit(waiterId, tenantsId, iconData, sex);
        call.enqueue(callback);
    }

    /**
     * 根据id查找数据
     * @param waiterId
     * @param tenantsId
     * @param callback
     */
    public static void findWaiterById(String waiterId,String tenantsId,ApiCallback<PersonalBean.Employee> callback){
        // Same start-then-enqueue pattern. MineFragment uses it to reload the current user's
        // profile, which it then saves as the current user.
        callback.onStart();
        Call<ApiResponse<PersonalBean.Employee>> call= Api.createService(PersonService.class).findWaiterById(waiterId,tenantsId);
        call.enqueue(callback);
    }


    /**
     * 意见反馈
     * @param tenantsId
     * @param waiterId
     * @param content
     * @param contact
     * @param images
     * @param imageType
     * @param callback
     */
    public static void submitFeedBack(String tenantsId, String waiterId, String content, String contact, String images, String imageType, ApiCallback<String> callback) {
        callback.onStart();
        // The service method takes waiterId before tenantsId, the reverse of this method's
        // parameter order. Keep this order if the signature changes.
        Call<ApiResponse<String>> call = Api.createService(PersonService.class).submitFeedBack(waiterId,tenantsId, content, contact, images, imageType);
        call.enqueue(callback);
    }
}
