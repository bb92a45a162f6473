/*
 * Plays a one-shot explosion animation and reuses instances through a shared static pool.
 * getExplosion takes an item from the pool, places it, attaches it to the layer if it has no
 * parent and restarts the animation. When the animation ends, the item recycles itself: it is
 * hidden, its updates stop and it is parked at (-1000, -1000).
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.util.pool.GenericPool;

public class Explosion extends AnimatedSprite implements AnimatedSprite.IAnimationListener {

	public Explosion(final float pX, final float pY) {
		super(pX, pY, Textures.mExplosion_TR.clone());
		init();
	}

	public static final GenericPool<Explosion> ExplosionPool = new GenericPool<Explosion>() {
		@Override
		protected Explosion onAllocatePoolItem() {
			return new Explosion();
		}

		@Override
		public synchronized void recyclePoolItem(Explosion pItem) {
			pItem.setIgnoreUpdate(true);
			pItem.setVisible(false);
			pItem.stopAnimation();

			pItem.setPosition(-1000f, -1000f);
			super.recyclePoolItem(pItem);
		}

		@Override
		public synchronized Explosion obtainPoolItem() {
			return super.obtainPoolItem();
		}
	};

	public static void getExplosion(Entity pLayer, final float pX,
			final float pY, final float pW) {
		final Explosion ex = ExplosionPool.obtainPoolItem();
		ex.setPosition(pX, pY);
		// A pooled explosion may still be attached from earlier use, so it is attached only when
		// it has no parent.
		if (ex.getParent() == null)
			pLayer.attachChild(ex);
		ex.init();
	}

	/**
	 * Frame durations in milliseconds for the twelve frames: eight at 80 and four at 100, about
	 * 1.04 seconds in all.
	 */
	private final long[] mDauer = { 80, 80, 80, 80, 80, 80, 80, 80, 100, 100,
			100, 100 };

	public Explosion() {
		super(-1000, -1000, Textures.mExplosion_TR.clone());

		// Width is half the region's width and height is two thirds of its height. For example, a
		// 256 by 192 region gives a 128 by 128 sprite.
		this.setWidth(Textures.mExplosion_TR.getWidth() / 4 * 2);
		this.setHeight(Textures.mExplosion_TR.getHeight() / 3 * 2);

		init();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}

	public void init() {
		this.setVisible(true);
		this.setIgnoreUpdate(false);

		this.setCurrentTileIndex(0);
		// Plays once without looping and reports the end to onAnimationEnd on this same instance.
		this.animate(mDauer, false, this);
	}

	@Override
	public void onAnimationEnd(final AnimatedSprite pAnimatedSprite) {
		// return to the pool once the animation has played
		if (ExplosionPool.getUnrecycledCount() > 0)
			ExplosionPool.recyclePoolItem(this);
	}

}
