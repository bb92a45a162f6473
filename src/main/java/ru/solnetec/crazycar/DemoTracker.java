/*
 * Moves an invisible rectangle in a straight line leftward from a start point to an end point,
 * speeding up on each update, and broadcasts MSG_DEMOTRACK_FINISH when it arrives. init must be
 * called first to place it and attach it to the scene, and start sets it moving.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;

public class DemoTracker extends Rectangle {

	boolean bStop = false;

	float mXb;
	float mXe;
	float mYb;
	float mYe;
	float mSpeed;

	float mDeltaY;

	public DemoTracker(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);

		this.setIgnoreUpdate(true);
		this.setColor(0, 0, 0);
		this.setVisible(false);

	}

	public void init(Scene s, float Xb, float Yb, float Xe, float Ye,
			float speed) {

		mXb = Xb;
		mYb = Yb;
		mXe = Xe;
		mYe = Ye;

		mSpeed = speed;

		// Change in y per unit of leftward travel. For example, from (100, 0) to (0, 50) it is
		// 0.5, so a step at speed 2 moves to (98, 1).
		mDeltaY = (Ye - Yb) / (Xb - Xe);

		this.setPosition(Xb, Yb);

		s.attachChild(this);
	}

	public void start() {
		bStop = false;
		this.setIgnoreUpdate(false);
	}

	public void stop() {

		// stop can be reached directly or from onManagedUpdate; bStop keeps the finish message
		// from being sent twice.
		if (!bStop) {
			this.setIgnoreUpdate(true);
			bStop = true;
			GameManager.mMessager.SendBroadcastMessage(Messager.MSG_DEMOTRACK_FINISH, null);
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// move left with increasing speed until the end point is reached
		if (this.getX() > mXe && !bStop) {
			this.setPosition(this.getX() - mSpeed, this.getY() + mDeltaY * mSpeed);

			// Speed grows by 0.5 per update, not per second, so the pace depends on the frame
			// rate.
			mSpeed += 0.5;
		} else {
			stop();
		}

		super.onManagedUpdate(pSecondsElapsed);
	}
}
