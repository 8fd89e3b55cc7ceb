/*
 * Holds torch icon bitmaps and draws them at a fixed width and height. The constructor takes the
 * bitmaps from IDCardManager when its back image is loaded, and otherwise decodes two drawables.
 * draw picks one by ViewfinderView.isBackSide and scales it into a box centred on the current
 * canvas origin.
 */
package dalravex.idcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

class Torch  {
	 public static final float PADDING = 5.0f;
	 public static final String TAG = "Torch";
	 public float width;
	 public float height;
	 
	 public static final int SIZE_DP = 96;
	 public Bitmap flashOnBitmap = null;
	 public Bitmap flashOffBitmap = null;

	/**
	* Loads the torch bitmaps, either from the IDCardManager or from the drawable resources.
	*/
	public Torch(float width,float height,Context mycontext){

		this.width = width;
		this.height = height;
		
		// In this branch only one field is filled, depending on isBackSide at construction time,
		// and the other stays null.
		if(IDCardManager.getInstance().isBackImageLoaded()){
			if(ViewfinderView.isBackSide){
				flashOnBitmap = IDCardManager.getInstance().getBackMask();
			}else{
				flashOffBitmap = IDCardManager.getInstance().getBackImage();
			}
		}else{
			
			flashOnBitmap = BitmapFactory.decodeResource(mycontext.getResources(),ViewUtil.getResourceId("drawable","dalravex_view_flashon")); 
			flashOffBitmap = BitmapFactory.decodeResource(mycontext.getResources(),ViewUtil.getResourceId("drawable","dalravex_view_flash")); 
		}
		
	}
	
	/**
	* Draws the torch bitmap centred on the canvas origin.
	*/
	public void draw(Canvas canvas){
		canvas.save();
		// Shifting by half the size puts the box's centre on the origin the caller set. The save
		// and restore calls keep this shift from affecting later drawing.
		canvas.translate(-this.width / 2, -this.height / 2);
		if(ViewfinderView.isBackSide)
		   this.drawBitmap(canvas, flashOnBitmap, 0, 0, (int)width, (int)height, 0, 0);
		else
		   this.drawBitmap(canvas, flashOffBitmap, 0, 0, (int)width, (int)height, 0, 0);

		canvas.restore();	
	}
	
	
	/**
	 * Draws the whole bitmap scaled into a width-by-height box whose top-left corner is at (posx,
	 * posy).
	 */
	public void drawBitmap(Canvas canvas,Bitmap bitmap,int posx,int posy,int width,int height,int clipX,int clipY){
		Rect src = new Rect();
		Rect dst = new Rect();
		
		src.left = clipX;
		src.top = clipY;
		src.right = src.left + width;
		src.bottom = src.top + height;
		
		dst.left = posx;
		dst.top = posy;
		dst.right = dst.left + width;
		dst.bottom = dst.top + height;
		
		canvas.drawBitmap(bitmap, null, dst, null);
	}
	

}
