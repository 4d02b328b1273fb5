/*
 * Builds and sends the waiter app's network requests as static methods that return nothing and
 * keep no state of their own. Each method copies its arguments, and sometimes values from a
 * WorkDt, a CheckPosition or SPUtil storage, into a parameter map. It then posts that map through
 * the shared ApiRequest instance with an endpoint from UrlConstants, a response bean class and a
 * request code, mostly from ApiCode. getWorkByStatus instead calls a MainApiService created by Api
 * and enqueues the caller's callback. getSignOut can also read a local file and send it
 * Base64-encoded.
 */
package com.garrivex.waiter.net;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.net.api.Api;
import com.garrivex.fuwyun.commonbase.net.api.callback.ApiCallback;
import com.garrivex.fuwyun.commonbase.net.model.StringBean;
import com.garrivex.fuwyun.commonbase.net.model.UpdateModelBean;
import com.garrivex.fuwyun.commonbase.utils.DateUtils;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.waiter.bean.CheckPosition;
import com.garrivex.waiter.bean.SignMessageBean;
import com.garrivex.waiter.bean.TakeListBean;
import com.garrivex.waiter.bean.TimeAndLocationState;
import com.garrivex.waiter.bean.WorksList;
import com.garrivex.waiter.net.api.MainApiService;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class ApiClient {
    /**
     * Posts to the historyNoHandled endpoint and expects a WorksList. The optional filters may be
     * null; HashMap stores null values, so they are still put as keys with null values.
     */
    public static void getWaitworks(String tenantsId,String pageNumber,String waiterId,String customerName,String serviceAddress,String workNo,String serviceBegin,String serviceEnd){
        Map<String,Object> map=new HashMap<>();
        map.put("tenantsId",tenantsId);//是
        map.put("pageNumber",pageNumber);//是
        map.put("waiterId",waiterId);//是
        map.put("customerName",customerName);//否
        map.put("serviceAddress",serviceAddress);//否
        map.put("workNo",workNo);//否
        map.put("serviceBegin",serviceBegin);//否
        map.put("serviceEnd",serviceEnd);//否
        ApiRequest.getInstance().postData(UrlConstants.getWaitworks, map, WorksList.class, ApiCode.GETWAITWORKS,true);
    }
    /**
     * Same as getWaitworks but without the serviceAddress and workNo filters. It posts to the
     * toBeHandle endpoint under GETALLWORKS.
     */
    public static void getAllworks(String tenantsId,String pageNumber,String waiterId,String customerName,String serviceBegin,String serviceEnd){
        Map<String,Object> map=new HashMap<>();
        map.put("tenantsId",tenantsId);//是
        map.put("pageNumber",pageNumber);//是
        map.put("waiterId",waiterId);//是
        map.put("customerName",customerName);//否
        map.put("serviceBegin",serviceBegin);//否
        map.put("serviceEnd",serviceEnd);//否
        ApiRequest.getInstance().postData(UrlConstants.GETALLWORKS, map, WorksList.class, ApiCode.GETALLWORKS,true);
    }

    /**
     * 签到签出页读取接口
     * @param workId
     * @param tenantsId
     */
    public static void timeAndLocationStatement(String workId,String tenantsId){
        Map<String,Object> map=new HashMap<>();
        map.put("workId",workId);
        map.put("tenantsId",tenantsId);
        // The response is parsed as TimeAndLocationState and tagged with TIMEANDLOCATIONSTATEMENT.
        ApiRequest.getInstance().postData(UrlConstants.TIMEANDLOCATIONSTATEMENT, map, TimeAndLocationState.class, ApiCode.TIMEANDLOCATIONSTATEMENT,true);
    }

    /**
     * Unlike most methods here, the request code comes from the caller rather than a fixed ApiCode
     * constant. The same endpoint and SignMessageBean type can therefore be posted under different
     * codes.
     */
    public static void getWorkOrderImages(String workOrderId, String tenantsId, int requestCode, String signType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("workOrderId", workOrderId);
        params.put("tenantsId", tenantsId);
        params.put("signType", signType);
        ApiRequest.getInstance().postData(UrlConstants.GET_WORK_ORDER_IMAGES,params , SignMessageBean.class, requestCode,false);
    }

    /**
     * The balance comes back wrapped in a StringBean under GET_CUSTOMER_BALANCE.
     */
    public static void getCustomerBalance(String customerId, String customerName,String tenantsId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("customerName", customerName);
        params.put("tenantsId", tenantsId);
        ApiRequest.getInstance().postData(UrlConstants.GET_CUSTOMER_BALANCE, params, StringBean.class, ApiCode.GET_CUSTOMER_BALANCE,true);
    }

    /**
     * The only method that bypasses ApiRequest. Its map is typed String to String, and the result
     * goes to the supplied callback as WorksList.AllWorkDt. A null apiCallback fails at onStart
     * before any request is built.
     */
    public static void getWorkByStatus(String tenantsId, String pageNumber, String waiterId, String status,String customerName,String serviceAddress,String workNo, String serviceBegin, String serviceEnd, ApiCallback<WorksList.AllWorkDt> apiCallback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("waiterId", waiterId);
        params.put("tenantsId", tenantsId);
        params.put("status", status);
        params.put("pageNumber", pageNumber);
        params.put("customerName", customerName);
        params.put("serviceAddress", serviceAddress);
        params.put("serviceBegin", serviceBegin);
        params.put("serviceEnd", serviceEnd);
        params.put("workNo", workNo);
        // onStart runs before enqueue, so the caller's start hook always fires before any response
        // or failure can reach the same callback.
        apiCallback.onStart();
        Api.createService(MainApiService.class).getWorkByStatus(params).enqueue(apiCallback);
    }

    /**
     * The before values always come from the existing WorkDt and the after values from the
     * arguments. Both sets are sent whatever changeType is.
     */
    public static void getForWorkChange(WorkDt workDt,String changeType,String serviceBeginAfter,String serviceEndAfter,
                                        String serviceTypeAfter,String serviceTypeNameAfter,String serviceMoney,String remarks) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("workId", workDt.getId());
        params.put("workNo", workDt.getWorkNo());
        // The tenant id is read from SPUtil storage, not passed in, so it must have been saved
        // there before this is called.
        params.put("tenantsId", SPUtil.getString(Constants.INSTANCE.getTENANTS_ID()));
        params.put("changeType", changeType);//申请改单类型 1.时间变更,2.服务项目变更
        params.put("serviceBeginBefore", workDt.getServiceBegin());//原开始服务时间
        params.put("serviceBeginAfter", serviceBeginAfter);//新开始服务时间
        params.put("serviceEndBefore", workDt.getServiceEnd());//原结束服务时间
        params.put("serviceEndAfter", serviceEndAfter);//新结束服务时间
        params.put("serviceTypeBefore", workDt.getServiceItemId());//原服务项目id
        params.put("serviceTypeNameBefore", workDt.getServiceItemName());//原服务项目名称
        params.put("serviceTypeAfter", serviceTypeAfter);//新服务项目id
        params.put("serviceTypeNameAfter", serviceTypeNameAfter);//新服务项目名称
        params.put("serviceMoney", serviceMoney);//服务费用
        params.put("remarks", remarks);
        params.put("stationId", workDt.getStationId());//工作站id
        ApiRequest.getInstance().postData(UrlConstants.ASKFORWORKCHANGE, params, StringBean.class, ApiCode.AskForWorkChange,true);
    }

    /**
     * @param tenantsId
     * @param checkPosition
     * @param workDt
     * @param serviceResult  签到时填写为空
     * @param imageData
     * @param record
     */
    public static void getSignIn(String tenantsId,CheckPosition checkPosition,WorkDt workDt,String serviceResult,String imageData,String record,String timeStatementMsg){
        // Sign-in fields come mostly from the CheckPosition built for this check. The waiter id is
        // read from SPUtil under USER_ID rather than from workDt.
        HashMap params = new HashMap();
        params.put("id",workDt.getId());//工单id，是
        params.put("processInstanceId",workDt.getProcessInstanceId());//流程id,是
        params.put("tenantsId",tenantsId);//是
        params.put("workNo",workDt.getWorkNo());//工单号,是
        params.put("serviceResult",serviceResult);//客户打星评分,签到时为空
        params.put("imageData",imageData);//小票图像文件列表,图像列表已|分开
        params.put("waiterId", SPUtil.getString(Constants.INSTANCE.getUSER_ID()));//护工的id
        params.put("waiterName",workDt.getWaiterName());//护工的名字
        params.put("signInLocation", checkPosition.getLocation());//实际位置
        // waiterLocation is filled with the same getLocation() value as signInLocation.
        params.put("waiterLocation", checkPosition.getLocation()); //护工通讯位置
        params.put("signInLocationX",checkPosition.getLocationX());//实际位置纬度
        params.put("signInLocationY", checkPosition.getLocationY());//实际位置经度
        // Float.valueOf plus string concatenation sends the distance as a Float's text, so a
        // distance of 120 goes out as "120.0".
        params.put("signInDistance", ""+Float.valueOf(checkPosition.getDistance()));//实际位置与客户位置的距离
        params.put("signInStatus", checkPosition.getSignLocationStatus());//0.正常(ok为正常,error为异常)
        params.put("isAbnormal", checkPosition.getMark());//签到提交的信息是否是异常；ok 正常，error异常
        // The sign-in time is the device clock at the moment the map is built, formatted by
        // DateUtils with the pattern yyyy-MM-dd HH:mm:ss.
        params.put("actrueBegin", DateUtils.getTargetTime("yyyy-MM-dd HH:mm:ss",System.currentTimeMillis()));
        params.put("isLate", checkPosition.getSignDateFlag());//是否迟到/早退 ok 正常，error异常

        // The late duration reuses getSignDateMessageLong, the same getter that getSignOut sends
        // as earlyTimeLength.
        params.put("lateTimeLength", checkPosition.getSignDateMessageLong());
        params.put("timeStatementMsg", timeStatementMsg);

        ApiRequest.getInstance().postData(UrlConstants.SIGN_IN, params, StringBean.class, ApiCode.SIGN_IN,false);
    }

    /**
     * @param tenantsId
     * @param checkPosition
     * @param workDt
     * @param serviceResult
     * @param imageData
     * @param record
     * @param timeStatementMsg
     */
    public static void getSignOut(String tenantsId, CheckPosition checkPosition, WorkDt workDt, String serviceResult, String imageData, String record, String timeStatementMsg){
        // Mirrors getSignIn with signOut-prefixed location keys and actrueEnd in place of
        // actrueBegin. It adds the service-length checks and an optional recording.
        HashMap params = new HashMap();
        params.put("id",workDt.getId());//工单id，是
        params.put("processInstanceId",workDt.getProcessInstanceId());//流程id,是
        params.put("tenantsId",tenantsId);//是
        params.put("workNo",workDt.getWorkNo());//工单号,是
        params.put("serviceResult",serviceResult);//客户打星评分,签到时为空
        params.put("imageData",imageData);//小票图像文件列表,图像列表已|分开
        params.put("waiterId", SPUtil.getString(Constants.INSTANCE.getUSER_ID()));//护工的id
        params.put("waiterName",workDt.getWaiterName());//护工的名字
        params.put("signOutLocation",checkPosition.getLocation());//实际位置
        params.put("waiterLocation", checkPosition.getLocation()); //护工通讯位置
        params.put("signOutLocationX",checkPosition.getLocationX());//实际位置纬度
        params.put("signOutLocationY", checkPosition.getLocationY());//实际位置经度
        params.put("signOutDistance", ""+Float.valueOf(checkPosition.getDistance()));//实际位置与客户位置的距离
        params.put("signOutStatus", checkPosition.getSignLocationStatus());//0.正常(ok为正常,error为异常)
        params.put("isAbnormal", checkPosition.getMark());//签到提交的信息是否是异常；ok 正常，error异常
        params.put("actrueEnd", DateUtils.getTargetTime("yyyy-MM-dd HH:mm:ss",System.currentTimeMillis()));
        params.put("isEarly", checkPosition.getSignDateFlag());//是否迟到/早退 ok 正常，error异常
        params.put("isLess", checkPosition.getServiceLengthFlag());//服务时长是否合法 ok 正常， error异常
        params.put("earlyTimeLength", checkPosition.getSignDateMessageLong());//早退的时长
        params.put("lessTimeLength", checkPosition.getServiceLengthLong());//缺少服务的时长
        // Key and getter names differ: serviceLength takes getSignOutFlagMessage and
        // actrueTimeLength takes getSignOutFlag.
        params.put("serviceLength", checkPosition.getSignOutFlagMessage());//服务时长的信息
        params.put("actrueTimeLength", checkPosition.getSignOutFlag());//应该为true false
        params.put("timeStatementMsg", timeStatementMsg);
        // tapeName is added only for a non-empty record path. If reading that file fails,
        // getBase64Record returns "", and tapeName is still sent as an empty string.
        if (!TextUtils.isEmpty(record)) {
            String baseRecord = getBase64Record(record);
            params.put("tapeName", baseRecord);
        }
        ApiRequest.getInstance().postData(UrlConstants.SIGN_OUT, params, StringBean.class, ApiCode.SIGNOUT, false);
    }

    /**
     * Reads the whole file at recordPath into one buffer sized by File.length() and returns it
     * Base64-encoded. Any exception, such as a missing file, is printed and turns the result into
     * "".
     */
    private static String getBase64Record(String recordPath) {
        String mBase64Str = "";
        try {
            int size;
            byte[] buffer;
            //待处理的文件
            File mFile = new File(recordPath);
            FileInputStream fInputStream = new FileInputStream(mFile);
            // The buffer is sized from the file length taken just before reading, so it must be
            // read in full before the file changes.
            size = (int) mFile.length();
            buffer = new byte[size];
            fInputStream.read(buffer);
            fInputStream.close();

            //进行Base64编码处理
            mBase64Str = Base64.encodeToString(buffer, Base64.DEFAULT);
            Log.i("length1111:", "" + mBase64Str.length());
            return mBase64Str;//获取文件的base64编码字符串
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBase64Str;
    }

    /**
     * @param appKind
     * @param appType
     */
    public static void getAppVersion(String appKind,String appType){
        // The response is parsed as UpdateModelBean under getAppVersion.
        HashMap params =new HashMap();
        params.put("appKind",appKind);//是登录使用的app编号
        params.put("appType",appType);//是登录使用的app分类窗口
        ApiRequest.getInstance().postData(UrlConstants.getAppVersion, params, UpdateModelBean.class, ApiCode.getAppVersion,false);
    }

    /**
     * @param workOrderId
     * @param tenantsId
     * @param registrationId  设备号
     * @param lt
     * @param ln
     */
    public static void PushWorkMESSQGE(String workOrderId, String tenantsId, String registrationId, String lt, String ln){
        // The first coordinate argument is sent as locationX and the second as locationY, both as
        // passed, with no parsing.
        HashMap params =new HashMap();
        params.put("workOrderId",workOrderId);//是工单id
        params.put("tenantsId",tenantsId);
        params.put("registrationId",registrationId);
        params.put("locationX",lt);
        params.put("locationY",ln);
        ApiRequest.getInstance().postData(UrlConstants.PUSHWORKMESSQGE, params, StringBean.class, ApiCode.PushWorkMESSQGE,false);
    }

    /**
     * @param workOrderId
     * @param tenantsId
     * @param waiterId
     */
    public static void updategrabworkorder(String workOrderId, String tenantsId, String waiterId){
        // Claims the given work order for waiterId. The reply is a StringBean under
        // UPDATEGRABWORKORDER.
        HashMap params =new HashMap();

        params.put("workOrderId",workOrderId);
        params.put("tenantsId",tenantsId);//是全局参数
        params.put("waiterId",waiterId);
        ApiRequest.getInstance().postData(UrlConstants.UPDATEGRABWORKORDER, params, StringBean.class, ApiCode.UPDATEGRABWORKORDER,true);
    }

    /**
     * @param tenantsId
     * @param stationId
     */
    public static void getGrapWorkList(String tenantsId, String stationId) {
        // A null stationId still puts the key with a null value, since HashMap keeps null values.
        HashMap params =new HashMap();

        params.put("tenantsId",tenantsId);//是全局参数
        params.put("stationId",stationId);//否，不传为平台抢单列表
        ApiRequest.getInstance().postData(UrlConstants.GETGRAPWORKLIST, params, TakeListBean.class, ApiCode.GETGRAPWORKLIST,true);
    }

    /**
     * The type is fixed to "undo" here. getWorkListByDay posts the same kind of request with a
     * caller-chosen type and a date range.
     */
    public static void getWorkByDay(String tenantsId, String waiterId, String time) {
        HashMap params =new HashMap();

        params.put("tenantsId",tenantsId);//租户Id
        params.put("waiterId",waiterId);//护工id
        params.put("date",time);//时间
        params.put("type","undo");//类型
        ApiRequest.getInstance().postData(UrlConstants.GETWORKBYDAY, params, TakeListBean.class, ApiCode.GETWORKBYDAY,true);
    }


    /**
     * Takes a begin and end date instead of one date and sends the caller's type as given. Both
     * day queries expect TakeListBean.
     */
    public static void getWorkListByDay(String tenantsId, String waiterId, String start, String end, String type) {
        HashMap params =new HashMap();

        params.put("tenantsId",tenantsId);//租户Id
        params.put("waiterId",waiterId);//护工id
        params.put("beginDate",start);//时间
        params.put("endDate",end);//时间
        params.put("type",type);//类型
        ApiRequest.getInstance().postData(UrlConstants.GETWORKLISTBYDAY, params, TakeListBean.class, ApiCode.GETWORKLISTBYDAY,false);
    }

    /**
     * The tenant id and referenceId both come from SPUtil, so they must be stored before this
     * runs. status is always the fixed string "99".
     */
    public static void uploadLocationInfo(String longitude, String latitude, String location){
        HashMap params =new HashMap();
        params.put("tenantsId", SPUtil.getString(Constants.INSTANCE.getTENANTS_ID()));
        // referenceId is read from TEMP_WAITER_ID, not the USER_ID key that the sign-in and
        // sign-out methods use for waiterId.
        params.put("referenceId", SPUtil.getString(Constants.INSTANCE.getTEMP_WAITER_ID()));
        params.put("longitude",longitude);
        params.put("latitude",latitude);
        params.put("location",location);
        params.put("status","99");
        ApiRequest.getInstance().postData(UrlConstants.UPLOAD_LOCATION_INFO, params, StringBean.class, ApiCode.UPLOADLOCATIONINFO,false);
    }

    /**
     * The tenant id comes from SPUtil. The title and content are sent unchanged for workId.
     */
    public static void uploadWorkNode(String workId,String title,String content){
        HashMap params =new HashMap();
        params.put("tenantsId", SPUtil.getString(Constants.INSTANCE.getTENANTS_ID()));
        params.put("workId",workId);
        params.put("title",title);
        params.put("content",content);
        ApiRequest.getInstance().postData(UrlConstants.UPLOAD_WORK_NODE, params, StringBean.class, ApiCode.UPLOADWORKNODE,true);
    }
}
