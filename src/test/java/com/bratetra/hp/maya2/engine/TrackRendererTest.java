package com.bratetra.hp.maya2.engine;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import com.bratetra.hp.maya2.GdxTest;

public class TrackRendererTest extends GdxTest {

	private static Vector<double[]> rail(double... xy) {
		Vector<double[]> points = new Vector<>();
		for (int i = 0; i < xy.length; i += 2) {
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
		assertEquals(101, first[1], 0.6);
		assertEquals(90, first[2], 0.01);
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
}
