/*
 * Builds a level from a text asset read line by line. Each line is split on whitespace, and its
 * first token is the record's keyword. LoadLevel runs twice: the first pass only registers image
 * names with the level and danger atlas managers. The second pass sets the border, backgrounds,
 * start point, static hills shaped from xml/kochki.xml, checkpoints, finish, bonuses, dangers, car
 * parts and volcanoes. Most objects go on mLandLayer, while hills and back images go into atlas
 * sprite groups. init puts both layers back on the game scene before a level.
 */
package ru.solnetec.crazycar;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Debug;

// Уровень из assets/levels/<уровень>-<мир>: строка - элемент, координаты - левый верхний угол, пиксели
public class Landscape {
	static final String[] PART_IMAGES = {"bodycar", "cabin", "basket", "wheel"};

	final Entity mLandLayer = new Entity();
	final Entity mCarLayer = new Entity();
	final DangerObject mDanger;
	final GameScene mGameScene;
	final Context mContext;
	final WorldManager mWorldMan;
	final PhysicsEditorShapeLibrary mPES = new PhysicsEditorShapeLibrary();
	final CheckPointFactory mCheckPointFactory = new CheckPointFactory();
	final FinishFactory mFinishFactory = new FinishFactory();
	BonusFactory mBonusFactory;
	/**
	 * Used only if the level has no start record.
	 */
	float mStartX = 100, mStartY = 300;	// рама машины на старте

	public Landscape(DangerObject pDanger, LoadingScene pLoadingScene, GameScene pGameScene, Context pContext,
			WorldManager pWorldMan, CarGarage pGarage, boolean pLite) {
		mDanger = pDanger;
		mGameScene = pGameScene;
		mContext = pContext;
		mWorldMan = pWorldMan;
		mPES.open(pContext, "xml/kochki.xml");
	}

	public Entity getLandLayer() {
		return mLandLayer;
	}

	public Entity getCarLayer() {
		return mCarLayer;
	}

	// слои снова на игровой сцене (GameScene.clean снимает всё между уровнями)
	public void init() {
		mLandLayer.setIgnoreUpdate(false);
		// Attaches only when the layer has no parent, so calling init twice does not attach it
		// twice.
		if (mLandLayer.getParent() == null) mGameScene.attachChild(mLandLayer);
		if (mCarLayer.getParent() == null) mGameScene.attachChild(mCarLayer);
	}

	// первый проход - только имена картинок для атласов, второй - сам уровень
	public void LoadLevel(String pName, boolean pFirstPass) {
		final MyPhysicsWorld world = mWorldMan.mPhysicsWorld;
		// A fresh BonusFactory on every pass, including the first, which creates no bonuses.
		mBonusFactory = new BonusFactory();
		try {
			final BufferedReader in = new BufferedReader(new InputStreamReader(mContext.getAssets().open("levels/" + pName)));
			String line;
			while ((line = in.readLine()) != null) {
				// Splits on runs of whitespace; a blank line yields the keyword "", which matches
				// nothing.
				final String[] a = line.trim().split("\\s+");
				final String k = a[0];
				final float[] f = new float[a.length];
				for (int i = 1; i < a.length; i++)
					f[i] = a[i].matches("-?[0-9.]+") ? Float.parseFloat(a[i]) : 0;
				if (pFirstPass) {
					if (k.equals("kochka") || k.equals("back") || k.equals("finish"))
						Textures.LevelAtlasManager.addLandElement(a[1], f[2]);
					else if (k.equals("revolute") || k.equals("prismatic") || k.equals("dynamic"))
						Textures.DangerAtlasManager.addLandElement(a[1], f[2], k.equals("dynamic"));
				} else if (k.equals("width")) {
					// Truncated to an int before the border is built from it.
					Params.LEVELWIDTH = (int) f[1];
					mWorldMan.initBorder(mGameScene, Params.LEVELWIDTH);
				} else if (k.equals("backB")) {
					Textures.loadBackB(a[1]);
				} else if (k.equals("backF")) {
					Textures.loadBackF(a[1]);
				} else if (k.equals("start")) {
					mStartX = f[1];
					mStartY = f[2];
				} else if (k.equals("kochka")) {	// kochka <картинка=форма> x y
					final Kochka kochka = new Kochka(f[2], f[3], Textures.LevelAtlasManager.getTRLevel(a[1]));
					final Body body = mPES.createBody(a[1], kochka, world, WorldManager.WALL_FIXTURE_DEF);
					// createBody makes a dynamic body, so it is switched to static here to keep
					// the hill fixed.
					body.setType(BodyDef.BodyType.StaticBody);
					kochka.setUserData(body);
					body.setUserData(kochka);
					// The hill joins its atlas sprite group, not mLandLayer.
					Textures.LevelAtlasManager.getSpriteGroup(a[1]).attachChild(kochka);
				} else if (k.equals("back")) {	// back <картинка> x y
					Textures.LevelAtlasManager.getSpriteGroup(a[1]).attachChild(new Sprite(f[2], f[3], Textures.LevelAtlasManager.getTRLevel(a[1])));
				} else if (k.equals("check")) {	// check x y
					mCheckPointFactory.createCheckPoint(mLandLayer, f[1], f[2], "check");
				} else if (k.equals("finish")) {	// finish <картинка> x y
					mFinishFactory.createFinish(world, mLandLayer, f[2], f[3], 0, 0, a[1]);
				} else if (k.equals("bonus")) {	// bonus bucks|light x y
					mBonusFactory.createBonus(mLandLayer, a[1], f[2], f[3]);
				} else if (k.equals("revolute")) {	// revolute <форма> x y скорость момент: вращается вокруг центра
					mDanger.createDangerRevolute(mLandLayer, 0, 0, f[2], f[3], a[1], f[4], f[5], true, false, 0, 0);
				} else if (k.equals("prismatic")) {	// prismatic <форма> x y x2 y2 осьX осьY скорость сила: ездит от x,y до x2,y2
					mDanger.createDangerPrismatic(mLandLayer, f[2], f[3], f[4], f[5], f[2], f[3], a[1], f[6], f[7], f[8], f[9], 0, 0);
				} else if (k.equals("dynamic")) {	// dynamic <форма> x y
					mDanger.addDangerDynamic(f[2], f[3], 0, 0, a[1]);
				} else if (k.equals("part")) {	// part <вид 0-3> <машина 1-5> x y [номер детали этого вида, с 1]
					// The optional last field defaults to 1, so the part shows until the truck has
					// at least one part of that kind.
					addCarPart((int) f[1], (int) f[2], f[3], f[4], a.length > 5 ? (int) f[5] : 1);
				} else if (k.equals("vulkan")) {	// vulkan x y
					GameManager.mVSManager.addVulkan(f[1], f[2]);
				}
			}
			in.close();
		} catch (final IOException e) {
			// On a read error the exception is only logged, and records read so far stay in the
			// level.
			Debug.e(e);
		}
	}

	// деталь лежит, пока в маске машины (IOData) её вида меньше pNum
	private void addCarPart(int pType, int pTruck, float pX, float pY, int pNum) {
		// Example: with mask "1102", a wheel with pNum 2 is skipped because 2 >= 2, while one with
		// pNum 3 is placed.
		if (IOData.loadCarMask(pTruck).charAt(pType) - '0' >= pNum)
			return;
		final MyPhysicsWorld world = mWorldMan.mPhysicsWorld;
		final TextureRegion tr = Textures.CarAtlasManager.getTRCar(PART_IMAGES[pType] + pTruck);
		final CarGarage.CarPart part = new CarGarage.CarPart(pX, pY, tr, pType, pTruck);
		final Body body = PhysicsFactory.createBoxBody(world, part, BodyDef.BodyType.StaticBody, WorldManager.CARPART_FIXTURE_DEF);
		part.setUserData(body);
		body.setUserData(part);
		// Both flags are false, so the connector does not move the part sprite with the body.
		world.registerPhysicsConnector(new PhysicsConnector(part, body, false, false));
		mLandLayer.attachChild(part);
	}

	public static class Kochka extends Sprite {
		public Kochka(float pX, float pY, TextureRegion pTextureRegion) {
			super(pX, pY, pTextureRegion);
		}
	}
}
