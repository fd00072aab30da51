/*
 * Receives the events that BallEventGenerator.dispatchEvent sends, one method per slot name. Each
 * call gets the matched slot's icon height as row and its icon width as col.
 */
package com.bratetra.hp.maya2.event;

public interface BallEventListener {
	public void slowHappen(int row, int col);
	public void pauseHappen(int row, int col);
	public void backHappen(int row, int col);
	public void universalHappen(int row, int col);
	public void arrowHappen(int row, int col);
	public void bombHappen(int row, int col);
	public void lightbombHappen(int row, int col);
	public void lightBallHappen(int row, int col);
	public void aimHappen(int row, int col);
	public void coinHappen(int row, int col);
}
