/*
 * Evaluates a one-dimensional cubic Bezier curve in Bernstein form; the X and Y helpers apply the
 * same formula to each axis separately.
 */
package com.games.JewelsNinja.Function;

public class CCBezier {
   /**
    * t = 0 gives p0 and t = 1 gives p3; t = 0.5 gives 0.125*p0 + 0.375*p1 + 0.375*p2 + 0.125*p3.
    */
   public static float cubicBezier(float p0, float p1, float p2, float p3, float t) {
      return (float) (Math.pow((double) (1.0F - t), 3.0) * p0 + 3.0F * t * Math.pow((double) (1.0F - t), 2.0) * p1 + Math.pow((double) t, 2.0) * 3.0 * (1.0F - t) * p2 + Math.pow((double) t, 3.0) * p3);
   }

   public static float getBezierY(float p0, float p1, float p2, float p3, float t) {
      return cubicBezier(p0, p1, p2, p3, t);
   }

   public static float getBezierX(float p0, float p1, float p2, float p3, float t) {
      return cubicBezier(p0, p1, p2, p3, t);
   }
}
