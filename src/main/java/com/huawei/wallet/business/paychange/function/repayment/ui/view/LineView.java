/*
 * Draws one dashed line across the view: horizontal through the vertical middle when the view is
 * wider than tall, and vertical through the horizontal middle otherwise. All constructors chain to
 * the three-argument one, which stores the context and builds the paint, path and default dash
 * effect. The setLineAttribute overloads swap the dash effect, stroke width and colour, then
 * request a redraw. onSizeChanged stores the size that onDraw reads, so before the first layout
 * both are 0 and the line has zero length.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class LineView extends View {

    /**
     * Opaque red in ARGB. Any setter that gets colour 0 uses it instead.
     */
    public int defaultColor = 0xFFFF0000;
    public Path path;
    public Paint paint;
    public PathEffect pathEffect;
    public Context context;
    /**
     * On/off dash lengths in pixels. The one-argument setter uses them, and so does the full
     * setter when it is given null.
     */
    public float[] dashIntervals = new float[]{4.0f,2.0f};
    /**
     * Written only by onSizeChanged, and read by onDraw together with height.
     */
    public int width ;
    public int height;

    public LineView(Context context) {
        this( context,null );
    }

    public LineView(Context context,  @Nullable AttributeSet attrs) {
        this( context, attrs ,-1);
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr);
        this.context=context;
        initPaint();
    }

    /**
     * A colour of 0 and a width of 0 both mean "use the default", so fully transparent black
     * cannot be chosen here. dashWidth is in dp and is turned into pixels. The new effect only
     * takes hold in onDraw, which invalidate schedules.
     */
    public void setLineAttribute(int color,float dashWidth,float[] dashIntervals){
        if(color==0){
            color=defaultColor;
        }
        if(dashWidth==0){
            dashWidth=1.0f;
        }
        if(dashIntervals==null){
            dashIntervals=this.dashIntervals;
        }
        pathEffect=new DashPathEffect( dashIntervals, 0 );
        paint.setStrokeWidth( dpToPx(context,dashWidth ));
        paint.setColor( color );
        invalidate();
    }

    public void setLineAttribute(int color){
        if(color==0){
            color=defaultColor;
        }
        pathEffect=new DashPathEffect( dashIntervals, 0 );
        paint.setStrokeWidth( dpToPx(context,1.0f ));
        paint.setColor( color );
        invalidate();
    }


    /**
     * Rounds to the nearest pixel. For example, 1dp at density 2.625 gives 2.625 + 0.5 = 3.125,
     * which becomes 3px. c must not be null.
     */
    public static int dpToPx(Context c, float dp){

        float scale = c.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Runs from the constructor after context is stored, because dpToPx reads the display density
     * through it.
     */
    public final void initPaint(){

        paint= new Paint( Paint.ANTI_ALIAS_FLAG );
        paint.setStyle( Paint.Style.STROKE );
        paint.setColor( defaultColor );
        paint.setStrokeWidth( dpToPx(context,1.0f ));
        path=new Path();
        // Uses its own array with the same values as dashIntervals.
        pathEffect=new DashPathEffect( new float[]{4.0f,2.0f}, 0 );

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw( canvas );
        // wider than tall: horizontal line through the middle, otherwise vertical
        path.reset();
        // A square view falls into the vertical branch.
        if(width>height){
            // 1.f forces float division, so a height of 5 puts the line at 2.5 instead of 2.
            path.moveTo( 0,height*1.f/2 );
            path.lineTo( width,height*1.f/2 );
        }else{
            path.moveTo( width*1.f/2,0 );
            path.lineTo( width*1.f/2,height );
        }
        // The effect is attached at draw time, so the setters only have to replace pathEffect.
        paint.setPathEffect( pathEffect );
        canvas.drawPath( path,paint );
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged( w, h, oldw, oldh );
        width=w;
        height=h;
    }
}
