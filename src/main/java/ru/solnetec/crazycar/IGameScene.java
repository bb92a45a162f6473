/*
 * Contract for scenes that can be shown and hidden.
 */
package ru.solnetec.crazycar;

public interface IGameScene {
	void show();
	void hide();
}
