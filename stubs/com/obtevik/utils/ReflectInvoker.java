// Stand-in for the Obtevik ad SDK (com.obtevik.utils): the reflective bridge to the ad service logs each call and returns null.
package com.obtevik.utils;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class ReflectInvoker {
	private static final String TAG = "ReflectInvoker";
	private final String mClassName;

	private ReflectInvoker(final String pClassName) {
		mClassName = pClassName;
	}

	public static ReflectInvoker create(final Context pContext, final String pClassName) {
		return new ReflectInvoker(pClassName);
	}

	public Object invoke(final String pMethodName, final Object... pArgs) {
		Log.d(TAG, mClassName + "." + pMethodName + Arrays.toString(pArgs));
		return null;
	}
}
