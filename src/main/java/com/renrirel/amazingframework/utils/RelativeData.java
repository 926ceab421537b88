/*
 * Linear map between a ratio range and a value range, where getRatio and getValue are inverses of
 * each other over the same four bounds.
 */
package com.renrirel.amazingframework.utils;

public class RelativeData {
		/**
		 * The ratio range defaults to 0..1.
		 */
		public RelativeData(float valueMin, float valueMax) {
			this.ratioMin = 0f;
			this.ratioMax = 1f;
			this.valueMin = valueMin;
			this.valueMax = valueMax;
		}
		public RelativeData(float ratioMin, float ratioMax, float valueMin, float valueMax) {			
			this.ratioMin = ratioMin;
			this.ratioMax = ratioMax;
			this.valueMin = valueMin;
			this.valueMax = valueMax;
		}

		/**
		 * Field initializers run before either constructor body, so these zeros are always
		 * replaced.
		 */
		public float ratioMin = 0f;
		public float ratioMax = 0f;
			
		public float valueMin = 0f;
		public float valueMax = 0f;
		
		/**
		 * With value range 0..200 and ratio range 0..1, a value of 50 gives 0.25. Values outside
		 * the range extrapolate, and equal valueMin and valueMax divide by zero.
		 */
		public float getRatio(float value)
		{
			return ratioMin + (ratioMax-ratioMin) * (value - valueMin)/(valueMax-valueMin);
		}
		
		public float getValue(float ratio)
		{
			return valueMin + (valueMax-valueMin) * (ratio - ratioMin)/(ratioMax-ratioMin);
		}
	}
