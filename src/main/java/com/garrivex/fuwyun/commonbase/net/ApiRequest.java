/*
 * Sends form-encoded POST requests through one shared OkHttp client and publishes each outcome on
 * the EventBus. The two post methods optionally show a loading dialog on the static base Activity,
 * build the form body and enqueue the call; OkHttp runs the callbacks off the main thread, so
 * sendReqMsg packs each outcome into a Message for the Handler. handleMessage then posts a result
 * Map keyed by the caller's requestCode, or a MyError. The Handler is created with the eager
 * singleton, so the class must first be loaded on a thread that has a Looper.
 */
package com.garrivex.fuwyun.commonbase.net;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.garrivex.fuwyun.commonbase.R;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.model.BaseModel;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.utils.LT;
import com.garrivex.fuwyun.commonbase.widget.dialog.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 网络请求类
 */

public class ApiRequest implements Handler.Callback {
	private final static int SUCCESS = 1;
	private static final int REQUEST_FAILED = 2;
	private static final int RESPONSE_FAILED = 3;
	private static final int SUCCESS_NO_GSON=-1;

	/**
	 * Compared as text with the parsed model's code; only "1" counts as success, and any other
	 * code becomes a REQUEST_FAILED MyError.
	 */
	private final static String SUCCUSS_CODE="1";


	/**
	 * Context for the loading dialog in both post methods; while it is null, no dialog is created.
	 */
	public static Activity base;
	public static Activity main;
	
	private static final ApiRequest apiRequest=new ApiRequest();
	
	private static final int requestTimeOut=30;
	
	/**
	 * No Looper is passed, so it binds to the Looper of the thread that initializes this class.
	 */
	private Handler handler = new Handler(this);
	private OkHttpClient client;

	private ApiRequest() {
		ConnectionPool pool = new ConnectionPool(100, 100, TimeUnit.MINUTES);
		client = new OkHttpClient();
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(requestTimeOut, TimeUnit.SECONDS); // 设置连接超时
		builder.writeTimeout(requestTimeOut, TimeUnit.SECONDS);//设置写入超时
		builder.readTimeout(requestTimeOut, TimeUnit.SECONDS);//设置读取超时

		builder.cache(new Cache(Constants.INSTANCE.getCACHE_DIR(), 50 * 1024 * 1024)); // 设置缓存路径
		builder.retryOnConnectionFailure(true); // 设置错误重连
		builder.connectionPool(pool);// 设置连接池
		// The built client replaces the plain one above, so every request uses these timeouts, the
		// 50 MiB cache, retry and the pool.
		client = builder.build();
	}

	public static   ApiRequest getInstance(){
		return apiRequest;
	}
	

	/**
	 * clazz is the BaseModel subtype the body is parsed into; requestCode is copied into every
	 * result and error so subscribers can tell requests apart.
	 */
	public void postData(final String url, final Map<String, Object> map, final Class clazz, final int requestCode,boolean isShowDialog) {
		ProgressDialog customDialog=getCustomDialog(base, "正在加载", false);
		if(isShowDialog&&customDialog!=null) {
			customDialog.show();
			((TextView) customDialog.findViewById(R.id.tv_load_dialog)).setText("正在加载");
		}
		 final Long requestStartTime = System.currentTimeMillis();
		 // The sent parameters as JSON; subscribers receive this only with a successful result,
		 // under the key requsetMap.
		 final String json = new Gson().toJson(map);
		 // Query-string form of the parameters, used only in log text and as the payload of the
		 // non-2xx message; the request itself posts to url.
		 final String newUrl = getUrl(url,map);
		 final ProgressDialog progressDialog = customDialog;

		FormBody.Builder formBuilder = new FormBody.Builder();
		for(String key : map.keySet()) {
			// Each value must be a String or null, or this cast throws before anything is
			// enqueued; null and an empty string both become an empty field.
			String value = (String) map.get(key);
			if (TextUtils.isEmpty(value)) {
				formBuilder.add(key, "");
			} else {
				formBuilder.add(key, value);
			}
		}
		FormBody build = formBuilder.build();
		final Request request = new Request.Builder().url(url).post(build).build();
		// Callbacks run on an OkHttp worker thread, hence the hand-off to the Handler.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Long requestEndTime = System.currentTimeMillis();
				LT.e("onFialure", "request failed :" + e.getMessage() + "time:" + (requestEndTime - requestStartTime) + " requestCode:" + requestCode + " url:" + newUrl);
				MyError myError = new MyError("2",requestCode, "网络请求失败，请检查网络");
				sendReqMsg(requestCode, REQUEST_FAILED, myError ,null,json);
				closeMyDialog(progressDialog,isShowDialog);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Gson gson = new Gson();
				Long requestEndTime = System.currentTimeMillis();
				if (response.isSuccessful()) {
					// isSuccessful covers HTTP 200 to 299; string() reads the whole body once, and
					// the text is kept for a second parse in handleMessage.
					String responseStr = response.body().string();
					LT.e("style1", "request success time:" + (requestEndTime - requestStartTime)  + " requestCode:" + requestCode + "  responseStr=" + responseStr);
					try {
						// This parse only checks the business code; a body that doesn't fit clazz,
						// or a clazz outside BaseModel, throws into the fallback.
						BaseModel model = (BaseModel) gson.fromJson(responseStr, clazz);
						model.setRequestCode(requestCode);
						String code=""+model.getCode();
						if(TextUtils.equals(SUCCUSS_CODE,code)){
							// Sends the Class itself, which is Serializable, together with the raw
							// text, not the model just parsed.
							sendReqMsg(requestCode, SUCCESS, clazz, responseStr,json);
						}else{
							MyError myError = new MyError("2", requestCode, getResultDetail(model.getCode(),model.getMessage()));
							sendReqMsg(requestCode,REQUEST_FAILED,myError,null,json);
						}
					} catch (Exception e) {
						try {
							// Fallback that reads the body as a plain map only to recover code and
							// message.
							Map<String, Object> map = gson.fromJson(responseStr, new TypeToken<Map<String, Object>>() {
							}.getType());
							// Gson reads a bare number as a double: 403 becomes 403.0, so a number is taken whole
							Object c = map.get("code");
							// A missing code becomes the text "null", which matches no known code,
							// so the server message is used as is.
							String code = c instanceof Number ? String.valueOf(((Number) c).intValue()) : String.valueOf(c);
							String message= (String) map.get("message");
							MyError myError = new MyError("2", requestCode, getResultDetail(code,message));
							sendReqMsg(requestCode,REQUEST_FAILED,myError,null,json);
							e.printStackTrace();
						} catch (Exception e1) {
							String message= "数据解析失败，请重试!";
							MyError myError = new MyError("2", requestCode, message);
							sendReqMsg(requestCode,REQUEST_FAILED,myError,null,json);
							e1.printStackTrace();
						}
					}
				} else {
					// A non-2xx status uses type "3"; close releases the connection because the
					// body is never read on this path.
					MyError myError = new MyError("3",requestCode,  "服务器返回失败，请稍后再试");
					sendReqMsg(requestCode, RESPONSE_FAILED, myError,null,newUrl);
					response.close();
				}
				closeMyDialog(progressDialog,isShowDialog);
			}
		});

	}


	/**
	 * 请求但是不用gson解析服务器返回的数据
	 * @param url 请求地址
	 * @param map
	 * @param requestCode
	 */
	public void postWithNoGson(final String url, final Map<String, Object> map, final int requestCode,
							   boolean isShowDialog) {

		ProgressDialog customDialog=getCustomDialog(base, "正在加载", false);
		if(isShowDialog&&customDialog!=null) {
			customDialog.show();
			((TextView) customDialog.findViewById(R.id.tv_load_dialog)).setText("正在加载");
		}
		 final Long requestStartTime = System.currentTimeMillis();
		 final String json = new Gson().toJson(map);
		 final String newUrl = getUrl(url,map);
		 final ProgressDialog progressDialog = customDialog;

		FormBody.Builder formBuilder = new FormBody.Builder();
		for(String key : map.keySet()) {
			String value = (String) map.get(key);
			if (TextUtils.isEmpty(value)) {
				formBuilder.add(key, "");
			} else {
				formBuilder.add(key, value);
			}
		}
		FormBody build = formBuilder.build();
		final Request request = new Request.Builder().url(url).post(build).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Long requestEndTime = System.currentTimeMillis();
				MyError myError = new MyError("2", requestCode, "网络请求失败，请检查网络");
				sendReqMsg(requestCode, REQUEST_FAILED, myError ,null,json);
				closeMyDialog(progressDialog,isShowDialog);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Gson gson = new Gson();
				Long requestEndTime = System.currentTimeMillis();
				if (response.isSuccessful()) {
					String responseStr = response.body().string();
					// The body is neither parsed nor checked for a code, so any 2xx reply counts
					// as success.
					sendReqMsg(requestCode, SUCCESS_NO_GSON, null, responseStr,null);
					Log.e("style1", "request success time:" + (requestEndTime - requestStartTime) + " requestCode:" + requestCode + "  responseStr=" + responseStr);
				} else {
					MyError myError = new MyError("3", requestCode,  "服务器返回失败，请稍后再试");
					sendReqMsg(requestCode, RESPONSE_FAILED, myError,null,newUrl);
					response.close();
				}
				closeMyDialog(progressDialog,isShowDialog);
			}
		});

	}

	/**
	 * what picks the handleMessage branch, arg1 carries requestCode, and clazz holds the target
	 * Class on success or the MyError on failure.
	 */
	private void sendReqMsg(final int requestCode, final int what, Serializable clazz, String response,String requestMap) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.arg1 = requestCode;
		Bundle bundle = new Bundle();
		bundle.putString("response", response);
		// With a null clazz, as on the raw-body path, requestMap is not stored either.
		if(clazz!=null)
		{
			bundle.putSerializable("clazz",clazz);
			bundle.putSerializable("requestMap",requestMap);
		}
		message.setData(bundle);
		message.sendToTarget();
	}
	

	@Override
	public boolean handleMessage(Message msg) {

		Bundle data = msg.getData();
		switch (msg.what) {
		// The posted Map's "code" is the requestCode, not the server code; "data" is the freshly
		// parsed clazz instance.
		case SUCCESS:
			Gson gson = new Gson();
			Object object;
			try {
				object = gson.fromJson(data.getString("response"),(Class)data.getSerializable("clazz"));
				Map<String, Object> result = new HashMap<>();
				result.put("data", object);
				result.put("code", msg.arg1);
				result.put("requsetMap",data.getString("requestMap"));
				EventBus.getDefault().post(result);
			} catch (Exception e) {
				e.printStackTrace();
				// A parse error here surfaces as a MyError carrying the same requestCode.
				EventBus.getDefault().post(new MyError("2",msg.arg1,"数据解析失败，请重试!"));
			}
			break;
		case RESPONSE_FAILED:
		case REQUEST_FAILED:
			EventBus.getDefault().post(data.getSerializable("clazz"));
			break;
		case SUCCESS_NO_GSON:
			Map<String,Object> map=new HashMap<>();
			map.put("code",msg.arg1);
			map.put("response", data.getString("response"));
			EventBus.getDefault().post(map);
			break;
		}
		return false;
	}




	
	/**
	 * 获取get请求参数
	 * @param map
	 * @return
	 */
	private String getUrl(String url, Map<String, Object> map) {
		// Builds url?k=v&k=v from toString values without URL encoding, in map order; for example
		// {a=1, b=x} gives url?a=1&b=x, and an empty map gives url? alone.
		String strParam="" ;
		if(map.size() < 1){
			strParam="";
		}else {
			StringBuffer param = new StringBuffer();  
		    for (Map.Entry<String, Object> entry : map.entrySet()) {   
		    	param.append(entry.getKey()+"=" + entry.getValue() + "&");   
		    } 
		    param.delete(param.length()-1, param.length());
		    strParam=param.toString();
		}
		url= url+"?"+strParam;
		return url;
	}
	
	private void closeMyDialog(Dialog progressDialog,boolean isShowDialog) {
		// Dismisses only a showing dialog the caller asked for; an exception from dismiss is
		// printed, not rethrown into the callback.
		if (progressDialog != null&&progressDialog.isShowing()&&isShowDialog==true) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * <p>
	 *     生成默认的ProgressDialog
	 * </p>
	 *
	 * @param context
	 * @param message
	 * @param cancelable
	 *            是否可取消
	 * @return
	 */
	public static ProgressDialog getProgressDialog(Context context,
			String message, boolean cancelable) {
		if (context == null) {
			return null;
		}

		ProgressDialog pd = new ProgressDialog(context);
		pd.setIndeterminate(false);
		pd.setMessage(message);
		pd.setCancelable(cancelable);
		return pd;
	}

    // 定义自定义ProgressDialog
    public static CustomDialog getCustomDialog(Context context, String message, boolean cancelable) {
        if (context == null) {
            return null;
        }
        return new CustomDialog(context, R.style.CustomDialog);
    }
	
	private String getResultDetail(String returnCode){
		return getResultDetail(returnCode,"请求失败");
	}
	
	/**
	 * Codes 403, 404, 405 and 500 map to fixed Chinese texts; any other code, including null,
	 * returns message. For example "404" gives the no-data text, while "7" gives the server's own
	 * message.
	 */
	private String getResultDetail(String returnCode,String message){
		Map<String,String> codeMeaning=new HashMap<>();
		codeMeaning.put("403","缺少必要的参数，拒绝访问");
		codeMeaning.put("404","没有符合条件的数据");
		codeMeaning.put("405","数据已存在，不能重复");
		codeMeaning.put("500","程序内部错误");
		if(codeMeaning.containsKey(returnCode))
			return codeMeaning.get(returnCode);
		return message;
	}
}
