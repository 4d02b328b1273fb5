/*
 * Base fragment that inflates its layout once, caches the root view for later onCreateView calls,
 * and runs findView then getData only on that first inflation. It registers with the default
 * EventBus while resumed and unregisters on pause. It also offers helpers for starting activities,
 * building a bundle with its tag and left type, finding views and checking or requesting
 * permissions.
 */
package com.garrivex.fuwyun.commonbase.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.R;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
	public static final int LEFTTYPE_O = 0;
	public static final int LEFTTYPE_2 = 2;

	/**
	 * This fragment's own left type, set by its constructor; getMyBundle reports it.
	 */
	public int leftType = LEFTTYPE_O;

	protected BaseActivity baseActivity;
	protected int mLayoutId = 0;
	protected View rootView;

	protected BaseFragment(int layoutId) {
		mLayoutId = layoutId;
		leftType = LEFTTYPE_O;
	}

	protected BaseFragment(int layoutId, int lefttype) {
		mLayoutId = layoutId;
		leftType = lefttype;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity must be a BaseActivity, or this cast throws ClassCastException.
		baseActivity = (BaseActivity) getActivity();
		// The root view is kept across calls, so when the view is rebuilt the same views and
		// loaded data are reused and findView and getData do not run again.
		if (rootView == null) {
			rootView = inflater.inflate(mLayoutId, container, false);
			findView();
			getData();
		}
		// A cached root may still be attached to the previous container, and a view cannot have
		// two parents, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);

		Log.i("curFragment", getClass().getName());
		return rootView;
	}

	protected void startActivity(Class<?> clazz) {
		startActivity(clazz, null);
	}

	public void startActivity(Class<?> clazz, Object obj) {
		Intent intent = new Intent(getActivity(), clazz);
		if (obj != null) {
			// Any non-null obj must implement Serializable, or this cast throws.
			intent.putExtra("data", (Serializable) obj);
		}
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * 获取组件跳转需要的bundle
	 */
	public Bundle getMyBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("tag", getMyTag());
		bundle.putInt("leftType", leftType);
		return bundle;
	}

	public String getMyTag() {
		return getClass().getSimpleName();
	}

	@Override
	public void onResume() {
		super.onResume();
		// EventBus throws when an already registered subscriber registers again, so onResume
		// checks first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Gives every subclass a subscriber method, which EventBus requires of any object passed to
	 * register.
	 */
	@Subscribe
	public void onEvent(int event) {

	}

	protected abstract void findView();

	protected abstract void getData();

	@SuppressWarnings("unchecked")
	public final <T extends View> T getViewById(int id) {
		try {
			// rootView is null until onCreateView runs, so calling this earlier fails. A view of
			// the wrong type only fails with ClassCastException where the caller assigns the
			// result.
			return (T) rootView.findViewById(id);
		} catch (ClassCastException ex) {
			throw ex;
		}

	}

	public void setMyText(int id, String text) {
		TextView textView = getViewById(id);
		textView.setText(text);
	}

	/**
	 * 判断是否有权限
	 * @return true有 false没有
	 */
	protected boolean isCheckPermisson(String permission) {
		// Returns false for any permission not currently granted, as reported through the
		// application-wide CommonExt.context.
		return ContextCompat.checkSelfPermission(CommonExt.context, permission) == PackageManager.PERMISSION_GRANTED;
	}
	/**
	 * 请求权限
	 */
	protected void requestPermission(String[] permissions, int callbackCode) {
		// The result goes to the hosting activity's onRequestPermissionsResult with callbackCode
		// as the request code.
		ActivityCompat.requestPermissions(getActivity(), permissions, callbackCode);
	}
}
