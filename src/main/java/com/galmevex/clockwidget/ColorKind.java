/*
 * Lists the drawing modes a color cell can take; ColorListAdapter sets COLOR_MENU on its last
 * cell.
 */
package com.galmevex.clockwidget;

public enum ColorKind {
	COLOR_PICKER,
	COLOR_MENU,
	X_FERMODE
}
