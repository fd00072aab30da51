/*
 * Turns time into random ball events. update adds up frame time and, once per interval, reads the
 * next precomputed roll in 0..999. The first slot whose range holds the roll wins, and
 * dispatchEvent maps its name to one BallEventListener call. The slot weights are static and
 * shared, and setEventWeights sets them all at once. A weight widens a slot's range, and slot 0's
 * weight also shortens the interval.
 */
package com.bratetra.hp.maya2.event;

import com.bratetra.hp.maya2.ball.Ball;

import java.util.LinkedList;
import java.util.Random;

public class BallEventGenerator {
	static class EventSlot {
		final int minRoll;
		int maxRoll;
		int weight;
		String eventName;
		int iconWidth, iconHeight;

		public EventSlot(int minRoll, int maxRoll, int weight, String event, int w,
				int h) {
			super();
			this.minRoll = minRoll;
			this.maxRoll = maxRoll;
			this.weight = weight;
			this.eventName = event;
			this.iconWidth = w;
			this.iconHeight = h;
		}
	}

	/**
	 * Base seconds between rolls, before slot 0's weight is taken off.
	 */
	private static float interval = 3;

	/**
	 * Rolls are never negative, so the first two slots can never match. Slot 0 is used only for
	 * its weight, which sets the timing.
	 */
	private static EventSlot[] events = {
			new EventSlot(-200, -190, 0, null, 30, 26),
			new EventSlot(-100, -90, 0, null, 30, 26),
			new EventSlot(0, 20, 0, "slowHappen", 30, 26),
			new EventSlot(100, 120, 0, "pauseHappen", 30, 26),
			new EventSlot(200, 220, 0, "backHappen", 30, 26),
			new EventSlot(300, 320, 0, "universalHappen", 30, 26),
			new EventSlot(400, 420, 0, "arrowHappen", 30, 26),
			new EventSlot(500, 520, 0, "bombHappen", 30, 26),
			new EventSlot(600, 620, 0, "lightbombHappen", 30, 26),
			new EventSlot(700, 720, 0, "lightBallHappen", 30, 26),
			new EventSlot(800, 820, 0, "aimHappen", 30, 26),
			new EventSlot(900, 920, 0, "coinHappen", 30, 26) };

	BallEventListener listener;

	public void setListener(BallEventListener listener) {
		this.listener = listener;

		// Refills all 200 rolls with values from 0 to 999 each time a listener is set.
		for (int i = 0; i < 200; i++) {
			randomSeq[i] = random.nextInt(1000);
		}
	}
	
	/**
	 * Static, so it changes the weights for every generator. An array shorter than the slot table
	 * only logs an error and leaves all weights as they were. An entry of -1 becomes weight 0.
	 */
	public static void setEventWeights(int[] vals) {
		if(vals.length<events.length){
			System.err.println("show data small!");
		}else{
			for(int i=0;i<events.length;i++) {
				events[i].weight = (vals[i]==-1?0:vals[i]);
			}
		}
	}

	public void dispatchEvent(String eventName, int w, int h) {
		if (eventName != null) {
			if (eventName.equals("slowHappen")) {
				listener.slowHappen(w, h);
			} else if (eventName.equals("pauseHappen")) {
				listener.pauseHappen(w, h);
			} else if (eventName.equals("backHappen")) {
				listener.backHappen(w, h);
			} else if (eventName.equals("universalHappen")) {
				listener.universalHappen(w, h);
			} else if (eventName.equals("arrowHappen")) {
				listener.arrowHappen(w, h);
			} else if (eventName.equals("bombHappen")) {
				listener.bombHappen(w, h);
			} else if (eventName.equals("lightbombHappen")) {
				listener.lightbombHappen(w, h);
			} else if (eventName.equals("lightBallHappen")) {
				listener.lightBallHappen(w, h);
			} else if (eventName.equals("aimHappen")) {
				listener.aimHappen(w, h);
			} else if (eventName.equals("coinHappen")) {
				listener.coinHappen(w, h);
			}
		}
	}

	/**
	 * The shown code never reads startDelay or maxEvents.
	 */
	private int startDelay = 18;
	private int maxEvents = 10;
	/**
	 * Starting at -2 delays the first roll: with slot 0's weight at 0, it comes after 5 seconds of
	 * frame time.
	 */
	private float timer = -2;
	private int[] randomSeq = new int[200];
	/**
	 * After the first wrap at 100, only rolls 0 to 99 are read. The first pass begins at 20.
	 */
	private int seqIndex = 20;

	private Random random = new Random();

	public void update(float delta) {
		// Caps each frame's step at 0.1 s, so one long stall adds at most 0.1 s to the timer.
		if (delta > 0.1f) {
			delta = 0.1f;
		}

		timer += delta;

		// the first slot's weight shortens the interval between events
		if (timer > interval - events[0].weight / 10.0f) {
			// Resetting to 0 means at most one roll per update, whatever delta is.
			timer = 0;

			if (seqIndex >= 100) {
				seqIndex = 0;
			}

			int num = randomSeq[seqIndex++];

			// Each range is [minRoll, maxRoll + weight). For example, pauseHappen with weight 30
			// covers 100..149. If weights make ranges overlap, the lower slot wins: a roll of 110
			// goes to slowHappen when slowHappen's weight is 100.
			for (int i = 2; i < events.length; i++) {
				if (num >= events[i].minRoll
						&& num < events[i].maxRoll + events[i].weight) {

					// The height goes in as the first argument and the width as the second.
					dispatchEvent(events[i].eventName, events[i].iconHeight,
							events[i].iconWidth);

					return;
				}
			}

		}
	}

	public void updateBalls(LinkedList<Ball> balls) {
	}
}
