/*
 * Holds global mutable settings as static fields with default values.
 */
package com.bratetra.hp.maya2.effects;

public class GameSettings {
	
	public static int baseValue = 1;
	public static int baseSpeed = 1;
	public static int maxCount = 3;
	public static boolean debugMode = false;
}
