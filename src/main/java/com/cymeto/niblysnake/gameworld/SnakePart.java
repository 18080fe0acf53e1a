/*
 * One grid cell of the snake, hidden while stacked on another part after growing.
 */
package com.cymeto.niblysnake.gameworld;

public class SnakePart {
	public int x, y;
	public boolean visible = true;

	public SnakePart(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
