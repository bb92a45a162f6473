/*
 * Runs the ad view and ad info classes under Robolectric without the game, reading the calls
 * logged under the tag ReflectInvoker. The view reports a show for its info's app id when
 * attached, or when given new info while attached, and a click on each press. With an icon url
 * set, a press logs a DN call with the info and activity before the click. A custom click
 * response, if set, receives the info and a holder whose executeNext logs that DN call. The info
 * also goes through a Parcel field by field, and an unset id and kind come back as null.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Parcel;
import android.widget.FrameLayout;

import com.obtevik.config.ObtevikC;
import com.obtevik.core.ObtevikCustomRelativelayout;
import com.obtevik.core.ObtevikDiyAdInfo;
import com.obtevik.core.ObtevikHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ObtevikAdTest {

	/**
	 * Returns the logged calls with the CRLL prefix and its dot removed, then clears the log so
	 * each check sees only the calls made since the last one.
	 */
	static List<String> calls() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("ReflectInvoker"))
			out.add(l.msg.replace(ObtevikC.CRLL + ".", ""));
		ShadowLog.clear();
		return out;
	}

	@Test
	public void adViewReportsShowOnAttachAndClicksToItsResponseOrNext() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(a);
		a.setContentView(parent);
		ObtevikCustomRelativelayout ad = new ObtevikCustomRelativelayout(a);
		ObtevikDiyAdInfo info = new ObtevikDiyAdInfo();
		info.setAppId(7);
		ad.setDiyAdInfo(info);
		assertEquals(Collections.emptyList(), calls());
		parent.addView(ad);
		// Expected log lines: the constant, then the app id and the view in brackets.
		String show = ObtevikC.SAS + "[7, " + ad + "]", click = ObtevikC.SAC + "[7, " + ad + "]";
		assertEquals(Collections.singletonList(show), calls());
		ad.performClick();
		assertEquals(Collections.singletonList(click), calls());
		info.setIconUrl("http://icon");
		ad.performClick();
		assertEquals(List.of(ObtevikC.DN + "[" + info + ", " + a + "]", click), calls());
		final ObtevikHolder[] held = new ObtevikHolder[1];
		ad.setCustomClickResponse((diyAd, holder) -> {
			assertSame(info, diyAd);
			held[0] = holder;
		});
		ad.performClick();
		assertEquals(Collections.singletonList(click), calls());
		held[0].executeNext();
		assertEquals(Collections.singletonList(ObtevikC.DN + "[" + info + ", " + a + "]"), calls());
		ObtevikDiyAdInfo other = new ObtevikDiyAdInfo();
		other.setAppId(8);
		ad.setDiyAdInfo(other);
		assertEquals(Collections.singletonList(ObtevikC.SAS + "[8, " + ad + "]"), calls());
		// a detached view reports no show until it is attached again
		parent.removeView(ad);
		ad.setDiyAdInfo(info);
		assertEquals(Collections.emptyList(), calls());
		parent.addView(ad);
		assertEquals(Collections.singletonList(show), calls());
	}

	@Test
	public void adInfoSurvivesAParcel() {
		ObtevikDiyAdInfo info = new ObtevikDiyAdInfo();
		info.setAppId(7);
		info.setAppName("name");
		info.setAppSize("2 MB");
		info.setAppText("text");
		info.setAppVersion("1.2");
		info.setAppKind(3);
		info.setDescription("desc");
		info.setIconUrl("http://icon");
		java.util.HashMap<String, String> m = new java.util.HashMap<String, String>();
		m.put("banner", "http://banner");
		info.setMaterialMap(m);
		Parcel p = Parcel.obtain();
		info.writeToParcel(p, 0);
		// Rewinds the parcel so createFromParcel reads from the first value written.
		p.setDataPosition(0);
		ObtevikDiyAdInfo back = ObtevikDiyAdInfo.CREATOR.createFromParcel(p);
		// getImageUrl("banner") reads the material map entry set under that key.
		assertEquals(List.of(7, "name", "2 MB", "text", "1.2", 3, "desc", "http://icon", "http://banner"),
				List.of(back.getAppId(), back.getAppName(), back.getAppSize(), back.getAppText(), back.getAppVersion(),
						back.getAppKind(), back.getDescription(), back.getIconUrl(), back.getImageUrl("banner")));
		// an info whose id and kind were never set
		p = Parcel.obtain();
		new ObtevikDiyAdInfo().writeToParcel(p, 0);
		p.setDataPosition(0);
		back = ObtevikDiyAdInfo.CREATOR.createFromParcel(p);
		assertNull(back.getAppId());
		assertNull(back.getAppKind());
	}
}
