/*
 * Static plane-geometry helpers on PointF: two points offset symmetrically along a slope, the
 * straight-line distance, the quadrant of one point relative to another, a per-quadrant angle
 * shift, and radian-to-degree conversion. Each method is independent and keeps no state.
 */
package app.badge;

import android.graphics.PointF;

import java.util.List;

public abstract class GeometryUtils {

    /**
     * Adds the two points lying at the given distance on either side of point,
     * along the given slope (horizontally when slope is null).
     */
    public static void addSymmetricPoints(PointF point, float radius, Double slope,
                                          List<PointF> result) {
        float deltaX = 0, deltaY = 0;
        if (slope != null) {
            // atan returns an angle in (-π/2, π/2), so deltaX is never negative. For slope 1 and
            // radius 10, both deltas are about 7.07.
            float angle = (float) Math.atan(slope);
            deltaX = (float) (radius * Math.cos(angle));
            deltaY = (float) (radius * Math.sin(angle));
        } else {
            deltaX = radius;
            deltaY = 0f;
        }

        result.add(new PointF(point.x + deltaX, point.y + deltaY));
        result.add(new PointF(point.x - deltaX, point.y - deltaY));
    }

    /**
     * 获取两点间的距离
     */
    public static float distance(PointF start, PointF end) {
        return (float) Math.sqrt(Math.pow(start.x - end.x, 2) + Math.pow(start.y - end.y, 2));
    }

    /**
     * 获取象限
     */
    public static int quadrant(PointF p1, PointF p2) {
        // If the points share an x or a y value, no branch matches and the method returns -1.
        if (p1.x > p2.x && p1.y > p2.y)
            return 4;
        else if (p1.x > p2.x && p1.y < p2.y)
            return 1;
        else if (p1.x < p2.x && p1.y > p2.y)
            return 3;
        else if (p1.x < p2.x && p1.y < p2.y)
            return 2;
        return -1;
    }

    /**
     * 获取象限对应的角度
     */
    public static double adjustAngleForQuadrant(double angle, int quadrant) {
        double quadAngle = angle;
        // A negative angle is first moved up by π/2. Then π/2 is added for each quadrant past the
        // first; for example, -0.3 in quadrant 3 gives about 1.271 + π ≈ 4.412.
        if (quadAngle < 0)
            quadAngle = (Math.PI / 2) + quadAngle;

        quadAngle += (Math.PI/2) * (quadrant - 1);
        return quadAngle;
    }

    /**
     * Convert radians to degrees.
     */
    public static double radiansToDegrees(double rad) {
        return (rad / (Math.PI * 2)) * 360;
    }

}
