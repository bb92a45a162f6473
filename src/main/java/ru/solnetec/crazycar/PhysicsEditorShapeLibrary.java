/*
 * Loads convex polygon shapes by body name from an XML asset and builds Box2D bodies from them.
 * open reads the whole file and uses regular expressions for the body and polygon tags, storing
 * each polygon as a flat x,y array in image pixels. createBody places a dynamic body at the given
 * sprite's centre with its rotation. It then adds one fixture per stored polygon, moving vertices
 * from the image's top-left origin to its centre and converting pixels to meters.
 */
package ru.solnetec.crazycar;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.anddev.andengine.util.Debug;

// shapes by name: <body name="..."><polygon>x,y x,y ...</polygon>...</body>, convex polygons in image pixels
public class PhysicsEditorShapeLibrary {
	/**
	 * Each float[] alternates x and y in pixels from the image's top-left corner.
	 */
	private final HashMap<String, ArrayList<float[]>> mShapes = new HashMap<String, ArrayList<float[]>>();

	public void open(Context pContext, String pAssetPath) {
		try {
			final InputStream in = pContext.getAssets().open(pAssetPath);
			// The \A delimiter makes next() return the whole stream at once.
			final String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			final Matcher body = Pattern.compile("<body name=\"([^\"]+)\">(.*?)</body>", Pattern.DOTALL).matcher(xml);
			while (body.find()) {
				final ArrayList<float[]> polys = new ArrayList<float[]>();
				final Matcher poly = Pattern.compile("<polygon>(.*?)</polygon>", Pattern.DOTALL).matcher(body.group(2));
				while (poly.find()) {
					final String[] v = poly.group(1).trim().split("[\\s,]+");
					final float[] p = new float[v.length];
					for (int i = 0; i < v.length; i++)
						p[i] = Float.parseFloat(v[i]);
					polys.add(p);
				}
				// A repeated body name replaces the earlier polygons.
				mShapes.put(body.group(1), polys);
			}
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	// dynamic body centred on the shape, with its rotation
	public Body createBody(String pName, IShape pShape, PhysicsWorld pWorld, FixtureDef pFixtureDef) {
		// Half the sprite size, used both for the body centre and to re-centre vertices.
		final float w = pShape.getWidth() / 2, h = pShape.getHeight() / 2;
		final BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		def.position.set((pShape.getX() + w) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, (pShape.getY() + h) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
		def.angle = (float) Math.toRadians(pShape.getRotation());
		final Body body = pWorld.createBody(def);
		// An unknown name makes get return null, and the loop then throws NullPointerException.
		for (final float[] p : mShapes.get(pName)) {
			final float[] v = new float[p.length];
			for (int i = 0; i < p.length; i++)
				v[i] = (p[i] - (i % 2 == 0 ? w : h)) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
			final PolygonShape ps = new PolygonShape();
			ps.set(v);
			pFixtureDef.shape = ps;
			body.createFixture(pFixtureDef);
			// Box2D copies the shape into the fixture, so the native shape can be freed after each
			// createFixture.
			ps.dispose();
		}
		return body;
	}
}
