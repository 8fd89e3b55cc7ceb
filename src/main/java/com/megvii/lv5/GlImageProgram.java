/*
 * Draws a texture onto a quad with a shader program loaded from two raw resources. The constructor
 * reads the shader sources and fills direct float buffers with vertex and texture coordinates.
 * onInit needs a current GL context; it compiles the program and looks up its attribute and
 * uniform handles. drawFrame then runs queued tasks and issues the draw, returning -1 until onInit
 * has run and 1 after a draw.
 */
package com.megvii.lv5;

import android.content.Context;
import android.opengl.GLES20;

import com.megvii.lv5.sdk.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class GlImageProgram {
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public int program;
    public final String vertexShader;
    public final String fragmentShader;
    /**
     * Tasks queued for the GL thread and run at the start of the next drawFrame; access is
     * synchronized on the list itself.
     */
    public final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    public int positionHandle;
    public int inputTextureHandle;
    public int texCoordHandle;
    public boolean initialized;
    public float[] textureCoordinates;

    public void onInit() {
        this.program = GlUtil.createProgram(this.vertexShader, this.fragmentShader);
        this.positionHandle = GLES20.glGetAttribLocation(this.program, "position");
        this.inputTextureHandle = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.texCoordHandle = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.initialized = true;
    }

    public int drawFrame(int textureId, boolean toGLTexture) {
        GLES20.glUseProgram(this.program);
        synchronized (this.runOnDraw) {
            while (!this.runOnDraw.isEmpty()) {
                this.runOnDraw.removeFirst().run();
            }
        }
        // Queued tasks have already run by this point, so they execute even before onInit; only
        // the draw is skipped.
        if (!this.initialized) return -1;
        this.vertexBuffer.position(0);
        // Two floats per vertex, tightly packed (stride 0), read from the start of the buffer.
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        // toGLTexture selects the unflipped coordinates; false selects the flipped set.
        if (toGLTexture) {
            this.textureCoordinates = GlUtil.TEXTURE_COORDS;
        } else {
            this.textureCoordinates = GlUtil.TEXTURE_COORDS_FLIPPED;
        }
        // clear resets position and limit before the chosen array is written. The buffer was sized
        // from TEXTURE_COORDS, so both coordinate arrays must fit that capacity.
        this.textureBuffer.clear();
        this.textureBuffer.put(this.textureCoordinates).position(0);
        GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.textureBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
        // With -1 the bind and the sampler update are skipped, so the draw uses whatever unit 0
        // already holds.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(this.inputTextureHandle, 0);
        }
        // Four strip vertices form the quad, so VERTEX_COORDS must supply four two-component
        // points.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.texCoordHandle);
        // Leaves unit 0 active with no texture bound, so later GL code does not inherit this
        // texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 1;
    }

    public GlImageProgram(Context ctx) {
        this.vertexShader = GlUtil.readRawText(ctx, R.raw.image_vertex);
        this.fragmentShader = GlUtil.readRawText(ctx, R.raw.image_fragment);
        // 4 bytes per float; direct buffers in native byte order are the form
        // glVertexAttribPointer reads from client memory.
        this.vertexBuffer = ByteBuffer.allocateDirect(4 * GlUtil.VERTEX_COORDS.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(GlUtil.VERTEX_COORDS).position(0);
        this.textureBuffer = ByteBuffer.allocateDirect(4 * GlUtil.TEXTURE_COORDS.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureBuffer.put(GlUtil.TEXTURE_COORDS).position(0);
    }
}
