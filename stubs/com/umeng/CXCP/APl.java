// Stand-in for the Umeng ad SDK (com.umeng.CXCP): APl.show shows nothing.
package com.umeng.CXCP;

import android.app.Activity;

public class APl {
	public static void show(final Activity pActivity) {
	}
}
