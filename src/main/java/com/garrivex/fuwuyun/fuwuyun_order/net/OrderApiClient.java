/*
 * Static helpers for the order endpoints, each of which builds a parameter map and passes it to
 * the ApiRequest singleton's postData. Along with the map go a URL from OrderUrlConstants, the
 * class to parse the response into, a request code from OrderApiCode, and a true flag. None of the
 * methods returns anything, so results have to be picked up from wherever ApiRequest delivers
 * them, alongside the request code given here.
 */
package com.garrivex.fuwuyun.fuwuyun_order.net;

import com.garrivex.fuwuyun.fuwuyun_order.bean.CustomerBean;
import com.garrivex.fuwuyun.fuwuyun_order.bean.ServiceItemBean;
import com.garrivex.fuwuyun.fuwuyun_order.bean.ServiceSend;
import com.garrivex.fuwyun.commonbase.bean.WorkDtBean;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.net.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class OrderApiClient {

    /**
     * 启动订单
     * @param tenantsId 租户id
     * @param customerUkey 客户key
     */
    public static void startOrderForm(String tenantsId,String customerUkey){
        HashMap<String, Object> params = new HashMap<>();
        params.put("tenantsId",tenantsId);
        params.put("customerUkey",customerUkey);
        // The response is parsed as CustomerBean, which carries a single Customer.
        ApiRequest.getInstance().postData(OrderUrlConstants.START_ORDER_FORM,params,
                CustomerBean.class,OrderApiCode.STARTORDERFORM,true);
    }

    public static void getServiceType(String tenantsId){
        Map<String,Object> params = new HashMap<>();
        params.put("tenantsId",tenantsId);
        // The response is parsed as ServiceItemBean, a list of ServerItem entries.
        ApiRequest.getInstance().postData(OrderUrlConstants.GET_SERVICE_TYPE,params,
                ServiceItemBean.class,OrderApiCode.GET_SERVICETYPE,true);
    }

    /**
     * Copies the eleven ServiceSend fields into the map under their own names; send must not be
     * null, or the first getter call throws.
     */
    public static void startOrder(ServiceSend send){
        HashMap<String, Object> params = new HashMap<>();
        params.put("customerUkey",send.getCustomerUkey());
        params.put("waiterId",send.getWaiterId());
        params.put("tenantsId",send.getTenantsId());
        params.put("serviceItemId",send.getServiceItemId());
        params.put("serviceItemName",send.getServiceItemName());
        params.put("serviceAddress",send.getServiceAddress());
        params.put("serviceDate",send.getServiceDate());
        params.put("serviceBegin",send.getServiceBegin());
        params.put("serviceEnd",send.getServiceEnd());
        params.put("serviceContent",send.getServiceContent());
        params.put("serviceMoney",send.getServiceMoney());
        // Only BaseModel's own fields are parsed from the reply, so no order details come back
        // from this call.
        ApiRequest.getInstance().postData(OrderUrlConstants.START_ORDER,params,
                BaseModel.class,OrderApiCode.STARTORDER,true);
    }

    /**
     * 开始工单
     * @param waiterId 服务人员Id
     * @param tenantsId 租户Id
     * @param customerUkey 客户key
     */
    public static void scanworkorder(String waiterId, String tenantsId, String customerUkey){
        HashMap<String, Object> params=new HashMap<>();
        params.put("waiterId",waiterId);
        params.put("tenantsId",tenantsId);
        params.put("customerUkey",customerUkey);
        ApiRequest.getInstance()
                .postData(OrderUrlConstants.SCAN_WORK_ORDER, params, WorkDtBean.class, OrderApiCode.SCANWORKORDER, true);
    }


}
