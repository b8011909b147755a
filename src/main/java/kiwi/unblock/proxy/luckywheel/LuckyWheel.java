/*
 * onDraw paints one pie slice per PrizeItem with its label and optional icon, and spinTo turns the
 * whole view with a decelerating rotation animation. spinning stays true from the start of a spin
 * until its end action, which then calls the listener, so callers can check isSpinning to avoid
 * starting a second spin.
 */
package kiwi.unblock.proxy.luckywheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * The prize wheel of the lucky wheel dialog. Slice 1 starts at the top and the slices follow
 * clockwise in list order; spinTo(n) turns the wheel a few rounds and stops with slice n at the
 * top, then calls the OnTargetReachedListener.
 */
public class LuckyWheel extends View {
    private static final int ROUNDS = 5;
    private static final long SPIN_MILLIS = 4000;

    private List<PrizeItem> prizes = new ArrayList<>();
    private OnTargetReachedListener targetReachedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    /**
     * A 1-based slice number. setTarget only stores it, while spinTo both stores it and rotates to
     * it.
     */
    private int target = 1;
    private boolean spinning;

    public LuckyWheel(Context context) {
        this(context, null);
    }

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Keeps the caller's list and redraws. The raw List must hold only PrizeItem objects, or
     * onDraw throws ClassCastException.
     */
    public void setPrizes(List prizes) {
        this.prizes = prizes;
        invalidate();
    }

    public void setLuckyWheelReachTheTarget(OnTargetReachedListener listener) {
        this.targetReachedListener = listener;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void spinTo(int target) {
        // With no prizes, nothing happens: no animation starts, spinning stays false and the
        // listener is never called.
        if (prizes.isEmpty()) {
            return;
        }
        setTarget(target);
        float sweep = 360f / prizes.size();
        spinning = true;
        // Folds the current angle into a single turn, so every spin starts less than one turn from
        // zero and lasts about the same number of rounds.
        setRotation(getRotation() % 360);
        // Example with 8 slices (a sweep of 45) and target 3: the end rotation is 1800 + 360 − 2.5
        // × 45 = 2047.5, which is 247.5 modulo 360. Slice 3 spans 90 to 135 clockwise from the
        // top, and its centre at 112.5 plus 247.5 comes to 360, which puts it at the top.
        animate().rotation(360f * ROUNDS + 360f - (target - 0.5f) * sweep)
                .setDuration(SPIN_MILLIS)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> {
                    spinning = false;
                    if (targetReachedListener != null) {
                        targetReachedListener.onTargetReached();
                    }
                })
                .start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (prizes.isEmpty()) {
            return;
        }
        // The wheel fits the smaller side of the view and is centred in it.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        box.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / prizes.size();
        // Text size scales with the wheel: a radius of 400 gives 50.
        paint.setTextSize(radius / 8);
        for (int i = 0; i < prizes.size(); i++) {
            PrizeItem prize = prizes.get(i);
            paint.setColor(prize.color);
            canvas.drawArc(box, -90 + i * sweep, sweep, true, paint);
            canvas.save();
            // Rotating the canvas to the slice's centre angle lets the label and icon be drawn
            // upright at the top; restore then undoes the rotation.
            canvas.rotate((i + 0.5f) * sweep, cx, cy);
            paint.setColor(Color.WHITE);
            // The label is centred 60% of the radius above the wheel's centre.
            canvas.drawText(prize.text, cx, cy - radius * 0.6f, paint);
            if (prize.icon != null) {
                float half = radius / 10;
                // box is reused for the icon square, with a side of radius/5 and its top at 88% of
                // the radius above the centre. It is then reset to the wheel bounds so the next
                // drawArc uses the right rectangle.
                box.set(cx - half, cy - radius * 0.88f, cx + half, cy - radius * 0.88f + 2 * half);
                canvas.drawBitmap(prize.icon, null, box, null);
                box.set(cx - radius, cy - radius, cx + radius, cy + radius);
            }
            canvas.restore();
        }
    }
}
