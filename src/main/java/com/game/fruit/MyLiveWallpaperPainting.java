/*
 * Runs a drawing thread that locks the SurfaceHolder's canvas, calls an empty physics step, draws
 * a resource bitmap centred on a black background and posts the canvas, then waits on its own
 * monitor while the wait flag is set. The pause, resume, stop, touch and resize methods flip flags
 * and call notify on that same monitor, so each wake-up lets the loop draw at least one more
 * frame. The bitmap is decoded in two passes: a bounds-only pass feeds computeSampleSize, whose
 * result becomes inSampleSize for the real decode.
 */
package com.game.fruit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.syrador.game.fruitgather.R;

public class MyLiveWallpaperPainting extends Thread {
	private boolean run;  //是否运行
	private SurfaceHolder surfaceHolder;  //SurfaceHolder 持有者
	private Context context;   //上下文
	private boolean wait;  
	private int width;   //视图大小
	private int height;

	float mCenterX;
	float mCenterY;

	private int UNBOUND = -1;
	private long previousTime; // 上次刷新时间
	private long currentTime; // 此次刷新时间
	
	private Matrix m_matrix = new Matrix();//bitmap matrix
	
	public MyLiveWallpaperPainting(SurfaceHolder surfaceHolder, Context context) {
		this.surfaceHolder = surfaceHolder;
		this.context = context;
		// The thread starts paused, so it draws one frame and then blocks until resumePainting or
		// doTouchEvent clears the flag.
		this.wait = true;
	}

	/**
	 * The loop checks the flag only after finishing a frame, so the frame in progress still
	 * completes.
	 */
	public void pausePainting() {   
		this.wait = true;
		synchronized (this) {   
			this.notify();     
		}
	}
 
	public void resumePainting() {
		this.wait = false;
		synchronized (this) {
			this.notify();    
		}
	}

	/**
	 * Notifying wakes a waiting loop so the while condition is re-read and the thread exits.
	 */
	public void stopPainting() {   
		this.run = false;    
		synchronized (this) {
			this.notify();    
		}
	}  

	@Override
	public void run() {
		this.run = true;   
		Canvas c = null;
		while (run) {
			try {
				// lockCanvas can return null while the surface is not ready, so drawing and
				// unlocking are both guarded by null checks.
				c = this.surfaceHolder.lockCanvas(null);
				synchronized (this.surfaceHolder) {

					// 记录此次刷新的实际
					currentTime = System.currentTimeMillis();
					// 进行物理引擎刷新
					updatePhysics();
					
					if(c!=null)
					doDraw(c); // 调用绘制方法
					// 记录此次刷新的时间
					previousTime = currentTime;
				}
			} finally {
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
               //同步
			synchronized (this) {
				// Each notify while paused lets one more frame be drawn before the thread waits
				// again, which is how setSurfaceSize gets a redraw at the new size.
				if (this.wait) {
					try {
						this.wait();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public void setSurfaceSize(int width, int height) {
		this.width = width;
		this.height = height;
		// doDraw translates the canvas to this point, so the image is only centred once this has
		// been called.
		mCenterX = width / 2.0f;
		mCenterY = height / 2.0f;

		synchronized (this) {
			this.notify();
		}
	}
	
	/**
	 * Rounds the estimate up to a power of two when it is 8 or less, otherwise up to a multiple of
	 * 8: an estimate of 3 becomes 4, and 10 becomes 16.
	 */
	public int computeSampleSize(BitmapFactory.Options options,  
	        int minSideLength, int maxNumOfPixels) {  
	    int initialSize = computeInitialSampleSize(options, minSideLength,  
	            maxNumOfPixels);  
	  
	    int roundedSize;  
	    if (initialSize <= 8) {  
	        roundedSize = 1;  
	        while (roundedSize < initialSize) {  
	            roundedSize <<= 1;  
	        }  
	    } else {  
	        roundedSize = (initialSize + 7) / 8 * 8;  
	    }  
	  
	    return roundedSize;  
	}
	
	
	private int computeInitialSampleSize(BitmapFactory.Options options,  
	        int minSideLength, int maxNumOfPixels) {  
	    double w = options.outWidth;  
	    double h = options.outHeight;  
	  
	    // Example with a 1600x960 image, max pixels 384000 and min side 800: lowerBound is
	    // ceil(sqrt(1536000/384000)) = 2, upperBound is min(2, 1) = 1, so lowerBound 2 is
	    // returned.
	    int lowerBound = (maxNumOfPixels == UNBOUND) ? 1 : (int) Math  
	            .ceil(Math.sqrt(w * h / maxNumOfPixels));  
	    int upperBound = (minSideLength == UNBOUND) ? 128 : (int) Math  
	            .min(Math.floor(w / minSideLength),  
	                    Math.floor(h / minSideLength));  
	  
	    if (upperBound < lowerBound) {  
	        // return the larger one when there is no overlapping zone.  
	        return lowerBound;  
	    }  
	  
	    if ((maxNumOfPixels == UNBOUND) && (minSideLength == UNBOUND)) {  
	        return 1;  
	    } else if (minSideLength == UNBOUND) {  
	        return lowerBound;  
	    } else {  
	        return upperBound;  
	    }  
	}
	
	private Rect getScreenRegion(int w, int h) {  
		Rect mRect = new Rect();//屏幕矩形  
		mRect.left   = 0;
		mRect.top    = 0;  
		mRect.right  = w; //R  
		mRect.bottom = h;  
		return mRect;  
}  
	

public Bitmap loadPhotoFromRes(Context ctx,int resID,int c_v_width,int c_v_height) {  
    BitmapFactory.Options c_opts = new BitmapFactory.Options();  
    // This first decode only fills outWidth and outHeight, which computeInitialSampleSize reads;
    // no pixels are loaded.
    c_opts.inJustDecodeBounds = true;  
    BitmapFactory.decodeResource(ctx.getResources(), resID, c_opts);  
  
    // The attributes of the option is modified when you called   
    //decodeResource으로 ResID와 상응한 그림 정보를 읽었을 때 option 속성이 변했다. 즉 실제로 data는 안읽었다.  
    c_opts.inJustDecodeBounds = false;  
  
	//屏幕矩形  
	if(null != c_opts) {        
		
		Rect mRect = getScreenRegion(800, 480);//屏幕矩形  
		
		int mWidth = mRect.width();//矩形宽度；  
		int mHeight = mRect.height();//高度  
        // Uses a fixed 800x480 region, giving minSideLength 800 and maxNumOfPixels 384000.
        c_opts.inSampleSize = computeSampleSize(c_opts, mWidth > mHeight ? mWidth : mHeight, mWidth * mHeight);
        c_opts.inJustDecodeBounds = false;  
	}  
	
    return BitmapFactory.decodeResource(ctx.getResources(),  
    resID, c_opts); 
  
}  

	public void doTouchEvent(MotionEvent event) {
		wait = false;
		synchronized (this) {
			this.notify();
		}
	}

	/**
	 * Resetting the matrix drops the previous frame's translation, and save/restore undoes the
	 * canvas translate before the next frame.
	 */
	private void doDraw(Canvas c) {
		c.save();  
        //用于平移图像，注意：执行完后，最好清除平移前所设置的数据而通过重置，不能通过逆运算。因为进行坐标变换时，可能是在现有的基础上进行BItmap，图像等变换  
        //最好的方式是 m_matrix.reset() ；注意根据 图像围绕的中心而进行合适的变换  
        m_matrix.reset();
   
        
        // The resource is decoded again on every frame.
        Bitmap m_source_bmp = loadPhotoFromRes(context,R.drawable.wallpaper,480,800) ;
        
        int c_org_pic_w = m_source_bmp.getWidth() ;  
        int c_org_pic_h = m_source_bmp.getHeight() ;  
        
        // Moves the bitmap's centre to the origin; with integer division, an odd width such as 481
        // shifts by 240.
        m_matrix.postTranslate(-c_org_pic_w/2, -c_org_pic_h/2) ;  
        
        c.translate(mCenterX, mCenterY) ;//重新调整坐标原点  不能与c.setMatrix 结合进行使用  
        //background  
        c.drawColor(Color.BLACK) ;  
        c.drawBitmap(m_source_bmp, m_matrix , null) ;//只能绘制bitmap
		
		c.restore();
		
	}

	/**
	 * Called on every frame before drawing, but it does no work.
	 */
	private void updatePhysics() {
	}
}
