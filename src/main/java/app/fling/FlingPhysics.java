/*
 * Converts between fling velocity and fling distance on a logarithmic deceleration curve, using
 * the pixel-scaled coefficient in the static physicalCoeff that the constructor sets from screen
 * density. splineFlingDistance and splineFlingVelocity are inverses: both pass through the same
 * log term. So splineFlingVelocity(splineFlingDistance(v)) gives back about |v|, truncated to int.
 */
package app.fling;

import android.content.Context;
import android.view.ViewConfiguration;

public class FlingPhysics {
    public static final float decelRate = (float) (Math.log(0.78d) / Math.log(0.9d));
  /**
   * Shared by every instance, zero until one is constructed, and overwritten by each construction.
   */
  public static float physicalCoeff;
  public static final float scrollFriction = ViewConfiguration.getScrollFriction();
 
  public FlingPhysics(Context context)
  {
    // gravity in inches per second squared, scaled to pixels via the screen density
    physicalCoeff = 386.0878F * (context.getResources().getDisplayMetrics().density * 160.0F) * 0.84F;
  }
 
  public final double splineDeceleration(int velocity)
  {
    return Math.log(0.35F * Math.abs(velocity) / (scrollFriction * physicalCoeff));
  }
 
  public final double splineFlingDuration(double distance)
  {
    return (decelRate - 1.0D) * Math.log(distance / (scrollFriction * physicalCoeff)) / decelRate;
  }
 
  public double splineFlingDistance(int velocity)
  {
    double d = splineDeceleration(velocity);
    return Math.exp(d * (decelRate / (decelRate - 1.0D))) * (scrollFriction * physicalCoeff);
  }
 
  public int splineFlingVelocity(double distance)
  {
    return Math.abs((int)(Math.exp(splineFlingDuration(distance)) * scrollFriction * physicalCoeff / 0.35F));
  }
}
