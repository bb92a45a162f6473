// Stand-in for the Umeng ad SDK (com.umeng.fwcp): Info.show shows nothing.
package com.umeng.fwcp;

import android.app.Activity;

public class Info {
	public static void show(final Activity pActivity) {
	}
}
