/*
 * Checks that the atlas managers split an image batch too large for one atlas into several, and
 * that packing construct images finishes. It clears the level, danger and car managers, adds the
 * same four images to each, and packs them. Each manager's private mAtlasList, read through field,
 * must then hold three atlases, and every image must still resolve to a region. Level sprite
 * groups must follow the atlas split. It finally packs eight construct images on a separate thread
 * and fails if that has not ended after 20 s.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.junit.Test;

/**
 * field, used below to read private lists, comes from GameTest.
 */
public class AtlasSplitTest extends GameTest {
	// 512x512, 500x315, 1024x512, 512x64: no 1024x512 atlas holds them all; they fit in three
	static final String[] BATCH = {"posterNV", "mapWood", "bb_wood", "k_flat"};

	@Test
	public void packLoopsSplitABatchThatDoesNotFitIntoSmallerOnes() throws Exception {
		Textures.LevelAtlasManager.clear();
		Textures.DangerAtlasManager.clear();
		Textures.CarAtlasManager.clear();
		for (int i = 0; i < BATCH.length; i++) {
			Textures.LevelAtlasManager.addLandElement(BATCH[i], i);
			Textures.DangerAtlasManager.addLandElement(BATCH[i], i, false);
			Textures.CarAtlasManager.addCarElement(BATCH[i], 0, 0);
		}
		Textures.LevelAtlasManager.pack(new Entity());
		Textures.DangerAtlasManager.pack();
		Textures.CarAtlasManager.pack();
		for (Class<?> c : new Class<?>[] {Textures.LevelAtlasManager.class, Textures.DangerAtlasManager.class, Textures.CarAtlasManager.class})
			assertEquals(3, ((List<?>) field(c, "mAtlasList")).size());
		for (String name : BATCH) {
			assertNotNull(Textures.LevelAtlasManager.getTRLevel(name));
			assertNotNull(Textures.DangerAtlasManager.getTRDanger(name, 0, 0));
			assertNotNull(Textures.CarAtlasManager.getTRCar(name));
		}
		// The first two images share one atlas and so one sprite group, while the last two each
		// get their own.
		assertSame(Textures.LevelAtlasManager.getSpriteGroup("posterNV"), Textures.LevelAtlasManager.getSpriteGroup("mapWood"));
		assertNotSame(Textures.LevelAtlasManager.getSpriteGroup("mapWood"), Textures.LevelAtlasManager.getSpriteGroup("bb_wood"));
		assertNotSame(Textures.LevelAtlasManager.getSpriteGroup("bb_wood"), Textures.LevelAtlasManager.getSpriteGroup("k_flat"));
		// the car construct loop: the first four fit into one 1024x256 atlas, the two 1024x200 ones only each alone
		String[] construct = {"bomb", "lock", "time", "vstone", "bf_wood", "bf_desert", "check", "cardmg"};
		Textures.CarConstructAtlasManager.clear();
		for (String name : construct)
			Textures.CarConstructAtlasManager.addCarElement(name);
		Thread pack = new Thread(() -> Textures.CarConstructAtlasManager.pack(new Entity()));
		// As a daemon, a pack loop that never ends cannot keep the JVM alive after the test fails.
		pack.setDaemon(true);
		pack.start();
		// Waits at most 20 s; isAlive is then true only if packing is still looping.
		pack.join(20000);
		assertFalse("the pack loop does not end", pack.isAlive());
		for (String name : construct)
			assertNotNull(Textures.CarConstructAtlasManager.getTRCarConstruct(name));
	}
}
