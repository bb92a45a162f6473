package ru.solnetec.crazycar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TorqueTest extends GameTest {

	@Before
	@Override
	public void launch() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		super.launch();
	}

	@Test
	public void torqueDrainsTheBatteryWhichRefillsOnReleaseAndCutsTorqueWhenEmpty() throws Exception {
		startRun();
		TorqueProgress t = GameManager.mMainHUD.mTorqueProgress;
		hold(820, 535, 0.3f);
		press(65, 65);
		run(1);
		assertEquals(123, t.getTorqueBattery(), 3);
		assertTrue(GameManager.mTheCar.bTorque);
		release(65, 65);
		run(1.2f);
		assertEquals(150, t.getTorqueBattery(), 0);
		press(65, 65);
		run(6.5f);
		assertEquals(0, t.getTorqueBattery(), 0);
		assertFalse(GameManager.mIsTorque);
		assertFalse(GameManager.mTheCar.bTorque);
		release(65, 65);
	}
}
