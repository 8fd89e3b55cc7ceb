/*
 * Draws one textured rectangle with OpenGL ES 2.0. The constructor builds two triangles spanning
 * ±HALF_WIDTH by ±HALF_HEIGHT at the param's depth, uploads a foreground texture and an optional
 * background texture, and links a program from a shared vertex shader and a per-card fragment
 * shader. Each draw() looks up the shader locations, uploads angles, count, amber, color and the
 * matrix, rebinds the textures and draws six vertices. A texture comes from an image resource, or,
 * when param.text is non-empty, from text painted on a 1248x780 bitmap. The setters change only
 * fields that the next draw() reads.
 */
package com.huawei.wallet.customview.cardpackage.dynamiccardview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.Charset;

public class TextureSquare {
    public static final int BYTES_PER_FLOAT = 4;
    public static final int COORDS_PER_VERTEX = 3;
    /**
     * Both half sizes are static and not final, and they are read only when a constructor builds
     * vertices. Changing them affects squares built later, not existing ones.
     */
    public static float HALF_HEIGHT = 1.0f;
    public static float HALF_WIDTH = 1.6f;
    public static final String TAG = "TextureSquare";
    public static final int TEX_COORDS_PER_VERTEX = 2;
    /**
     * 3 floats × 4 bytes = 12; draw() passes the same 12 as its stride.
     */
    public static final int VERTEX_STRIDE = 12;
    public final FloatBuffer textureBuffer;
    /**
     * One (s,t) pair per vertex, in the order of vertices. Left corners get s=1 and right corners
     * s=0, so the image maps mirrored left to right. Top corners get t=0.
     */
    public final float[] textureCoords = new float[]{1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f};
    public final FloatBuffer vertexBuffer;
    /**
     * setCount stores a count only while this is true.
     */
    public boolean active;
    public int amberHandle;
    public int angleXHandle;
    public int angleYHandle;
    public float angleX = 0.0f;
    public float angleY = 0.0f;
    /**
     * The default tilt, restored by setActive(false). setCount can raise it to 0.3.
     */
    public float angleZ = 0.13f;
    public int angleZHandle;
    public float depth = 0.0f;
    public int bgTextureUniformHandle;
    public int colorHandle;
    public Context context;
    /**
     * -1 is the inactive value and is sent to the shader as uCount.
     */
    public int count = -1;
    public int countHandle;
    public int mvpMatrixHandle;
    public TextureParam param;
    public int positionHandle;
    public int program;
    public int texCoordHandle;
    public int textureId;
    public int textureUniformHandle;
    public int bgTextureId;
    public float[] vertices;

    /**
     * One card layer. A non-empty text makes loadTexture render that text instead of decoding
     * textureResId. A bgTextureResId of 0 means no background texture.
     */
    public static class TextureParam {
        public int bgTextureResId;
        public float[] color;
        public float amber;
        public int fragmentShaderResId;
        public float depth;
        public int textX;
        public int textY;
        public int textSize;
        public String text;
        public int textureResId;
        // When set, draw() reloads the textures and clears the flag
        public boolean reloadTexture;
        public int textColorRes;
        public int textAlpha;

        public TextureParam() {
            this.depth = 0.0f;
        }

        public TextureParam(float amber, float depth, int textureResId, int fragmentShaderResId,
                            int bgTextureResId, float[] color, String text, int textX, int textY,
                            int textSize) {
            this.amber = amber;
            this.depth = depth;
            this.textureResId = textureResId;
            this.fragmentShaderResId = fragmentShaderResId;
            this.bgTextureResId = bgTextureResId;
            // Cloned, so later changes to the caller's array don't reach the shader. draw() passes
            // it to glUniform4fv, so it needs at least four floats.
            this.color = color.clone();
            this.text = text;
            this.textX = textX;
            this.textY = textY;
            this.textSize = textSize;
        }
    }


    public TextureSquare(Context context, TextureParam param) {
        this.context = context;
        this.param = param;
        this.depth = this.param.depth;
        // Two triangles: top-left, bottom-left, top-right, then bottom-left, bottom-right,
        // top-right. With the defaults, x spans -1.6..1.6 and y spans -1..1, a 1.6:1 card.
        this.vertices = new float[]{(-HALF_WIDTH), (HALF_HEIGHT), this.depth, (-HALF_WIDTH), (-HALF_HEIGHT), this.depth, HALF_WIDTH, HALF_HEIGHT, this.depth, (-HALF_WIDTH), (-HALF_HEIGHT), this.depth, HALF_WIDTH, (-HALF_HEIGHT), this.depth, HALF_WIDTH, HALF_HEIGHT, this.depth};
        // glVertexAttribPointer reads client arrays from direct buffers in native byte order.
        // Position is reset to 0 so GL starts at the first float.
        ByteBuffer bb = ByteBuffer.allocateDirect(this.vertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        this.vertexBuffer = bb.asFloatBuffer();
        this.vertexBuffer.put(this.vertices);
        this.vertexBuffer.position(0);
        this.textureBuffer = ByteBuffer.allocateDirect(this.textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureBuffer.put(this.textureCoords).position(0);
        // loadTexture reads this.param, which is already assigned above. It throws when a texture
        // can't be made, so construction fails too. With no background, bgTextureId stays 0.
        this.textureId = loadTexture(context, this.param.textureResId);
        if (this.param.bgTextureResId != 0) {
            this.bgTextureId = loadTexture(context, this.param.bgTextureResId);
        }
        int vertexShader = MyGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER, readTextFromRawResource(context, R.raw.vertexshader));
        int fragmentShader = MyGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, readTextFromRawResource(context, this.param.fragmentShaderResId));
        this.program = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.program, vertexShader);
        GLES20.glAttachShader(this.program, fragmentShader);
        GLES20.glLinkProgram(this.program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(this.program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a link failure the info log is written and program becomes 0.
        if (linkStatus[0] != 1) {
            Log.e("Shader", "Could not link _program: ");
            Log.e("Shader", GLES20.glGetProgramInfoLog(this.program));
            GLES20.glDeleteProgram(this.program);
            this.program = 0;
        }
    }

    // Returns the resource's text, or an empty string if reading fails
    public static String readTextFromRawResource(Context context, int resourceId) {
        // Appends '\n' after every line, so "a\nb" comes back as "a\nb\n". The finally block
        // closes all three readers, and a close failure is only logged.
        StringBuilder body = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getResources().openRawResource(resourceId);
            inputStreamReader = new InputStreamReader(inputStream, Charset.forName("utf8"));
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String nextLine = bufferedReader.readLine();
                if (nextLine == null) {
                    break;
                }
                body.append(nextLine);
                body.append('\n');
            }
            return body.toString();
        } catch (IOException e) {
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogC.e(TAG, "readTextFileFromRawResource Could not close inputStream");
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    LogC.e(TAG, "readTextFileFromRawResource Could not close inputStreamReader");
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LogC.e(TAG, "readTextFileFromRawResource Could not close bufferedReader");
                }
            }
        }
    }

    public void draw(float[] mvpMatrix) {
        // glUniform* applies to the program currently in use, so this call must come before every
        // uniform below.
        GLES20.glUseProgram(this.program);
        MyGLRenderer.checkGlError("glUseProgram");
        // Locations are looked up again on every draw rather than cached.
        this.countHandle = GLES20.glGetUniformLocation(this.program, "uCount");
        GLES20.glUniform1i(this.countHandle, this.count);
        this.amberHandle = GLES20.glGetUniformLocation(this.program, "amber");
        GLES20.glUniform1f(this.amberHandle, this.param.amber);
        this.positionHandle = GLES20.glGetAttribLocation(this.program, "vPosition");
        MyGLRenderer.checkGlError("glGetAttribLocation");
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        MyGLRenderer.checkGlError("glEnableVertexAttribArray");
        // Three floats per vertex with a 12-byte stride, matching the layout of vertices.
        GLES20.glVertexAttribPointer(this.positionHandle, 3, GLES20.GL_FLOAT, false, 12, this.vertexBuffer);
        MyGLRenderer.checkGlError("glVertexAttribPointer");
        this.angleXHandle = GLES20.glGetUniformLocation(this.program, "vAngleX");
        GLES20.glUniform1f(this.angleXHandle, this.angleX);
        MyGLRenderer.checkGlError("glUniform1f");
        this.angleYHandle = GLES20.glGetUniformLocation(this.program, "vAngleY");
        GLES20.glUniform1f(this.angleYHandle, this.angleY);
        MyGLRenderer.checkGlError("glUniform1f");
        this.angleZHandle = GLES20.glGetUniformLocation(this.program, "vAngleZ");
        GLES20.glUniform1f(this.angleZHandle, this.angleZ);
        MyGLRenderer.checkGlError("glUniform1f");
        this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");
        MyGLRenderer.checkGlError("glGetUniformLocation");
        GLES20.glUniformMatrix4fv(this.mvpMatrixHandle, 1, false, mvpMatrix, 0);
        MyGLRenderer.checkGlError("glUniformMatrix4fv");
        this.texCoordHandle = GLES20.glGetAttribLocation(this.program, "a_TexCoordinate");
        // glVertexAttribPointer reads from the buffer's current position, so it is rewound first.
        this.textureBuffer.position(0);
        GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.textureBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
        // The flag is cleared first, and the textures are rebuilt from whatever param holds now.
        // After setParam with a new param whose flag is set, this is where the new images are
        // loaded.
        if (this.param.reloadTexture) {
            this.param.reloadTexture = false;
            if (this.textureId != -1) {
                int[] textureDeleteList = new int[]{this.textureId};
                GLES20.glDeleteTextures(1, textureDeleteList, 0);
                this.textureId = loadTexture(this.context, this.param.textureResId);
            }
            // The background is rebuilt only when the current param has one.
            if (this.param.bgTextureResId != 0) {
                int[] bgTextureDeleteList = new int[]{this.bgTextureId};
                GLES20.glDeleteTextures(1, bgTextureDeleteList, 0);
                this.bgTextureId = loadTexture(this.context, this.param.bgTextureResId);
            }
        }
        // The foreground uses texture unit 0 through u_KoiTexture. The background uses unit 1
        // through u_KoiBgTexture and is bound only when present.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        this.textureUniformHandle = GLES20.glGetUniformLocation(this.program, "u_KoiTexture");
        GLES20.glUniform1i(this.textureUniformHandle, 0);
        MyGLRenderer.checkGlError("mTextureUniformHandle");
        if (this.param.bgTextureResId != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.bgTextureId);
            this.bgTextureUniformHandle = GLES20.glGetUniformLocation(this.program, "u_KoiBgTexture");
            GLES20.glUniform1i(this.bgTextureUniformHandle, 1);
            MyGLRenderer.checkGlError("mTextureBgUniformHandle");
        }
        this.colorHandle = GLES20.glGetUniformLocation(this.program, "vColor");
        GLES20.glUniform4fv(this.colorHandle, 1, this.param.color, 0);
        // All six vertices built in the constructor, making two triangles.
        GLES20.glDrawArrays(4, 0, 6);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
    }

    public TextureParam getParam() {
        return this.param;
    }

    /**
     * The image-or-text choice depends on this.param.text, not on resourceId. With text,
     * resourceId is not used.
     */
    public int loadTexture(Context context, int resourceId) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        if (textures[0] != 0) {
            Bitmap bitmap = null;
            if (TextUtils.isEmpty(this.param.text)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inScaled=false keeps the resource's pixel size whatever the screen density.
                options.inScaled = false;
                try {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
                } catch (OutOfMemoryError e) {
                    LogC.e(TAG, "loadTexture, OutOfMemoryError");
                }
            } else {
                Paint textPaint = new TextPaint(1);
                textPaint.setColor(-1);
                textPaint.setTextSize((float) this.param.textSize);
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setAlpha(255);
                // Text beginning with "****" uses the medium face; all other text uses the regular
                // face.
                if (this.param.text.startsWith("****")) {
                    textPaint.setTypeface(Typeface.create("sans-serif-medium", 0));
                } else {
                    textPaint.setTypeface(Typeface.create("sans-serif-regular", 0));
                }
                // 1248/780 = 1.6, the same ratio as HALF_WIDTH/HALF_HEIGHT, so the text is not
                // stretched. textX and textY place the text's left end and baseline in pixels of
                // this bitmap.
                bitmap = Bitmap.createBitmap(1248, 780, Bitmap.Config.ARGB_8888);
                new Canvas(bitmap).drawText(this.param.text, (float) this.param.textX, (float) this.param.textY, textPaint);
            }
            if (bitmap != null) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                // A mipmap minifying filter needs the mipmap levels that glGenerateMipmap creates
                // after the upload. The text bitmap is not a power of two, so it uses plain
                // linear filtering and edge clamping without mipmaps.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, TextUtils.isEmpty(this.param.text) ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                // Uploads level 0 from the bitmap. For an image, the next call derives the smaller
                // mipmap levels from it.
                GLUtils.texImage2D(3553, 0, bitmap, 0);
                if (TextUtils.isEmpty(this.param.text)) {
                    GLES20.glGenerateMipmap(3553);
                } else {
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                }
                // The bitmap is freed once the pixels are uploaded.
                bitmap.recycle();
            } else {
                // A failed decode (null or out of memory) releases the generated name and leaves
                // 0, which leads to the throw below.
                GLES20.glDeleteTextures(1, textures, 0);
                textures[0] = 0;
            }
        }
        // A failed texture name or bitmap leaves 0, and that case throws instead of returning 0.
        if (textures[0] != 0) {
            return textures[0];
        }
        throw new HuaweicardViewException("Error loading texture.");
    }

    /**
     * The values take effect on the next draw().
     */
    public void setAngleXY(float angleX, float angleY) {
        this.angleX = angleX;
        this.angleY = angleY;
    }

    public void setAngles(float angleX, float angleY, float angleZ) {
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
    }

    /**
     * Ignored while inactive. A count from 1 to 199 also sets angleZ to 0.3: 150 gives 0.3, while
     * 250 is stored and leaves angleZ as it was. angleZ stays 0.3 until setActive(false).
     */
    public void setCount(int count) {
        if (this.active) {
            this.count = count;
            if (this.count > 0 && this.count < 200) {
                this.angleZ = 0.3f;
            }
        }
    }

    /**
     * Replaces param without reloading. Textures change only if the new param has reloadTexture
     * set at the next draw(). Depth and vertices keep the values from the constructor.
     */
    public void setParam(TextureParam param) {
        this.param = param;
    }

    public void setActive(boolean active) {
        // Turning inactive resets count to -1 and angleZ to 0.13. Turning active keeps both until
        // setCount changes them.
        this.active = active;
        if (!this.active) {
            this.count = -1;
            this.angleZ = 0.13f;
        }
    }

    // Names the renderer uses for the setters above; a flat card is the active one.
    public void setAngle(float angleX, float angleY) {
        setAngleXY(angleX, angleY);
    }

    public void setAngle(float angleX, float angleY, float angleZ) {
        setAngles(angleX, angleY, angleZ);
    }

    public void setCreditCardValue(int value) {
        // The value follows setCount's rules, so it is dropped unless the card is flat.
        setCount(value);
    }

    public void setFlat(boolean flat) {
        setActive(flat);
    }
}
