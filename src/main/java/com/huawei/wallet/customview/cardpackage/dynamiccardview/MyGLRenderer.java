/*
 * Draws the dynamic card as a stack of up to six textured layers: background, depth, lower, top
 * logo, name text and number text. onSurfaceCreated copies the name, product id, card number and
 * bank logo from the CardSettings into fields, and initSquares builds the layers from them.
 * onSurfaceChanged sets the frustum, and each onDrawFrame combines it with a fixed camera, the
 * translateZ value and the two rotate values before drawing the layers back to front.
 * setCardSettings recolours layers that already exist and sets texturesDirty, so the next frame
 * rebuilds the text layers. The angle, flat and value setters pass their input to every layer that
 * is not null.
 */
package com.huawei.wallet.customview.cardpackage.dynamiccardview;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 类<code>MyGLRenderer</code>提供OpenGL绘制动作的所有实现<br>
 * 它是扩展的<code>GLTextureView.Renderer</code>的一个程序接口<br>
 * 
 */
public class MyGLRenderer implements GLTextureView.Renderer
{
    public static final String TAG = "MyGLRenderer";

    public static final String HUAWEI_CARD_01 = "HuaweiCard_01";

    /**
     * A product id that starts with this prefix selects the gold colour arrays and the gold
     * drawables in initSquares, setCardSettings and onDrawFrame. Any other id, including an empty
     * one, gets the grey values.
     */
    public static final String HUAWEI_CARD_02 = "HuaweiCard_02";

    /** 画背景显示的正方形 **/
    public TextureSquare bgSquare = null;

    /** 画纵深效果的正方形 **/
    public TextureSquare midSquare = null;

    /** 画下层字体显示的正方体效果 **/
    public TextureSquare lowerSquare = null;

    /** 画上层字体显示的正方体效果 **/
    public TextureSquare topSquare = null;

    /** 画上凸字名字显示的正方形 **/
    public TextureSquare nameSquare = null;

    /** 画上凸字的卡号显示的正方形 **/
    public TextureSquare numberSquare = null;

    /** 卡片配置信息 **/
    public CardSettings cardSettings;

    // mvpMatrix is an abbreviation for "Model View Projection Matrix"
    public final float[] mvpMatrix = new float[16];

    /**
     * Filled by onSurfaceChanged and multiplied with viewMatrix into mvpMatrix on every frame, so
     * it must be set before the first useful draw.
     */
    public final float[] projectionMatrix = new float[16];

    public final float[] viewMatrix = new float[16];

    /**
     * In the non-flat view, each unit turns the card 1.5 degrees about the Y axis. rotateY in turn
     * rotates about the X axis.
     */
    public float rotateX;

    public float rotateY;

    /**
     * Written directly by setTranslateZ or derived by setCreditCardValue. It moves the card along
     * Z by 1.2 times its value and, in the non-flat view, also scales X and Y by 1 + 0.35 times
     * its value.
     */
    public float translateZ;

    public String cardName;

    public int bankLogoRes;

    /**
     * Starts empty rather than null, so the prefix checks fall into the grey branch until settings
     * arrive.
     */
    public String productId = "";

    public String cardNumber;

    public boolean flat;

    /**
     * Set by setCardSettings and cleared by the next onDrawFrame, which then rebuilds the name and
     * number layers.
     */
    public boolean texturesDirty;

    /**
     * When false, initSquares creates no top layer and updateTopSquare leaves the top layer as it
     * is.
     */
    public boolean showUnionPayIcon = true;

    public Context context;

    /**
     * The context is kept only so that new TextureSquare layers can load their resources.
     */
    public MyGLRenderer(Context context)
    {
        super();
        this.context = context;
    }

    /**
     * Reads the GL error flag after an operation. It logs and throws on the first error it finds,
     * so the loop body runs at most once per call.
     */
    public static void checkGlError(String op)
    {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR)
        {
            Log.e(TAG, op + ": glError " + error);
            throw new HuaweicardViewException(op + ": glError " + error);
        }
    }

    /**
     * Returns the shader handle, or 0 when compilation fails. On failure the info log is written
     * and the shader is deleted first, so callers must treat 0 as "no shader".
     */
    public static int loadShader(int type, String shaderCode)
    {
        
        // create a vertex shader type (GLES20.GL_VERTEX_SHADER)
        // or a fragment shader type (GLES20.GL_FRAGMENT_SHADER)
        int shader = GLES20.glCreateShader(type);
        
        // add the source code to the shader and compile it
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0)
        {
            Log.e(TAG, "Could not compile shader " + type + ":");
            Log.e(TAG, GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * The view is ready only once card settings have been supplied. Clearing them with null makes
     * it not ready again.
     */
    @Override
    public boolean isReady() {
        if (cardSettings == null) {
            return false;
        }
        return true;
    }

    /**
     * Draws with the current mvpMatrix in a fixed order from back to front, because with blending
     * each layer mixes over the ones drawn before it. The four picture layers appear only when the
     * settings carry no card URL. The name and number layers are drawn whenever they exist.
     */
    public final void applyMatrixToSquares() {
        if (cardSettings != null && TextUtils.isEmpty(cardSettings.getCardUrl())) {
            if (null != bgSquare) {
                bgSquare.draw(mvpMatrix);
            }
            if (null != midSquare) {
                midSquare.draw(mvpMatrix);
            }
            if (null != lowerSquare) {
                lowerSquare.draw(mvpMatrix);
            }
            if (null != topSquare) {
                topSquare.draw(mvpMatrix);
            }
        }
        if (null != nameSquare) {
            nameSquare.draw(mvpMatrix);
        }
        if (null != numberSquare) {
            numberSquare.draw(mvpMatrix);
        }
    }
    /**
     * 设置各图层的角度<br>
     * 
     * @param roll 翻滚角度
     * @param pitch 俯仰角度
     */
    public void setAngle(float roll, float pitch)
    {
        if (null != bgSquare) {
            bgSquare.setAngle(roll, pitch);
        }
        if (null != midSquare) {
            midSquare.setAngle(roll, pitch);
        }
        if (null != lowerSquare) {
            lowerSquare.setAngle(roll, pitch);
        }
        if (null != topSquare) {
            topSquare.setAngle(roll, pitch);
        }
        if (null != nameSquare) {
            nameSquare.setAngle(roll, pitch);
        }
        if (null != numberSquare) {
            numberSquare.setAngle(roll, pitch);
        }
    }

    /**
     * 设置各图层的角度，除背景层外其余图层只使用pitch<br>
     * 
     * @param yaw
     * @param roll 翻滚角度
     * @param pitch 俯仰角度
     */
    public void setAngle(float yaw, float roll, float pitch)
    {
        if (null != bgSquare) {
            bgSquare.setAngle(yaw, roll, pitch);
        }
        // Apart from the background, each layer gets yaw 0 and roll fixed at 1, so only pitch
        // follows the caller.
        if (null != midSquare) {
            midSquare.setAngle(0f, 1f, pitch);
        }
        if (null != lowerSquare) {
            lowerSquare.setAngle(0f, 1f, pitch);
        }
        if (null != topSquare) {
            topSquare.setAngle(0f, 1f, pitch);
        }
        if (null != nameSquare) {
            nameSquare.setAngle(0f, 1f, pitch);
        }
        if (null != numberSquare) {
            numberSquare.setAngle(0f, 1f, pitch);
        }
    }

    /**
     * The value takes effect only when initSquares or updateTopSquare next builds the top layer.
     * setCardSettings and onSurfaceCreated overwrite it with the value from the settings.
     */
    public void setBankLogoRes(int bankLogoRes) {
        this.bankLogoRes = bankLogoRes;
    }

    /**
     * 设置证卡配置信息 <br>
     * 
     * @param cardSettings
     */
    public void setCardSettings(CardSettings cardSettings)
    {
        this.cardSettings = cardSettings;
        // A null argument clears cardSettings but keeps the earlier name, id, number and logo
        // fields. It also leaves texturesDirty untouched.
        if (cardSettings != null) {
            cardName = cardSettings.getName();
            productId = cardSettings.getProductId();
            cardNumber = cardSettings.getCardNum();
            bankLogoRes = cardSettings.getBankLogoRes();
            texturesDirty = true;
        }

        // Before onSurfaceCreated the layers do not exist yet, so the copied fields are only
        // stored and initSquares uses them later.
        if (bgSquare == null || midSquare == null || lowerSquare == null) {
            LogC.info(TAG, "setCardSettings  Square  null ");
            return;
        }
        if (cardSettings != null) {
            productId = cardSettings.getProductId();
        }
        // Each layer's parameter object is read, changed and set back. Only the depth and lower
        // layers get new texture ids and reloadTexture, while the background changes colour only.
        TextureSquare.TextureParam bgTextureParam = bgSquare.getParam();
        TextureSquare.TextureParam midTextureParam = midSquare.getParam();
        TextureSquare.TextureParam lowerTextureParam = lowerSquare.getParam();
        if (!TextUtils.isEmpty(productId) && productId.startsWith(HUAWEI_CARD_02)) {
            bgTextureParam.color = new float[]{
                    6.64f,
                    5.64f,
                    1.5f,
                    1f};
            bgSquare.setParam(bgTextureParam);

            midTextureParam.color = new float[]{
                    20f,
                    14f,
                    4f,
                    1f};
            midTextureParam.bgTextureResId = R.drawable.huaweicard_gold_hua;
            midTextureParam.reloadTexture = true;
            midSquare.setParam(midTextureParam);

            lowerTextureParam.color = new float[]{
                    15f,
                    10.5f,
                    3f,
                    1f};
            lowerTextureParam.textureResId = R.drawable.huaweicard_gold2;
            lowerTextureParam.reloadTexture = true;
            lowerSquare.setParam(lowerTextureParam);
        } else {
            bgTextureParam.color = new float[]{
                    5f,
                    5f,
                    5f,
                    1f};
            bgSquare.setParam(bgTextureParam);
            midTextureParam.color = new float[]{
                    10f,
                    10f,
                    10f,
                    1f};
            midTextureParam.bgTextureResId = R.drawable.huaweicard_platinum_hua;
            midTextureParam.reloadTexture = true;
            midSquare.setParam(midTextureParam);
            lowerTextureParam.color = new float[]{
                    10f,
                    10f,
                    10f,
                    1f};
            lowerTextureParam.textureResId = R.drawable.huaweicard_gold3;
            lowerTextureParam.reloadTexture = true;
            lowerSquare.setParam(lowerTextureParam);
        }
        // The top layer depends on the productId and bankLogoRes just copied, so it is rebuilt
        // after the other layers.
        updateTopSquare();

    }

    /**
     * Reselects the top layer's logo, shader and colour for the current productId. This does
     * nothing if the layer was never created or the icon is hidden.
     */
    public final void updateTopSquare() {
        if (topSquare == null) {
            LogC.info(TAG, "mTopSquare3  is  null ");
            return;
        }
        TextureSquare.TextureParam param = topSquare.getParam();
        if (showUnionPayIcon) {
            int cardLogoResId = CardGlUtil.getCardLogoResId(productId);
            // The bank logo replaces the product logo only when it is positive and the product id
            // is empty or lacks "HuaweiCard". For example, id "X1" with bankLogoRes 7 uses 7,
            // while "HuaweiCard_02A" keeps the product logo.
            if (bankLogoRes > 0
                    && (TextUtils.isEmpty(productId) || (!TextUtils.isEmpty(productId) && !productId
                            .contains("HuaweiCard")))) {
                cardLogoResId = bankLogoRes;
            }

            // Gold products also take the product logo as the background texture and use the top
            // shader. Other products keep their earlier background id and use the second top
            // shader.
            if (CardGlUtil.isGoldProductId(productId)) {
                param.amber = 0.2f;
                param.depth = 0.000001f;
                param.bgTextureResId = CardGlUtil.getCardLogoResId(productId);
                param.fragmentShaderResId = R.raw.topfragmentshader;
                param.color = new float[]{
                        20f,
                        14f,
                        1f,
                        1f};
                param.textureResId = cardLogoResId;
            } else {
                param.amber = 0.5f;
                param.depth = 0.000003f;
                param.textureResId = cardLogoResId;
                param.fragmentShaderResId = R.raw.top2fragmentshader;
                param.color = new float[]{
                        5f,
                        5f,
                        5f,
                        1f};
            }
            // Setting reloadTexture asks the layer to pick up the changed resource ids when the
            // parameters are applied.
            param.reloadTexture = true;
            topSquare.setParam(param);
        }
    }
    /**
     * 设置卡片的变换的高度<br>
     * 
     * @param value 变换高度
     */
    public void setCreditCardValue(int value)
    {
        // Only the flat view maps the value to a Z offset. The non-flat view always resets
        // translateZ to 0 and does not pass the value on to the layers.
        if (flat) {
            // Values from 1 to 199 rise linearly, for example 100 / 400 gives 0.25. Values from
            // 200 to 999 hold at 0.5.
            if (value > 0 && value < 200) {
                translateZ = (value / 400f);
            } else if (value >= 200 && value < 1000) {
                translateZ = 0.5f;
            } else if (value >= 1000 && value < 1200) {
                // Values from 1000 to 1199 fall back, for example 1100 gives 0.5 - 100 / 400 =
                // 0.25. They also pin every layer except the background to pitch 0.13.
                translateZ = 0.5f - ((value - 1000) / 400f);
                if (null != midSquare) {
                    midSquare.setAngle(0f, 1f, 0.13f);
                }
                if (null != lowerSquare) {
                    lowerSquare.setAngle(0f, 1f, 0.13f);
                }
                if (null != topSquare) {
                    topSquare.setAngle(0f, 1f, 0.13f);
                }
                if (null != nameSquare) {
                    nameSquare.setAngle(0f, 1f, 0.13f);
                }
                if (null != numberSquare) {
                    numberSquare.setAngle(0f, 1f, 0.13f);
                }
            } else {
                // Zero, negative values and values of 1200 or more leave the card with no Z
                // offset.
                translateZ = 0f;
            }
            setSquaresValue(value);
        } else {
            translateZ = 0f;
        }
    }

    /**
     * Replaces the background, depth and lower layers on each call. The top layer is replaced only
     * when the icon is shown, and the text layers follow at the end. The HUAWEI_CARD_02 prefix
     * picks the colours, while CardGlUtil.isGoldProductId separately decides the top layer's
     * style, so the two tests can disagree.
     */
    public final void initSquares() {
        LogC.info(TAG, "1onSurfaceCreated mProductId: " + TextUtils.isEmpty(productId));

        float[] bigArc = null;
        float[] midArc = null;
        float[] lowerArc = null;
        float[] topArc = null;
        int lowerTextureRes = 0;
        int midTextureRes = 0;

        if (!TextUtils.isEmpty(productId) && productId.startsWith(HUAWEI_CARD_02)) {
            bigArc = new float[]{
                    5f,
                    3.5f,
                    1f,
                    1f};
            midArc = new float[]{
                    20f,
                    14f,
                    4f,
                    1f};
            lowerArc = new float[]{
                    15f,
                    10.5f,
                    3f,
                    1f};
            topArc = new float[]{
                    20f,
                    14f,
                    1f,
                    1f};
            lowerTextureRes = R.drawable.huaweicard_gold2;
            midTextureRes = R.drawable.huaweicard_gold_hua;
        } else {
            bigArc = new float[]{
                    5f,
                    5f,
                    5f,
                    1f};
            midArc = new float[]{
                    10f,
                    10f,
                    10f,
                    1f};
            lowerArc = new float[]{
                    10f,
                    10f,
                    10f,
                    1f};
            topArc = new float[]{
                    5f,
                    5f,
                    5f,
                    1f};
            lowerTextureRes = R.drawable.huaweicard_gold3;
            midTextureRes = R.drawable.huaweicard_platinum_hua;
        }

        // The depth layer draws the text drawable with the top shader over the chosen depth
        // texture, and the background layer uses fixed drawables whatever the product.
        int topTextureRes = R.drawable.huaweicard_text2;
        int topFragmentShaderRes = R.raw.topfragmentshader;
        int topBgRes = midTextureRes;

        int lowerTextureResId = R.drawable.huaweicard_koi2;
        int lowerFragmentShaderResId = R.raw.fragmentshader;
        int lowerBgResId = R.drawable.huaweicard_bg;

        // The depth values grow from the back layer to the front: 0 for the background, 0.000001
        // for the depth layer and 0.000002 for the lower layer. The top layer uses 0.000001 or
        // 0.000003, and the text layers use 0.000004.
        TextureSquare.TextureParam bgTextureParam = new TextureSquare.TextureParam(
                0.2f,
                0.00000f,
                lowerTextureResId,
                lowerFragmentShaderResId,
                lowerBgResId,
                bigArc,
                null,
                0,
                0,
                0);
        bgSquare = new TextureSquare(context, bgTextureParam);

        TextureSquare.TextureParam midTextureParam = new TextureSquare.TextureParam(
                0.2f,
                0.000001f,
                topTextureRes,
                topFragmentShaderRes,
                topBgRes,
                midArc,
                null,
                0,
                0,
                0);
        midSquare = new TextureSquare(context, midTextureParam);

        TextureSquare.TextureParam textureParam = new TextureSquare.TextureParam(
                0.2f,
                0.000002f,
                lowerTextureRes,
                R.raw.top2fragmentshader,
                0,
                lowerArc,
                null,
                0,
                0,
                0);
        lowerSquare = new TextureSquare(context, textureParam);

        if (showUnionPayIcon) {
            int cardLogoResId = CardGlUtil.getCardLogoResId(productId);
            // This applies the same bank-logo rule as updateTopSquare.
            if (bankLogoRes > 0 && (TextUtils.isEmpty(productId) || !productId.contains("HuaweiCard"))) {
                cardLogoResId = bankLogoRes;
            }
            TextureSquare.TextureParam topTextureParam = null;
            if (CardGlUtil.isGoldProductId(productId)) {
                int cardBgLogoResId = CardGlUtil.getCardLogoResId(productId);
                topTextureParam = new TextureSquare.TextureParam(
                        0.2f,
                        0.000001f,
                        cardLogoResId,
                        topFragmentShaderRes,
                        cardBgLogoResId,
                        topArc,
                        null,
                        0,
                        0,
                        0);
            } else {
                // Non-gold top layers always use the grey colour, even when the prefix chose gold
                // arrays for the other layers.
                float[] topColor = new float[]{
                        5f,
                        5f,
                        5f,
                        1f};
                topTextureParam = new TextureSquare.TextureParam(
                        0.5f,
                        0.000003f,
                        cardLogoResId,
                        R.raw.top2fragmentshader,
                        0,
                        topColor,
                        null,
                        0,
                        0,
                        0);
            }
            topSquare = new TextureSquare(context, topTextureParam);
        }
        // The text layers share the top colour array chosen by the prefix test.
        createTextSquares(topArc);
    }

    /**
     * Empty text removes any earlier name or number layer.
     */
    public final void createTextSquares(float[] topArc) {
        if (!TextUtils.isEmpty(cardName)) {
            TextureSquare.TextureParam textureParam3 = new TextureSquare.TextureParam(
                    0.5f,
                    0.000004f,
                    0,
                    R.raw.top2fragmentshader,
                    0,
                    topArc,
                    cardName,
                    74,
                    690,
                    59);
            nameSquare = new TextureSquare(context, textureParam3);
        } else {
            nameSquare = null;
        }

        // The number is shown masked with a prefix, so "1234" is drawn as "**** 1234".
        if (!TextUtils.isEmpty(cardNumber)) {
            TextureSquare.TextureParam textureParam4 = new TextureSquare.TextureParam(
                    0.5f,
                    0.000004f,
                    0,
                    R.raw.top2fragmentshader,
                    0,
                    topArc,
                    "**** " + cardNumber,
                    74,
                    610,
                    78);
            numberSquare = new TextureSquare(context, textureParam4);
        } else {
            numberSquare = null;
        }
    }

    public void setRotateX(float rotateX) {
        this.rotateX = rotateX;
    }

    public void setRotateY(float rotateY) {
        this.rotateY = rotateY;
    }

    public void setShowUnionPayIcon(boolean showUnionPayIcon) {
        this.showUnionPayIcon = showUnionPayIcon;
    }

    @Override
    public boolean onDrawFrame(GL10 gl)
    {

        // A null GL object is the only case that returns false. Every other path reports the frame
        // as handled.
        if (gl == null) {
            LogC.error(TAG, "onDrawFrame.GL is null");
            return false;
        }
        // Rebuild the text layers after new card settings
        if (texturesDirty) {
            // The flag is cleared before the rebuild, so settings that arrive during it mark
            // another rebuild for the next frame. The colour choice repeats the prefix test in
            // initSquares.
            texturesDirty = false;
            float[] topArc = null;
            if (!TextUtils.isEmpty(productId) && productId.startsWith(HUAWEI_CARD_02)) {
                topArc = new float[]{20f, 14f, 1f, 1f};
            } else {
                topArc = new float[]{5f, 5f, 5f, 1f};
            }
            createTextSquares(topArc);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // The transparent clear colour is set after the clears, so it applies from the next
        // frame's clear on.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        // Set the camera position (View matrix)
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, -3, 0f, 0f, 0f, 0f, 1f, 0f);

        // Calculate the projection and view transformation
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        // Both views shift along Z by 1.2 × translateZ. Only the non-flat view rotates and scales;
        // for example, translateZ 0.5 gives a shift of 0.6 and a scale of 1.175.
        if (flat) {
            Matrix.translateM(mvpMatrix, 0, 0, 0, translateZ * 1.2f);
        } else {
            Matrix.translateM(mvpMatrix, 0, 0, 0, translateZ * 1.2f);
            Matrix.rotateM(mvpMatrix, 0, rotateX * 1.5f, 0, 1, 0);
            Matrix.rotateM(mvpMatrix, 0, rotateY * 1.5f, 1, 0, 0);
            Matrix.scaleM(mvpMatrix, 0, 1.0f + translateZ * 0.35f, 1.0f + translateZ * 0.35f, 1.0f);
        }

        // Without settings, or when both the card URL and the depth background are set, the frame
        // is cleared but no layer is drawn.
        if (cardSettings == null) {
            return true;
        }
        if (!TextUtils.isEmpty(cardSettings.getCardUrl()) && !TextUtils.isEmpty(cardSettings.getDepthBg())) {
            return true;
        }
        // If a layer throws HuaweicardViewException, as checkGlError does, the rest of this
        // frame's layers are skipped and the callback still returns true.
        try {
            applyMatrixToSquares();
        } catch (HuaweicardViewException ex) {
            // ignore
        }
        return true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        // Redo the viewport
        GLES20.glViewport(0, 0, width, height);
        // For example, a 624 by 390 view gives a ratio of 1.6, so X spans -1.6 to 1.6. With the
        // near plane at 3, the far plane at 7 and the camera at z = -3 looking at the origin,
        // visible depth runs from z = 0 to z = 4.
        float ratio = (float) width / height;
        // this projection matrix is applied to object coordinates
        // in the onDrawFrame() method
        Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, 3, 7);
    }

    @Override
    public void onSurfaceDestroyed() {

    }

    /**
     * Layers first exist here, and a new surface rebuilds them from the current settings. Settings
     * given earlier are only stored in fields until this point.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // Set screen background to transparent
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        if (cardSettings != null) {
            cardName = cardSettings.getName();
            productId = cardSettings.getProductId();
            cardNumber = cardSettings.getCardNum();
            bankLogoRes = cardSettings.getBankLogoRes();
        }
        initSquares();
    }

    public void setTranslateZ(float translateZ) {
        this.translateZ = translateZ;
    }

    /**
     * Called only from setCreditCardValue in the flat view, with the raw value rather than the
     * derived translateZ.
     */
    public final void setSquaresValue(int value) {
        if (bgSquare != null) {
            bgSquare.setCreditCardValue(value);
        }
        if (midSquare != null) {
            midSquare.setCreditCardValue(value);
        }
        if (lowerSquare != null) {
            lowerSquare.setCreditCardValue(value);
        }
        if (topSquare != null) {
            topSquare.setCreditCardValue(value);
        }
        if (nameSquare != null) {
            nameSquare.setCreditCardValue(value);
        }
        if (numberSquare != null) {
            numberSquare.setCreditCardValue(value);
        }
    }

    /**
     * Only the layers that exist now get the flag. Layers built later by initSquares or
     * createTextSquares are not given it by this method.
     */
    public void setFlat(boolean flat) {
        this.flat = flat;
        if (bgSquare != null) {
            bgSquare.setFlat(flat);
        }
        if (midSquare != null) {
            midSquare.setFlat(flat);
        }
        if (lowerSquare != null) {
            lowerSquare.setFlat(flat);
        }
        if (topSquare != null) {
            topSquare.setFlat(flat);
        }
        if (nameSquare != null) {
            nameSquare.setFlat(flat);
        }
        if (numberSquare != null) {
            numberSquare.setFlat(flat);
        }
    }
}
