/*
 * Launches the sketch once, hooks a Watch into its pre and draw events, and keeps per-frame
 * results in static fields that the tests read after the sketch stops. Watch.pre snapshots vertex
 * positions before each frame, and Watch.draw compares them afterwards, recording any failure
 * message in grow, drift or draw and appending the current angle.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;

// Runs the real sketch and checks each frame on its animation thread, before and after its draw().
public class SketchTest {
	static final sketch_aug27d sketch = new sketch_aug27d();
	static final ArrayList<Float> angles = new ArrayList<Float>();
	static float[] before, step = {}, seed;
	static String grow, drift, draw;
	static int size, greys;
	
	public static class Watch {
		public void pre () {
			before = positions();
			// On the 101st frame, the angle is set half a step below 2π, so this frame's turn
			// crosses 2π; turnsAndWrapsAt2Pi expects 0 to be recorded here.
			if (angles.size() == 100)
				sketch.myAngle = 2*PApplet.PI - sketch.ANGLE_CHANGE/2;
		}
		
		public void draw () {
			float[] now = positions(), moved = new float[before.length];
			int last = before.length/3, n = now.length - 3;
			size = now.length/3;
			if (seed == null)
				seed = now;
			// A frame that adds no vertex passes; otherwise the newest vertex must lie within 50
			// on every axis of some earlier one.
			boolean near = size == last;
			for (int j = 0; j < n; j += 3)
				near |= Math.abs(now[n] - now[j]) <= 50 && Math.abs(now[n+1] - now[j+1]) <= 50 && Math.abs(now[n+2] - now[j+2]) <= 50;
			if (!near || size != Math.min(last + 1, sketch.MAX_POINTS))
				grow = "vertex " + n/3 + " after " + last;
			for (int i = 0; i < before.length; i++) {
				moved[i] = now[i] - before[i];
				// With fewer than three vertices nothing may move; with more than three, each
				// coordinate must repeat its previous step.
				float expected = last < 3 ? 0 : last > 3 && i < step.length ? step[i] : moved[i];
				if (Math.abs(moved[i]) >= 0.5f || Math.abs(moved[i] - expected) > 0.001f)
					drift = "axis " + i + " moved " + moved[i];
			}
			step = moved;
			if (angles.size() == 60) {
				sketch.loadPixels();
				for (int c : sketch.pixels) {
					if ((c & 0xFFFFFF) != 0) greys++;
					// A pixel counts as grey when its red, green and blue bytes are equal.
					if ((c & 0xFF) != (c >> 8 & 0xFF) || (c & 0xFF) != (c >> 16 & 0xFF)) draw = "pixel " + Integer.toHexString(c);
				}
			}
			angles.add(sketch.myAngle);
		}
	}
	
	static float[] positions () {
		float[] xyz = new float[sketch.myPoints.size() * 3];
		for (int i = 0; i < xyz.length; i += 3) {
			sketch_aug27d.Vertex v = sketch.myPoints.get(i/3);
			xyz[i] = v.x; xyz[i+1] = v.y; xyz[i+2] = v.z;
		}
		return xyz;
	}
	
	@BeforeClass
	public static void run () throws Exception {
		Watch watch = new Watch();
		sketch.registerMethod("pre", watch);
		sketch.registerMethod("draw", watch);
		PApplet.runSketch(new String[] { "sketch_aug27d" }, sketch);
		// Waits at most 300 seconds for MAX_POINTS+20 frames.
		for (int t = 0; t < 3000 && angles.size() < sketch.MAX_POINTS + 20; t++)
			Thread.sleep(100);
		sketch.noLoop();
	}
	
	@Test
	public void start () {
		assertEquals(800, sketch.width);
		assertEquals(600, sketch.height);
		assertTrue(sketch.g.is3D());
		// Only the length and first vertex are really checked, since the second vertex is compared
		// with itself.
		assertArrayEquals(new float[] { 400, 300, 100, seed[3], seed[4], seed[5] }, seed, 0);
	}
	
	@Test
	public void growsToMaxPoints () {
		assertNull(grow);
		assertEquals(sketch.MAX_POINTS, size);
	}
	
	@Test
	public void everyVertexDriftsByItsOwnVector () {
		assertNull(drift);
		float[] moved = new float[3];
		// Adds up the absolute size of the last step for each axis.
		for (int i = 0; i < step.length; i++) moved[i%3] += Math.abs(step[i]);
		for (float axis : moved) assertTrue(axis > 0);
	}
	
	@Test
	public void drawsTheCurveInGrey () {
		assertNull(draw);
		assertTrue(greys > 1000);
	}
	
	@Test
	public void turnsAndWrapsAt2Pi () {
		for (int i = 1; i < 99; i++)
			assertEquals(i * sketch.ANGLE_CHANGE, angles.get(i-1), 1e-5);
		assertEquals(0, angles.get(100), 0);
		assertEquals(sketch.ANGLE_CHANGE, angles.get(101), 1e-6);
	}
}
