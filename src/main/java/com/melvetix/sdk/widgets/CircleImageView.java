/*
 * Draws its image cropped to a circle, with an optional ring border. Every way of setting an image
 * reduces it to a Bitmap. updateShader then turns that bitmap, the view size and the border width
 * into a centre-cropped BitmapShader and two radii, which onDraw uses to fill the circle and
 * stroke the ring. Changes to the size, border width or image run updateShader again, and calls
 * that arrive before the constructor finishes are deferred through ready and setupPending.
 */
package com.melvetix.sdk.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import app.util.ResourceIds;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A circular ImageView with border color.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * getScaleType always reports this value and setScaleType rejects any other, because
     * updateShader always crops the image to fill the circle.
     */
    public static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public Bitmap bitmap;
    public BitmapShader shader;
    public float circleRadius;
    public float borderRadius;
    public int bitmapWidth;
    public int bitmapHeight;

    public final RectF imageRect = new RectF();
    public final RectF viewRect = new RectF();
    public final Matrix shaderMatrix = new Matrix();
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();

    public int borderColor = Color.BLACK;
    public int borderWidth = 0;
    public boolean ready; // Signals that component is initialized and ready to perform any action.
    public boolean setupPending; // True when has pending initialization.

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Index 1 is read as the border width in pixels and index 0 as the border colour; without
        // them there is no border and the colour is black.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.circleImageViewAttrs, 0, 0);
        borderWidth = typedArray.getDimensionPixelSize(1, 0);
        borderColor = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();

        // The superclass setter is used here because the overridden setScaleType only validates
        // its argument and never applies it.
        super.setScaleType(defaultScaleType);

        // Image setters called from the superclass constructor ran while ready was still false, so
        // updateShader only set setupPending; the deferred setup is done here.
        ready = true;
        if (setupPending) {
            updateShader();
            setupPending = false;
        }
    }

    /**
     * Set bitmap shader with the current bitmap.
     */
    public final void updateShader() {
        if (!ready) {
            setupPending = true;
            return;
        }
        // With no bitmap (a null drawable or one that could not be turned into a bitmap), the
        // previous shader and radii stay as they were.
        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());
        // The stroke is centred on its radius, so half the border width is taken off each side.
        // For example, in a 100x100 view with a border of 4, borderRadius is 48 and the stroke
        // spans 46 to 50, while imageRect runs from 4 to 96, giving a circleRadius of 46 that
        // meets the ring's inner edge.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);
        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        circleRadius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);

        float scale;
        float dx = 0.0f;
        float dy = 0.0f;

        // Resets the matrix so no scale or offset from an earlier bitmap carries over.
        shaderMatrix.set(null);

        // Compares aspect ratios without dividing. A 200x100 bitmap in a 100x100 rectangle gives
        // 20000 > 10000, so it is scaled to fit the height (scale 1) and dx = (100 - 200) * 0.5 =
        // -50 centres it, cropping the sides; a taller bitmap takes the else branch and is cropped
        // top and bottom instead.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The offsets are truncated to whole pixels after adding 0.5, and shifted by the border
        // width so the image starts inside the ring.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
        invalidate();
    }

    /**
     * Create a bitmap from the drawable.
     */
    public final Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable is used directly, without copying or size capping.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            if (drawable instanceof ColorDrawable) {
                // A solid colour needs only one pixel; the clamping shader spreads it over the
                // circle.
                bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else {
                // A drawable with no intrinsic size reports -1, so createBitmap throws and the
                // method returns null through the catch.
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                if (width > 540) {//限定宽的大小
                    width = 540;
                }
                if (height > 960) {//限定高的大小
                    height = 960;
                }
                bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            // The bounds are set to the bitmap's size, so the drawable is scaled to fill it,
            // including when the 540x960 cap applied.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Return the current border color.
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Return the current border width in pixels.
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return defaultScaleType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The superclass onDraw is never called; without a drawable nothing is drawn at all.
        if (getDrawable() == null) {
            return;
        }
        // The circle is filled with imagePaint, whose shader holds the cropped bitmap.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
        // Draw border
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both radii and the shader offsets depend on the view size, which is 0 before the first
        // layout.
        updateShader();
    }

    /**
     * Set the border color.
     */
    public void setBorderColor(int color) {
        if (color == borderColor) {
            return;
        }

        borderColor = color;
        // Only the paint colour changes, so redrawing is enough and the geometry is kept.
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Set the border width in pixels.
     */
    public void setBorderWidth(int width) {
        if (width == borderWidth) {
            return;
        }

        borderWidth = width;
        // The border width moves both radii and the image rectangle, so the shader is rebuilt.
        updateShader();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
        // onDraw paints with imagePaint rather than through the superclass, so the filter must be
        // set on it to have any effect.
        imagePaint.setColorFilter(cf);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = getBitmapFromDrawable(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The superclass call runs first so that getDrawable returns the drawable just loaded from
        // the resource.
        bitmap = getBitmapFromDrawable(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = getBitmapFromDrawable(getDrawable());
        updateShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Even the accepted value is not passed on, because the scale type is fixed by the
        // constructor.
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

}
