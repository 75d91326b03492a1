/*
 * Rating bar that draws its own shapes: for each star it places a star polygon, or a circle when
 * points is 0, evenly along the width and draws it twice, once filled through a bitmap shader and
 * once outlined. The shader bitmap is split at rating / numStars of the width into two colors, so
 * a fractional rating fills part of a star. onMeasure sets starSize and, when XML gave no width,
 * strokeWidth, both of which drawing depends on. Colors, point count, rotation and stroke width
 * come from styled attributes, with built-in fallbacks set before they are read.
 */
package com.cydaria.components;

import app.download.Styleables;

import a8.i_2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatRatingBar;

public final class FlexibleRatingBar extends AppCompatRatingBar {
  public final float starRatio;

  public float starSize;

  public final float density;

  public int unfilledColor;

  public int unfilledStrokeColor;

  public int pressedFillColor;

  public int filledColor;

  public int strokeOffset;

  public int pressedStrokeColor;

  public int strokeOffsetPressed;

  public int points;

  public int rotation;

  public int strokeWidth;

  public Bitmap cachedBitmap;

  public final Paint fillPaint;

  public final Paint strokePaint;

  public Path starPath;

  public final RectF bounds;

  public final Matrix rotationMatrix;

  public FlexibleRatingBar(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    i_2.f(context, "context");
    this.unfilledColor = Color.rgb(17, 17, 17);
    this.unfilledStrokeColor = Color.rgb(97, 97, 97);
    this.pressedFillColor = Color.rgb(255, 183, 77);
    this.filledColor = Color.rgb(255, 152, 0);
    this.pressedStrokeColor = Color.rgb(255, 183, 77);
    this.points = 5;
    this.fillPaint = new Paint();
    this.strokePaint = new Paint();
    this.starPath = new Path();
    this.bounds = new RectF();
    this.rotationMatrix = new Matrix();
    this.starRatio = 2.2F;
    this.density = this.getResources().getDisplayMetrics().density;
    TypedArray typedArray =
        context.getTheme().obtainStyledAttributes(attributeSet,
        Styleables.FlexibleRatingBar, 0, 0);
    i_2.e(typedArray,
      "context.theme.obtainStyl\u2026.FlexibleRatingBar, 0, 0)");
    try {
      int unfilled = typedArray.getInteger(5,
        Color.rgb(17, 17, 17));
      this.unfilledColor = unfilled;
      int unfilledStroke = typedArray.getInteger(4,
        Color.rgb(97, 97, 97));
      this.unfilledStrokeColor = unfilledStroke;
      int pressedFill = typedArray.getInteger(6,
        Color.rgb(255, 183, 77));
      this.pressedFillColor = pressedFill;
      int filled = typedArray.getInteger(1,
        Color.rgb(255, 152, 0));
      this.filledColor = filled;
      int offset = typedArray.getInteger(0, 0);
      this.strokeOffset = offset;
      int pressedStroke = typedArray.getInteger(3,
        Color.rgb(255, 183, 77));
      this.pressedStrokeColor = pressedStroke;
      int offsetPressed = typedArray.getInteger(2, 0);
      this.strokeOffsetPressed = offsetPressed;
      int pointCount = typedArray.getInteger(8, 5);
      this.points = pointCount;
      int degrees = typedArray.getInteger(7, 0);
      this.rotation = degrees;
      // Index 9 defaults to -1, a negative value that onMeasure replaces with a width derived from
      // the star cell.
      this.strokeWidth = ((int) typedArray.getDimension(9, -1.0F));
    } finally {
      typedArray.recycle();
    }
    this.fillPaint.setAntiAlias(true);
    this.strokePaint.setStrokeWidth(this.strokeWidth);
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
    this.strokePaint.setAntiAlias(true);
  }

  /**
   * Builds a view-sized bitmap whose left rating times width / numStars pixels are colorFilled and
   * the rest colorEmpty; for example, rating 2.5 on a 500 px bar with 5 stars fills 250 px. A new
   * bitmap is made on every call, and Bitmap.createBitmap throws if the view has zero width or
   * height.
   */
  public final BitmapShader createStarShader(int colorFilled, int colorEmpty) {
    int width = ((int) ((this.getRating() * ((float) this.getWidth())) /
        ((float) this.getNumStars())));
    // The two parts are joined only when both would be at least one pixel wide; otherwise one
    // color fills the whole bitmap.
    if (width > 0 && this.getWidth() - width > 0) {
      Bitmap it = Bitmap.createBitmap(width, this.getHeight(),
        Bitmap.Config.ARGB_8888);
      it.eraseColor(colorFilled);
      Bitmap it_1 = Bitmap.createBitmap(this.getWidth() - width,
        this.getHeight(), Bitmap.Config.ARGB_8888);
      it_1.eraseColor(colorEmpty);
      Bitmap bitmap = Bitmap.createBitmap(it.getWidth() + it_1.getWidth(),
        it.getHeight(), Bitmap.Config.ARGB_8888);
      this.cachedBitmap = bitmap;
      if (this.cachedBitmap != null) {
        Canvas canvas = new Canvas(this.cachedBitmap);
        canvas.drawBitmap(it, 0.0F, 0.0F, ((android.graphics.Paint) (null)));
        canvas.drawBitmap(it_1, ((float) it.getWidth()), 0.0F, ((android.graphics.Paint) (null)));
      }
      this.cachedBitmap = this.cachedBitmap;
    } else {
      Bitmap bitmap_1 = Bitmap.createBitmap(this.getWidth(),
        this.getHeight(), Bitmap.Config.ARGB_8888);
      this.cachedBitmap = bitmap_1;
      if (bitmap_1 != null) {
        // A width of 0 or less means nothing is filled, so the bitmap takes colorEmpty; a rating
        // reaching the end takes colorFilled.
        bitmap_1.eraseColor(width <= 0 ? colorEmpty : colorFilled);
      }
    }
    Bitmap shaderBitmap = this.cachedBitmap;
    i_2.c(shaderBitmap);
    // CLAMP repeats the edge pixels outside the bitmap, so any part of a path beyond it still gets
    // the nearest color.
    return new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
  }

  /**
   * Rebuilds the shape on every draw, then moves that one path from star to star across the bar.
   */
  @Override
  public final void onDraw(Canvas canvas) {
    Paint paint;
    Path path_1;
    int color;
    i_2.f(canvas, "canvas");
    BitmapShader bitmapShaderFill = this.createStarShader(this.filledColor,
      this.strokeOffset);
    BitmapShader bitmapShaderStroke = this.createStarShader(this.pressedStrokeColor, this.strokeOffsetPressed);
    // The pressed state swaps in the second shader for the fill.
    if (this.isPressed()) {
      paint = this.fillPaint;
      paint.setShader(bitmapShaderStroke);
    } else {
      paint = this.fillPaint;
      paint.setShader(bitmapShaderFill);
    }
    this.starPath.rewind();
    // Zero points draws a circle of diameter starSize instead of a star.
    if (this.points == 0) {
      RectF rectF_1 = new RectF(0.0F, 0.0F, this.starSize, this.starSize);
      this.starPath.addOval(rectF_1, Path.Direction.CW);
      this.starPath.close();
      path_1 = this.starPath;
    } else {
      // outer radius, inner radius, angle between points and half of it
      float f3 = this.starSize / 2.0F;
      // The inner radius is the outer radius divided by 2.2; with starSize 64 the outer radius is
      // 32 and the inner about 14.5.
      float f2 = f3 / this.starRatio;
      // For 5 points the step is 72 degrees, so each inner corner sits 36 degrees past its outer
      // one.
      float f1 = ((float) Math.toRadians(360.0F / this.points));
      float f5 = f1 / 2.0F;
      this.starPath.setFillType(Path.FillType.EVEN_ODD);
      // Starts at the top center (r, 0); sine and cosine are subtracted from r, so vertices run
      // around the center (r, r) starting from the top.
      this.starPath.moveTo(f3, 0.0F);
      double d;
      // The float bound is 2 pi, giving one outer and one inner vertex per point.
      for (double angle = 0.0; angle < 6.2831855F; angle += d) {
        double d1 = f3;
        this.starPath.lineTo(((float) (d1 - Math.sin(angle) * d1)),
          ((float) (d1 - Math.cos(angle) * d1)));
        double d2 = f2;
        double d3 = f5 + angle;
        this.starPath.lineTo(((float) (d1 - Math.sin(d3) * d2)),
          ((float) (d1 - Math.cos(d3) * d2)));
        d = f1;
      }
      this.starPath.close();
      path_1 = this.starPath;
    }
    this.starPath = path_1;
    // Scales so the larger side of the bounds, times 1.15, fits starSize, then rotates by rotation
    // degrees; preRotate makes the rotation apply to the points before the scale.
    if (this.rotation != 0) {
      this.starPath.computeBounds(this.bounds, true);
      float max = Math.max(this.bounds.height(), this.bounds.width());
      float scaledMax = max * 1.15F;
      this.rotationMatrix.setScale(this.starSize / scaledMax,
        this.starSize / scaledMax);
      this.rotationMatrix.preRotate(this.rotation);
      this.starPath.transform(this.rotationMatrix);
    }
    // offset moves the path cumulatively, so bounds are recomputed each pass and the shift is
    // taken from the previous star's place; with width 500 and 5 stars the centers land at x = 50,
    // 150, 250, 350 and 450, at half the height.
    for (int star = 0; star < this.getNumStars(); star++) {
      // Outline color: pressed uses pressedFillColor; otherwise stars whose index is below the
      // rating use unfilledColor and the rest unfilledStrokeColor.
      if (this.isPressed()) {
        color = this.pressedFillColor;
      } else {
        color = star < this.getRating() ? this.unfilledColor :
          this.unfilledStrokeColor;
      }
      this.strokePaint.setColor(color);
      this.starPath.computeBounds(this.bounds, true);
      this.starPath.offset((star + 0.5F) * this.getWidth() / this.getNumStars() - this.bounds.centerX(),
        this.getHeight() / 2 - this.bounds.centerY());
      canvas.drawPath(this.starPath, this.fillPaint);
      canvas.drawPath(this.starPath, this.strokePaint);
    }
  }

  /**
   * Width asks for 50 dp per star; Integer.MIN_VALUE is MeasureSpec.AT_MOST, so AT_MOST caps that
   * by the available width, EXACTLY takes the given width and UNSPECIFIED keeps the request.
   */
  @Override
  public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int i = ((int) (50 * this.density * this.getNumStars()));
    int mode = View.MeasureSpec.getMode(widthMeasureSpec);
    int j = View.MeasureSpec.getSize(widthMeasureSpec);
    int k = View.MeasureSpec.getMode(heightMeasureSpec);
    int l = View.MeasureSpec.getSize(heightMeasureSpec);
    if (mode != Integer.MIN_VALUE) {
      if (mode == View.MeasureSpec.EXACTLY) {
        i = j;
      }
    } else {
      i = Math.min(i, j);
    }
    // Height: EXACTLY keeps the given height, AT_MOST takes the smaller of it and one star's
    // width, UNSPECIFIED takes one star's width; numStars must be nonzero for these integer
    // divisions.
    if (k != Integer.MIN_VALUE) {
      if (k != View.MeasureSpec.EXACTLY) {
        l = i / this.getNumStars();
      }
    } else {
      l = Math.min(l, i / this.getNumStars());
    }
    float f = Math.min(l, i / this.getNumStars());
    this.starSize = f;
    // A negative value means XML gave no stroke width, so it becomes one fifteenth of the star
    // cell, and it stays fixed once set.
    if (this.strokeWidth < 0) {
      this.strokeWidth = ((int) (f / 15));
    }
    // At density 2 with 5 stars and no constraints: width 500, height 100, cell 100, stroke 6, so
    // starSize is 100 - 6 - 30 = 64.
    this.starSize = f - this.strokeWidth - 30.0F;
    this.setMeasuredDimension(i, l);
  }
}
