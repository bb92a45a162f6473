/*
 * Handles integer-identified messages with an object parameter, returning an int.
 */
package ru.solnetec.crazycar;

public interface IMessageHandler {
	int onMessage(int ID_MESSAGE, Object param);
}
