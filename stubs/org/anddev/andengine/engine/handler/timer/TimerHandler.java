// Stand-in for AndEngine GLES1 (org.anddev.andengine): TimerHandler (only declared by the game, never created).
package org.anddev.andengine.engine.handler.timer;

public class TimerHandler {
}
