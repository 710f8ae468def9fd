/*
 * Grows a drifting 3D curve: setup seeds one vertex at screen centre, then each draw frame rotates
 * the view, draws a curve through the shared vertex list once it holds three, moves every vertex
 * by its fixed velocity, and adds a vertex near a random existing one until 2000 exist.
 */
import java.util.ArrayList;

import processing.core.PApplet;

public class sketch_aug27d extends PApplet {
	ArrayList<Vertex> myPoints = new ArrayList<Vertex>();
	
	class Vector {
		public float x;
		public float y;
		public float z;
		
		public Vector (float range) {
			x = random(-range, range);
			y = random(-range, range);
			z = random(-range, range);
		}
		
		public Vector (float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}
	
	class Vertex {
		private final float MAX_MOVE_SPEED = 0.5f;
		
		public float x;
		public float y;
		public float z;
		
		private Vector myVector;
		
		public Vertex () {
			// random(0.5) picks a range below 0.5, and Vector draws each component within plus or
			// minus it, so a vertex moves under 0.5 units per axis per frame.
			this.myVector = new Vector(random(MAX_MOVE_SPEED));
			x = y = z = 0;
		}
		
		public Vertex (float x, float y, float z) {
			this.myVector = new Vector(random(MAX_MOVE_SPEED));
			this.x = x;
			this.y = y;
			this.z = z;
		}
		
		public void Move () {
			this.x += this.myVector.x;
			this.y += this.myVector.y;
			this.z += this.myVector.z;
		}
	}
	
	float myAngle = 0;
	final float ANGLE_CHANGE = 0.001f;
	
	final int MAX_POINTS = 2000;
	
	public void settings () {
		size(800, 600, P3D);
	}
	
	public void setup () {
		noFill();
		background(0);
		smooth();
		
		myPoints.add(new Vertex(width/2, height/2, 100));
	}
	
	public void draw () {
		try {
			background(0);
			rotateScreen();
			
			if (myPoints.size() >= 3) {
				beginShape();
				
				Vertex first = myPoints.get(0);
				Vertex last = myPoints.get(myPoints.size()-1);
				
				// Repeating the end vertices supplies the curve's control points, so it reaches
				// the real ends; three points give the four-plus vertices a curve needs.
				curveVertex(first.x, first.y, first.z);
	
				int strokeValue = 0;
				
				for (int i = 0; i < myPoints.size(); i++) {
					strokeValue++;
					// Gray climbs 1 to 254, then wraps to 0.
					strokeValue %= 255;
					stroke(strokeValue);
					
					Vertex point = myPoints.get(i);
					
					// Draw vertex.
					curveVertex(point.x, point.y, point.z);
					
					// Drift vertex.
					point.Move();
				}
				
				curveVertex(last.x, last.y, last.z);
			
				endShape();
			}
			
			if(myPoints.size() < MAX_POINTS)
				addPoint();
		}catch (Exception e) {
		}
	}
	
	public void rotateScreen () {
		myAngle += ANGLE_CHANGE;
		
		if (myAngle >= 2*PI || myAngle < 0) {
			myAngle = 0;
		}
		
		// Translating to the centre, rotating and translating back spins the scene about the
		// screen centre instead of the corner.
		translate(width/2, height/2);
		rotateY(myAngle);
		translate(-width/2, -height/2);
	}
	
	public void addPoint () {
		Vertex source = myPoints.get((int) random(0, myPoints.size()-1));
		
		Vertex newVertex = new Vertex(
				source.x + random(-50, 50),
				source.y + random(-50, 50),
				source.z + random(-50, 50)
				);
		
		myPoints.add(newVertex);
	}
	
	public static void main(String _args[]) {
		PApplet.main(new String[] { "--bgcolor=#F0F0F0", "sketch_aug27d" });
	}
}
