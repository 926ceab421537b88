/*
 * Polygon given as an ordered array of MLPoint vertices, closed by joining the last vertex back to
 * the first. Every query walks that array with wrap-around indexing: calculateArea and isCW use
 * shoelace sums, contains casts a horizontal ray, and getBound tracks the extreme coordinates.
 */
package com.renrirel.amazingframework.utils;

public class Polygon2D {

	public MLPoint [] vertices;
	
	
	/**
	 * Stores the given array itself, so later changes to that array are seen by the polygon.
	 */
	public Polygon2D(MLPoint [] vertices) {
		this.vertices = vertices;
	}
	
	/**
	 * Orders the corners top-left, top-right, bottom-right, bottom-left, so consecutive entries
	 * form the rect's edges.
	 */
	public Polygon2D(MLRect rect) {
		this.vertices = new MLPoint [4]; 
		this.vertices[0] = rect.topLeft();
		this.vertices[1] = rect.topRight();
		this.vertices[2] = rect.bottomRight();
		this.vertices[3] = rect.bottomLeft();
	}
	
	/**
	 * Calculate the area of the polygon
	 * @return the area
	 */
	public float calculateArea() {
		float area = 0;
		int count = vertices.length;
		for (int i=0; i<count; i++) {
			// Neighbours wrap around, so vertex 0 pairs with the last vertex and the last vertex
			// pairs with vertex 0.
			MLPoint vLast = (i==0 ? this.vertices[count-1] : this.vertices[i-1]);
			MLPoint vCurrent = this.vertices[i];
			MLPoint vNext = i==count-1 ? this.vertices[0] : this.vertices[i+1];
            
            // Shoelace term x_i·(y_next - y_prev). For the unit square (0,0), (1,0), (1,1), (0,1)
            // the terms are 0, 1, 1, 0, which sum to 2, and halving gives an area of 1.
            float value = vCurrent.x*(vNext.y-vLast.y); 
            
            area += value;
		}
	
		area *= 0.5;
		
		// The absolute value makes the area independent of vertex order; an empty array gives 0.
		return Math.abs(area);
	}
	
	@Override
	public Polygon2D clone() {
		// The clone shares the same vertex array and points with the original.
		return new Polygon2D(this.vertices);
	}
	
	/**
	 * Even-odd ray test that toggles result for each edge crossed by a ray running from the point
	 * toward positive x. For the unit square and the point (0.5, 0.5), only the edge at x = 1 is
	 * crossed, so the result is true.
	 */
	public boolean contains(MLPoint point)
	{
		int i;
		int count = vertices.length;
		boolean result = false;
		
		for(i=0; i< count; i++)
		{
			MLPoint v1 = vertices[i];
			MLPoint v2 = vertices[(i+1)%count];
			// Horizontal edges are skipped, which also keeps the division below nonzero; the
			// half-open y range counts a vertex shared by two edges only once.
			if ((v1.y == v2.y) ||			//v1 and v2 are on the same line
				(point.y < Math.min(v1.y, v2.y)) ||		//point is below v1 and v2
				(point.y >= Math.max(v1.y, v2.y)))
				continue;
			// Horizontal offset from v1 at which the edge meets the point's y.
			float x = (point.y - v1.y) * (v2.x - v1.x) / (v2.y - v1.y);
			if(v1.x + x > point.x)
				result = ! result;
		}
		return result;		
	}
	
	/**
	 * Calculate the bound of the polygon
	 * @return the bound	
	 */
	public MLRect getBound()
	{
		// Any real vertex replaces these start values; with no vertices they remain, and width and
		// height come out as negative infinity.
		float topy = -Float.MAX_VALUE, leftx = Float.MAX_VALUE;
		float bottomy = Float.MAX_VALUE, rightx = -Float.MAX_VALUE;
		
		for (int i=0; i<vertices.length; i++) {
			if (vertices[i].x<leftx){
				leftx = vertices[i].x;
			}
			if (vertices[i].y<bottomy){
				bottomy = vertices[i].y;
			}
			if (vertices[i].x>rightx){
				rightx = vertices[i].x;					
			}
			if (vertices[i].y>topy){
				topy = vertices[i].y;
			}					
		}
		// The rect origin uses the smallest y, and the height spans from there up to the largest
		// y.
		return new MLRect(leftx, bottomy, rightx-leftx, topy-bottomy);
	}
	
	/**
	 * If the polygon is clock-wise direction
	 */
	public boolean isCW() {
		int count = this.vertices.length;
		
		// twice the signed area over all edges
		float doubleArea=0;
		for (int i=0; i<count; i++) {
			int next = (i+1)%count;
			doubleArea += this.vertices[i].x*this.vertices[next].y - this.vertices[next].x*this.vertices[i].y;
		}
		
		// A positive sum means counter-clockwise when y points up, so it returns false; a zero sum
		// from collinear vertices or no vertices also returns false.
		if (doubleArea>0) {
			return false;
		}
		
		if (doubleArea<0) {
			return true;
		}
		
		return false;
	}
}
