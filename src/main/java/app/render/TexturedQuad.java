/*
 * Holds a mesh's vertex positions and texture coordinates in direct buffers and draws it as a list
 * of triangles with the given shader program. The constructor copies both arrays once, and draw()
 * can then be called each frame. Each call to draw() first clears the color and depth buffers, so
 * anything drawn earlier in that frame is wiped.
 */
package app.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TexturedQuad {
      int programHandle;
    FloatBuffer positionBuffer;
    FloatBuffer texCoordBuffer;
    int vertexCount;

    public TexturedQuad(int program, float[] positions, float[] texCoords) {
        this.programHandle = program;
        positionBuffer = createBuffer(positions);
        texCoordBuffer = createBuffer(texCoords);
        // Three floats per vertex, so 18 floats give 6 vertices, which is two triangles forming
        // one quad. texCoords is read at two floats per vertex, so it needs 2 × vertexCount
        // values.
        vertexCount = positions.length / 3; // x, y, z per vertex
    }

    private FloatBuffer createBuffer(float[] data) {
        // Four bytes per float, stored in the platform's byte order as GL expects for client-side
        // vertex data.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(data);
        // Rewinds after the put so GL reads from the first element.
        buffer.position(0);
        return buffer;
    }

    public void draw() {
        // A handle of zero or below means there is no program, so nothing is drawn.
        if (programHandle <= 0) return;

        GLES20.glUseProgram(programHandle);

        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        int positionHandle = GLES20.glGetAttribLocation(programHandle, "a_Position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, positionBuffer);

        int texHandle = GLES20.glGetAttribLocation(programHandle, "a_TexCoordinate");
        GLES20.glEnableVertexAttribArray(texHandle);
        GLES20.glVertexAttribPointer(texHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }

}
