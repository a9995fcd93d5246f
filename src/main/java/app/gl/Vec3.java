/*
 * Mutable three-component float vector with public fields, plus shared constant axes both as Vec3
 * and as four-element arrays whose w of 0 marks a direction.
 */
package app.gl;

public class Vec3 {
    public static final Vec3 X_AXIS = new Vec3(1, 0, 0);
    public static final Vec3 Y_AXIS = new Vec3(0, 1, 0);
    public static final Vec3 Z_AXIS = new Vec3(0, 0, 1);
    public static final float[] X_AXIS_VECTOR = {1f, 0f, 0f, 0f};
    public static final float[] Y_AXIS_VECTOR = {0f, 1f, 0f, 0f};
    public static final float[] Z_AXIS_VECTOR = {0f, 0f, 1f, 0f};
    /**
     * Uses the no-argument constructor, so all three fields keep their default 0.
     */
    public static final Vec3 ZERO = new Vec3();

    public float x;
    public float y;

    public Vec3() {

    }
    public float z;

    public Vec3(float x, float y, float z) {

        this.x = x;
        this.y = y;
        this.z = z;
    }

}
