/*
 * Checks the jump control at x 65. A short hold lifts the frame more than 50 above its resting y,
 * and another jump works only after a wheel touched ground. After every body of the truck is given
 * one full turn, the truck keeps that angle and is not turned back.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointEdge;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class CarUpTest extends GameTest {

	@Test
	public void carUpJumpsAgainOnlyAfterAWheelTouchedGroundAndAFullFlipIsNotTurnedBack() throws Exception {
		startRun();
		TheCar.CarFrame f = GameManager.mTheCar.mCarFrame;
		float ground = f.getY();
		hold(65, 535, 0.15f);
		assertTrue(f.getY() < ground - 50);
		// A zero-length press while still in the air must not jump again: the frame's y velocity
		// stays positive, as it is when coming back down.
		hold(65, 535, 0);
		assertTrue(f.getBody().getLinearVelocity().y > 0);
		run(1);
		assertEquals(ground, f.getY(), 10);
		hold(65, 535, 0.1f);
		assertTrue(f.getY() < ground - 50);
		run(1);
		// one full turn on each of the truck's bodies, as a flip in the air leaves them
		Body frame = f.getBody();
		ArrayDeque<Body> todo = new ArrayDeque<Body>();
		Set<Body> truck = new HashSet<Body>();
		todo.add(frame);
		// Walks the joint graph breadth-first from the frame; the set keeps a body reached through
		// two joints from being turned twice.
		while (!todo.isEmpty()) {
			Body b = todo.poll();
			if (truck.add(b)) {
				b.setTransform(b.getPosition(), b.getAngle() + 2 * (float) Math.PI);
				for (JointEdge e : b.getJointList())
					todo.add(e.other);
			}
		}
		run(0.5f);
		assertEquals(2 * Math.PI, frame.getAngle(), 0.2);
	}
}
