package ru.solnetec.crazycar;

import android.content.Context;

import org.anddev.andengine.entity.Entity;

// собирает машину truckN из таблицы TRUCKS; формы деталей - xml/trucks.xml
public class CarBuilder {
	// на машину: {рама: угл. демпфер, лин. демпфер, макс. скорость м/с, импульс прыжка, угл. импульс прыжка, макс. наклон град},
	// {макс. момент, сила амортизатора}, {кабина x, y}, {кузов x, y}, {труба x, y} (от левого верхнего угла рамы, px),
	// {колёса: скорость, плотность, пределы амортизатора (вверх -, вниз +) м, сила амортизатора при акселерометре},
	// {колёса x, y, ...: первые два ведущие}
	static final float[][][] TRUCKS = {
		{{2f, 1.5f, 15f, -3000f, 100f, 25f}, {4000f, 3000f}, {112f, -62f}, {-4f, -60f}, {100f, -45f},
			{10f, 3f, -0.3f, 0f, 3000f}, {-15f, 0f, 105f, 0f}},
		{{2f, 1.5f, 15f, -3000f, 100f, 25f}, {4000f, 3000f}, {110f, -48f}, {-6f, -24f}, {100f, -45f},
			{10f, 3f, -0.3f, 0f, 3000f}, {-10f, -5f, 120f, -5f}},
		{{2f, 1.5f, 15f, -3000f, 100f, 25f}, {4000f, 3000f}, {103f, -72f}, {0f, -72f}, {95f, -45f},
			{10f, 3f, -0.3f, 0f, 3000f}, {-15f, 5f, 115f, 5f, 50f, 5f}},
		{{2f, 1.5f, 15f, -3000f, 100f, 25f}, {4000f, 3000f}, {100f, -71f}, {0f, -71f}, {96f, -45f},
			{10f, 3f, -0.3f, 0f, 3000f}, {-10f, 5f, 140f, 5f}},
		{{3f, 2.5f, 15f, -3000f, 100f, 25f}, {4000f, 3000f}, {85f, -49f}, {4f, -49f}, {80f, -45f},
			{10f, 3f, -0.3f, 0f, 3000f}, {-10f, 0f, 100f, 0f}},
	};

	final Context mContext;
	final MyPhysicsWorld mWorld;
	final GameScene mScene;
	final Entity mCarLayer;
	final PhysicsEditorShapeLibrary mPES = new PhysicsEditorShapeLibrary();

	public CarBuilder(Context pContext, MyPhysicsWorld pWorld, GameScene pScene, Entity pCarLayer) {
		mContext = pContext;
		mWorld = pWorld;
		mScene = pScene;
		mCarLayer = pCarLayer;
		mPES.open(pContext, "xml/trucks.xml");
	}

	// на старте уровня или на пройденном чекпоинте
	public TheCar buildCar(String pName) {
		final String n = pName.substring(5);
		final float[][] t = TRUCKS[Integer.parseInt(n) - 1];
		final float[] fr = t[0], w = t[5], xy = t[6];
		final boolean bCheck = GameManager.mXCheckPoint != 0 || GameManager.mYCheckPoint != 0;
		final float x = bCheck ? GameManager.mXCheckPoint : GameManager.mLandscape.mStartX;
		final float y = bCheck ? GameManager.mYCheckPoint : GameManager.mLandscape.mStartY;

		final TheCar car = new TheCar(mPES, mWorld, xy.length / 2, t[1][0], t[1][1], mContext, mScene, mCarLayer);
		car.createFrame(x, y, fr[0], fr[1], w[2], w[3], fr[2], fr[3], fr[4], fr[5], "bodycar" + n);
		car.createCabin(t[2][0], t[2][1], "cabin" + n);
		car.createBasket(t[3][0], t[3][1], "basket" + n);
		for (int i = 0; i < xy.length; i += 2)
			car.createWheel(xy[i], xy[i + 1], t[1][0], w[0], i < 4, w[1], w[2], w[3], w[4], "wheel" + n);
		car.createTube(t[4][0], t[4][1]);
		mWorld.setMainHeroSprite(car.mCarFrame);
		return car;
	}
}
