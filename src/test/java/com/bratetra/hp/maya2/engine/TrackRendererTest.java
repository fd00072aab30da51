package com.bratetra.hp.maya2.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.bratetra.hp.maya2.GdxTest;

public class TrackRendererTest extends GdxTest {

	/**
	 * Packs x, y pairs into points with z = 0.
	 */
	private static Vector<double[]> rail(double... xy) {
		Vector<double[]> points = new Vector<>();
		for (int i = 0; i < xy.length; i += 2) {
			// z is the third value; a test raises it to 1 to open a range.
			points.add(new double[] { xy[i], xy[i + 1], 0 });
		}
		return points;
	}

	@Test
	public void anchorsFollowTheCubicSegmentsOneUnitApart() {
		// Two segments sharing (100, 400): up the screen, then to the right.
		TrackRenderer track = new TrackRenderer(rail(100, 100, 100, 200, 100, 300, 100, 400,
				200, 400, 300, 400, 400, 400));

		// 600 units of track, one anchor a unit, plus the closing point.
		assertEquals(601, track.getAnchorCount(), 2);
		float[] first = track.getAnchor(0);
		assertEquals(100, first[0], 0.01);
		// One unit from the start, so y is 101.
		assertEquals(101, first[1], 0.6);
		// The angle is in degrees: 90 going up, 0 going right.
		assertEquals(90, first[2], 0.01);
		// 50 units into the second segment, which runs along y = 400.
		float[] turn = track.getAnchor(350);
		assertEquals(400, turn[1], 0.01);
		assertEquals(0, turn[2], 0.01);
		float[] end = track.getAnchor(track.getAnchorCount() - 1);
		assertEquals(400, end[0], 0.5);
		// Out of range gives the shared off-screen point.
		assertEquals(-100, track.getAnchor(-1)[0], 0);
		// The markers run from 252 anchors before the end in steps of 36.
		assertEquals(7, track.getMarkers().size());
	}

	@Test
	public void aRaisedControlPointOpensARangeAndTheNextOneClosesIt() {
		// Three segments up the screen; the second and third start on points with z = 1.
		Vector<double[]> points = rail(100, 0, 100, 100, 100, 200, 100, 300, 100, 400, 100, 500, 100, 600,
				100, 700, 100, 800, 100, 900);
		// Points 3 and 6 are the segment joins at y = 300 and 600, which become the range's ends.
		points.get(3)[2] = 1;
		points.get(6)[2] = 1;
		TrackRenderer track = new TrackRenderer(points);

		assertEquals(1, track.getRanges().size());
		int[] range = track.getRanges().get(0);
		assertEquals(300, range[0], 2);
		assertEquals(600, range[1], 2);
		// Balls are drawn under the stage from 72 anchors before the range to 72 after it.
		assertTrue(track.isInRange(range[0] - 71));
		assertFalse(track.isInRange(range[0] - 72));
		assertTrue(track.isInRange(range[1] + 71));
		assertFalse(track.isInRange(range[1] + 72));
	}
}
