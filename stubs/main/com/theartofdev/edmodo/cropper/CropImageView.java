// Stand-in for the image-cropper library's view (not served), with the members the app calls: setImageBitmap, rotateImage, setGuidelines, setFixedAspectRatio, setOnCropImageCompleteListener, getCroppedImageAsync and the complete listener/result types.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /** When the grid lines inside the crop window are drawn. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /** Told when an asynchronous crop is done. */
    public interface OnCropImageCompleteListener {
        void a(CropImageView view, a_2 result);
    }

    /** The same listener under its short name, as the app's listener classes implement it. */
    public interface d_2 extends OnCropImageCompleteListener {
    }

    /** Result of a crop: the cropped bitmap, or the error that stopped it. */
    public static class a_2 {
        public final Bitmap a;
        public final Exception b;

        public a_2(Bitmap bitmap, Exception error) {
            this.a = bitmap;
            this.b = error;
        }
    }

    /** the shown (possibly rotated) bitmap */
    private Bitmap bitmap;
    /** crop window in bitmap pixels */
    private final Rect cropRect = new Rect();
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean fixedAspectRatio;
    private final int aspectRatioX = 1, aspectRatioY = 1;
    private OnCropImageCompleteListener cropListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touching;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetCropRect();
    }

    /** Turns the image by the given degrees (e.g. 90 or -90) and resets the crop window. */
    public void rotateImage(int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** Keeps the crop window at aspectRatioX:aspectRatioY (1:1) when true. */
    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetCropRect();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    /** Crops on the main looper after this call returns and reports to the complete listener. */
    public void getCroppedImageAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap cropped = null;
            Exception error = null;
            try {
                if (bitmap == null) {
                    throw new IllegalStateException("no image to crop");
                }
                cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top,
                        cropRect.width(), cropRect.height());
            } catch (Exception e) {
                error = e;
            }
            if (cropListener != null) {
                cropListener.a(this, new a_2(cropped, error));
            }
        });
    }

    /** Whole image, or the largest centred window of the fixed ratio. */
    private void resetCropRect() {
        if (cropRect == null) {
            return; // called from the super constructor
        }
        if (bitmap == null) {
            cropRect.setEmpty();
        } else {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            if (fixedAspectRatio) {
                if ((long) w * aspectRatioY > (long) h * aspectRatioX) {
                    w = Math.max(1, h * aspectRatioX / aspectRatioY);
                } else {
                    h = Math.max(1, w * aspectRatioY / aspectRatioX);
                }
            }
            int left = (bitmap.getWidth() - w) / 2, top = (bitmap.getHeight() - h) / 2;
            cropRect.set(left, top, left + w, top + h);
        }
        invalidate();
    }

    /** Crop window in view coordinates. */
    private RectF windowOnScreen() {
        RectF rect = new RectF(cropRect);
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropRect == null || cropRect.isEmpty()) {
            return;
        }
        RectF window = windowOnScreen();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawRect(0, 0, getWidth(), window.top, paint);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, window.top, window.left, window.bottom, paint);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        canvas.drawRect(window, paint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }

    /** Dragging inside the view moves the crop window over the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropRect == null || cropRect.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                float[] scale = new float[9];
                getImageMatrix().getValues(scale);
                float sx = scale[Matrix.MSCALE_X] == 0 ? 1 : scale[Matrix.MSCALE_X];
                float sy = scale[Matrix.MSCALE_Y] == 0 ? 1 : scale[Matrix.MSCALE_Y];
                int dx = Math.round((event.getX() - lastX) / sx);
                int dy = Math.round((event.getY() - lastY) / sy);
                dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, dx));
                dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, dy));
                cropRect.offset(dx, dy);
                lastX += dx * sx;
                lastY += dy * sy;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
