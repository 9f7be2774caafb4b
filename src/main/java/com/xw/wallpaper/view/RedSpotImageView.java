/*
 * Draws an image view that can overlay a small filled dot near its top-right corner. The dot is
 * shown only after setDrawTip(true); its color and radius come from the setters, with a 3dp radius
 * by default.
 */
package com.xw.wallpaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.xw.wallpaper.utils.CommUtils;

public class RedSpotImageView extends AppCompatImageView {

    private final Context context;
    private boolean drawtip = false;
    private final Paint paint;// 画笔
    private int circleColor = Color.RED;// 绘制的颜色
    /**
     * Radius in pixels; setRadiusDp converts from dp first, while setRadiusPx stores the value as
     * given.
     */
    private int radius;// 半径

    public RedSpotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);

        // 半径
        radius = dip2px(context, 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The dot's center sits 12dp plus the radius in from the right edge and 14dp plus the
        // radius down from the top, so the whole circle stays inside those margins. For example,
        // width 200px, density 2 and radius 6px give x = 200-6-24 = 170 and y = 6+28 = 34.
        int extraright = CommUtils.dip2px(context, 12);
        int extratop = CommUtils.dip2px(context, 14);
        int x = getWidth() - radius - extraright;
        int y = radius + extratop;
        if (drawtip) {
            paint.setColor(circleColor);
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    public void setDrawTip(boolean show) {
        drawtip = show;
        // invalidate schedules a redraw so the dot appears or disappears at once; the color and
        // radius setters take effect on the next draw.
        invalidate();
    }

    public void setColor(int color) {
        circleColor = color;
    }

    // dp转px
    public void setRadiusDp(int radius) {
        this.radius = dip2px(context, radius);
    }

    public void setRadiusPx(int radius) {
        this.radius = radius;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 3dp at
        // density 2.75 gives 8.25+0.5, truncated to 8.
        return (int) (dpValue * scale + 0.5f);
    }
}
