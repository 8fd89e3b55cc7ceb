/*
 * Renders a 2D texture onto a four-vertex quad using a program built from the image_vertex and
 * image_fragment raw shaders. Construction only reads the sources and prepares coordinate buffers,
 * so it needs no GL context. onInit must run on the GL thread to link the program and resolve the
 * position, texture coordinate and sampler locations. Each drawFrame drains pending tasks, then
 * draws and unbinds, returning 1, or returns -1 if onInit has not run.
 */
package com.megvii.lv5;

import android.content.Context;
import android.opengl.GLES20;

import com.megvii.lv5.sdk.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class GlImageProgramCopy {
    /**
     * Pending GL tasks, guarded by synchronizing on this list and drained in FIFO order on each
     * drawFrame.
     */
    public final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    public final String vertexShader;
    public final String fragmentShader;
    public int program;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public int positionHandle;
    public int inputTextureHandle;
    public int texCoordHandle;
    public boolean initialized;
    public float[] textureCoordinates;

    public GlImageProgramCopy(Context ctx) {
        this.vertexShader = GlUtil.readRawText(ctx, R.raw.image_vertex);
        this.fragmentShader = GlUtil.readRawText(ctx, R.raw.image_fragment);
        // Size is the coordinate count times 4 bytes per float, in native order as GL expects from
        // a direct buffer.
        this.vertexBuffer = ByteBuffer.allocateDirect(4 * GlUtil.VERTEX_COORDS.length)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(GlUtil.VERTEX_COORDS).position(0);
        this.textureBuffer = ByteBuffer.allocateDirect(4 * GlUtil.TEXTURE_COORDS.length)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureBuffer.put(GlUtil.TEXTURE_COORDS).position(0);
    }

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
        // The draining above happens before this check, so queued tasks run even while the program
        // is uninitialized.
        if (!this.initialized) return -1;
        this.vertexBuffer.position(0);
        // Each vertex has two float components with stride 0, read from position 0, which the line
        // before restores.
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        // true keeps the standard texture coordinates; false uses the flipped ones.
        if (toGLTexture) {
            this.textureCoordinates = GlUtil.TEXTURE_COORDS;
        } else {
            this.textureCoordinates = GlUtil.TEXTURE_COORDS_FLIPPED;
        }
        // The buffer is rewritten on every frame; its capacity comes from TEXTURE_COORDS, so the
        // flipped array must not be longer.
        this.textureBuffer.clear();
        this.textureBuffer.put(this.textureCoordinates).position(0);
        GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.textureBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
        // -1 skips binding and leaves the sampler uniform unchanged, so the texture already on
        // unit 0 is sampled.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(this.inputTextureHandle, 0);
        }
        // The triangle strip draws four vertices, which means VERTEX_COORDS must hold eight
        // floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.texCoordHandle);
        // Unbinds the texture from unit 0 after the draw so that later rendering does not sample
        // it by accident.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 1;
    }
}
