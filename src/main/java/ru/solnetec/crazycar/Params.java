/*
 * Holds global constants for physics, frame rate, CPU class and level and screen size, plus static
 * fields (FPS, CPU, POS_ITER, VELO_ITER, WORLD_STEP) that other code assigns at run time.
 */
package ru.solnetec.crazycar;

public class Params {

	public static final int X = 0;
	public static final int Y = 1;
	
	// Физика
	public static final float GRAVITY = 10;
	public static final float RADTODEG = 57.32484f;

	// FPS движка
	public static final float SLOW_FPS = 25;
	public static final float FAST_FPS = 25;
	public static float FPS;

	// CPU
	public static final int FAST_CPU = 1000;
	public static final int SLOW_CPU = 800;
	public static int CPU;

	// Параметры физшага
	public static int POS_ITER;
	public static int VELO_ITER;
	
	// Медленное ус-во
	public static final int SLOW_VELO_ITER = 6;
	public static final int SLOW_POS_ITER = 4;
	public static final int SLOW_WORLD_STEP = 50;
	
	// Быстрое ус-во
	public static final int FAST_POS_ITER = 5;
	public static final int FAST_VELO_ITER = 7;
	public static final int FAST_WORLD_STEP = 50;

	/**
	 * Set by the options screen's slow-device toggle to either SLOW_WORLD_STEP or FAST_WORLD_STEP.
	 */
	public static int WORLD_STEP;
	
	/**
	 * Not final, unlike LEVELHEIGHT, so other code may reassign it.
	 */
	public static int LEVELWIDTH = 12000;
	public static final int LEVELHEIGHT = 1200;
	
	
	public static final int WIDTH = 1024;
	public static final int HEIGHT = 600;
}
