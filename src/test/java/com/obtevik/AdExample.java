package com.obtevik;

import android.app.Activity;
import android.os.Parcel;
import android.widget.FrameLayout;

import com.obtevik.config.ObtevikC;
import com.obtevik.core.ObtevikCustomRelativelayout;
import com.obtevik.core.ObtevikDiyAdInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The ad view's example: an app puts an ObtevikCustomRelativelayout with its ObtevikDiyAdInfo into a layout.
 * Robolectric plays Android's part. Arguments: app id, app kind, app name, icon url (left out: empty).
 * It prints each call the ad service (ReflectInvoker) received, named as in ObtevikC, on attach and on a click
 * without and with a click response, and the info read back from a parcel.
 */
public class AdExample {

	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// JUnit creates Host itself and passes it no arguments, so they travel in a property, one
		// per line.
		System.setProperty("ad.args", String.join("\n", args));
		Result r = JUnitCore.runClasses(Host.class);
		for (Failure f : r.getFailures())
			System.out.println(f.getTrace());
		// The exit code is 0 only when the test passed.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Host {
		@Test
		public void show() {
			// The -1 keeps trailing empty strings. At least three arguments are needed, and the
			// first two must be integers.
			String[] a = System.getProperty("ad.args").split("\n", -1);
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			FrameLayout parent = new FrameLayout(activity);
			activity.setContentView(parent);
			ObtevikDiyAdInfo info = new ObtevikDiyAdInfo();
			info.setAppId(Integer.valueOf(a[0]));
			info.setAppKind(Integer.valueOf(a[1]));
			info.setAppName(a[2]);
			info.setIconUrl(a.length > 3 ? a[3] : "");
			ObtevikCustomRelativelayout ad = new ObtevikCustomRelativelayout(activity);
			ad.setDiyAdInfo(info);
			parent.addView(ad);
			print("attach");
			ad.performClick();
			print("click");
			// The second click goes through the custom response, which calls executeNext.
			ad.setCustomClickResponse((diyAd, holder) -> holder.executeNext());
			ad.performClick();
			print("click with a response");
			Parcel p = Parcel.obtain();
			info.writeToParcel(p, 0);
			// The parcel must be rewound to position 0 before it is read back.
			p.setDataPosition(0);
			ObtevikDiyAdInfo back = ObtevikDiyAdInfo.CREATOR.createFromParcel(p);
			System.out.println("> parcel\n  app id: " + back.getAppId() + "  kind: " + back.getAppKind() + "  name: "
					+ back.getAppName() + "  icon: " + back.getIconUrl());
		}

		static void print(String step) {
			System.out.println("> " + step);
			for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("ReflectInvoker"))
				System.out.println("  " + l.msg.replace(ObtevikC.CRLL + "." + ObtevikC.SAS, "ObtevikC.SAS (show)")
						.replace(ObtevikC.CRLL + "." + ObtevikC.SAC, "ObtevikC.SAC (click)")
						.replace(ObtevikC.CRLL + "." + ObtevikC.DN, "ObtevikC.DN (next)"));
			// Clearing the log makes each step print only its own calls.
			ShadowLog.clear();
		}
	}
}
