/*
 * Callback contract with a work step and a completion step.
 */
package ru.solnetec.crazycar;

public interface IAsyncCallback {
	void workToDo();
	void onComplete();
}
