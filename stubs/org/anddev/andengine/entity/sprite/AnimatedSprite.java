// Stand-in for AndEngine GLES1 (org.anddev.andengine): AnimatedSprite, shows one tile of a tiled region and steps through
// the tiles with the elapsed update time.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends BaseSprite {
	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private long mAnimationProgress;
	private long[] mFrameEnds;
	private int mLoopCount;
	private boolean mLoop;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public int getCurrentTileIndex() { return mCurrentTileIndex; }
	/**
	 * Only stores the index in this stub; in AndEngine the tiled region is also switched to that
	 * tile, so the shown image changes.
	 */
	public void setCurrentTileIndex(final int pTileIndex) { mCurrentTileIndex = pTileIndex; }

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public void stopAnimation(final int pTileIndex) {
		mAnimationRunning = false;
		mCurrentTileIndex = pTileIndex;
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final boolean pLoop, final IAnimationListener pAnimationListener) {
		mFrameEnds = new long[pFrameDurations.length];
		long end = 0;
		for (int i = 0; i < pFrameDurations.length; i++) mFrameEnds[i] = end += pFrameDurations[i] * 1000000L;
		mLoop = pLoop;
		mLoopCount = 0;
		mAnimationProgress = 0;
		mAnimationListener = pAnimationListener;
		mCurrentTileIndex = 0;
		mAnimationRunning = true;
		return this;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mAnimationRunning) return;
		final long duration = mFrameEnds[mFrameEnds.length - 1];
		mAnimationProgress += (long) (pSecondsElapsed * 1000000000L);
		if (mAnimationProgress > duration) {
			mAnimationProgress %= duration;
			mLoopCount++;
		}
		if (mLoop || mLoopCount == 0) {
			int frame = 0;
			while (frame < mFrameEnds.length - 1 && mFrameEnds[frame] <= mAnimationProgress) frame++;
			mCurrentTileIndex = frame;
		} else {
			mAnimationRunning = false;
			if (mAnimationListener != null) mAnimationListener.onAnimationEnd(this);
		}
	}
}
