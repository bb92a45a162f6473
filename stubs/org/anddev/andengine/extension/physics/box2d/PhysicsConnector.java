// Stand-in for AndEngine GLES1 Box2D extension (org.anddev.andengine): moves a shape so its centre sits on its body (pixels = metres * 32).
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class PhysicsConnector implements IUpdateHandler, PhysicsConstants {
	protected final IShape mShape;
	protected final Body mBody;
	protected final float mShapeHalfWidth;
	protected final float mShapeHalfHeight;
	protected boolean mUpdatePosition;
	protected boolean mUpdateRotation;

	public PhysicsConnector(final IShape pShape, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation) {
		mShape = pShape;
		mBody = pBody;
		mUpdatePosition = pUpdatePosition;
		mUpdateRotation = pUpdateRotation;
		mShapeHalfWidth = pShape.getWidth() * 0.5f;
		mShapeHalfHeight = pShape.getHeight() * 0.5f;
	}

	public IShape getShape() { return mShape; }
	public Body getBody() { return mBody; }

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (mUpdatePosition) {
			final Vector2 position = mBody.getPosition();
			mShape.setPosition(position.x * PIXEL_TO_METER_RATIO_DEFAULT - mShapeHalfWidth, position.y * PIXEL_TO_METER_RATIO_DEFAULT - mShapeHalfHeight);
		}
		if (mUpdateRotation) {
			mShape.setRotation(MathUtils.radiansToDegrees * mBody.getAngle());
		}
	}

	@Override
	public void reset() {
	}
}
