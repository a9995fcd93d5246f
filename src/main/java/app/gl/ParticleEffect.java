/*
 * Draws up to 20 small textured quads that orbit the origin and fade, with a speed value that sets
 * how many are drawn. The constructor builds direct buffers for one quad and its texture
 * coordinates, compiles a pass-through texture shader, loads one texture and creates the
 * particles. Each drawFrame ramps speed up, or down while the host is stopping, and clamps it to
 * 20. It then updates and draws the first (int) speed particles, each with its own scale, rotation
 * and orbit offset combined with the caller's MVP matrix. A particle that fades below 0.15 alpha
 * respawns with new random values.
 */
package app.gl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ParticleEffect extends BaseEffect {
    /**
     * One texture. drawFrame binds only textures[0].
     */
    private static final int[] TEXTURE_RES = {
            2131231617
    };
    private final ShaderProgram shader;
    private final Particle[] particles;
    private float speed;
    /**
     * A square 0.05 units wide centred on the origin, corners in fan order: top-left, top-right,
     * bottom-right, bottom-left.
     */
    static final float[] VERTICES = {
            -0.025f, 0.025f, 0f,
            0.025f, 0.025f, 0f,
            0.025f, -0.025f, 0f,
            -0.025f, -0.025f, 0f
    };
    /**
     * One pair per vertex in VERTICES order, with v = 1 on the top edge.
     */
    static final float[] TEXCOORDS = {
            0f, 1f,
            1f, 1f,
            1f, 0f,
            0f, 0f
    };
    /**
     * 12 floats / 3 = 4 vertices.
     */
    static final int VERTEX_COUNT = VERTICES.length / 3;
    /**
     * Direct native-order buffers, as glVertexAttribPointer reads client memory through them.
     */
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer texBuffer;

    private class Particle {
        float scaleX, scaleY;
        float alpha, angle, spin, offset, life, phase, fadeSpeed, pulse;
        /**
         * Fixed for the particle's life. reset only re-randomises the spread added on top of it.
         */
        final float baseAngle;

        Particle(float baseAngle) {
            this.baseAngle = baseAngle;
            reset();
        }

        float getAlpha() {
            return alpha;
        }

        float getYOffset() {
            // Wraps phase into one turn, adds offset and negates. For example, phase 7 and offset
            // 1 give 7 % 6.2832 = 0.7168, then 1.7168, then -1.7168, which becomes theta in
            // computeOffset.
            return -(phase % (float)(2 * Math.PI) + offset);
        }

        void reset() {
            // Each scale falls in [0.2, 1.2).
            this.scaleX = (float)Math.random() + 0.2F;
            this.scaleY = (float)Math.random() + 0.2F;
            this.pulse = (float)Math.random() * 5F;
            this.fadeSpeed = (float)Math.random() * 0.01F + 0.01F;
            this.spin = (float)Math.random() * 0.25F;
            this.life = 10F;
            this.phase = (float)Math.random() * 100F;
            // Spreads particles over a quarter turn after their base angle.
            this.offset = baseAngle + (float)Math.random() * ((float)Math.PI / 2F);
            // Alpha in [0.25, 0.75) is also the orbit radius in computeOffset.
            this.alpha = (float)Math.random() * 0.5F + 0.25F;
        }

        void update() {
            // Fading follows speed: at speed 20 the factor is 1. With fadeSpeed 0.015 at speed 10,
            // alpha falls 0.0075 per update, so 0.5 drops below 0.15 after 47 updates.
            float frameScale = speed / 20F;
            phase += spin * frameScale;
            alpha -= fadeSpeed * frameScale;
            // A particle is respawned in place, never removed, so all 20 slots stay valid.
            if(alpha < 0.15F) reset();
        }
    }

    protected ParticleEffect(FUStudioPanel host) {
        super(host);
        this.shader = new ShaderProgram();
        // 20 is the most that can be drawn, since speed is clamped to 20. Starting at 5, the first
        // frame reaches 5.38 and draws 5. About 40 frames reach the cap.
        this.particles = new Particle[20];
        this.speed = 5F;
        // Initialize vertex buffers
        vertexBuffer = ByteBuffer.allocateDirect(VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(VERTICES).position(0);
        texBuffer = ByteBuffer.allocateDirect(TEXCOORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texBuffer.put(TEXCOORDS).position(0);

        // A shader failure is printed and construction goes on.
        try {
            String vertexShader = "uniform mat4 uMVPMatrix;" + "attribute vec4 a_position;" + "attribute vec2 a_texCoord;" + "varying vec2 v_texCoord;" + "void main() {" + "    v_texCoord = a_texCoord;" + "    gl_Position = uMVPMatrix * a_position;" + "}";
            String fragShader = "precision mediump float;" + "uniform sampler2D u_texture;" + "varying vec2 v_texCoord;" + "uniform highp float u_time;" + "void main() {" + "    gl_FragColor = texture2D(u_texture, v_texCoord);" + "}";
            shader.load(vertexShader, fragShader);
        } catch(Exception e) {
            e.printStackTrace();
        }
        initTextures();

        // Base angles step by a quarter turn
        float angle = 0F;
        // Base angles run 0, π/2, π, 3π/2 and then repeat, so each fourth particle starts in the
        // same quadrant.
        for(int i = 0; i < particles.length; i++) {
            particles[i] = new Particle(angle % (float)(2 * Math.PI));
            angle += (float)Math.PI / 2F;
        }
    }

    /**
     * Polar to Cartesian with alpha as radius and x mirrored. Alpha 0.5 at theta 0 gives (-0.5, 0,
     * 0). As a particle fades it drifts toward the centre.
     */
    private Vec3 computeOffset(float alpha, float theta) {
        Vec3 offset = new Vec3();
        offset.x = -alpha * (float)Math.cos(theta);
        offset.y = alpha * (float)Math.sin(theta);
        offset.z = 0;
        return offset;
    }

    private void initTextures() {
        loadTextures(TEXTURE_RES);
    }

    @Override
    public void drawFrame(float[] mvpMatrix) {
        // Handle speed controls
        if(isStopping()) {
            // While stopping, speed drops 0.25 per frame. From the cap of 20 it falls below 1 on
            // frame 77, and from then on nothing is drawn.
            speed -= 0.25f;
            if(speed < 1f) return;
        } else {
            // Otherwise it grows 0.38 per frame until the clamp below.
            speed += 0.38f;
        }
        // Set rendering states
        GLES20.glEnable(GLES20.GL_BLEND);
        // Standard alpha blending, so the quad's texture alpha shows through.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        shader.use();
        int mvpLoc = shader.getLocation("uMVPMatrix");
        int posLoc = shader.getLocation("a_position");
        int texLoc = shader.getLocation("a_texCoord");
        GLES20.glEnableVertexAttribArray(posLoc);
        GLES20.glVertexAttribPointer(posLoc, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texLoc);
        GLES20.glVertexAttribPointer(
                texLoc,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                texBuffer
        );
        float[] particleMatrix = new float[16];
        float[] rotationMatrix = new float[16];
        float[] tempMatrix = new float[16];
        // The clamp keeps the loop index below particles.length.
        speed = speed > 20 ? 20 : speed;
        // Particles past (int) speed are neither updated nor drawn, so they hold their state until
        // speed reaches them again.
        for(int i = 0; i < (int) speed; i++) {
            particles[i].update();
            // Calculate transformation matrix
            Matrix.setIdentityM(particleMatrix, 0);
            // A z scale of 0 flattens the quad onto the plane.
            Matrix.scaleM(
                    particleMatrix,
                    0,
                    particles[i].scaleX,
                    particles[i].scaleY,
                    0
            );
            // setRotateM takes degrees, so the angle grows by a random amount in [0, 1) degrees
            // per frame about a new random axis each frame.
            particles[i].angle += Math.random();
            Matrix.setIdentityM(rotationMatrix, 0);
            Matrix.setRotateM(
                    rotationMatrix,
                    0,
                    particles[i].angle,
                    (float)Math.random(),
                    (float)Math.random(),
                    (float)Math.random()
            );
            // scale × rotation: vertices are rotated first, then scaled.
            Matrix.multiplyMM(
                    tempMatrix,
                    0,
                    particleMatrix,
                    0,
                    rotationMatrix,
                    0
            );
            Vec3 offset = computeOffset(particles[i].getAlpha(), particles[i].getYOffset());
            float[] orbitMatrix = new float[16];
            Matrix.setIdentityM(orbitMatrix, 0);
            Matrix.translateM(orbitMatrix, 0, offset.x, offset.y, offset.z);
            // Combine transformations
            Matrix.multiplyMM(particleMatrix, 0, orbitMatrix, 0, tempMatrix, 0);
            // The caller's MVP matrix is applied last, onto the particle's combined transform.
            Matrix.multiplyMM(
                    tempMatrix,
                    0,
                    mvpMatrix,
                    0,
                    particleMatrix,
                    0
            );
            // Render particle
            GLES20.glUniformMatrix4fv(mvpLoc, 1, false, tempMatrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // The sampler uniform is never set, so it keeps its default unit 0, which is the unit
            // bound here.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glDrawArrays(
                    GLES20.GL_TRIANGLE_FAN,
                    0,
                    VERTEX_COUNT
            );
        }
        // Cleanup
        GLES20.glDisableVertexAttribArray(posLoc);
        GLES20.glDisableVertexAttribArray(texLoc);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public boolean isAnimated() {
        return false;
    }
}
