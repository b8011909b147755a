/*
 * Implements a scratch-off image view. An offscreen bitmap is filled with a vertical gradient and
 * a front drawable, and finger drags erase it with a CLEAR-mode stroke so the image drawn
 * underneath shows through. Touch events feed touchStart, touchMove and touchUp, which grow
 * erasePath and commit it into scratchBitmap. Every commit schedules a background measurement of
 * the erased fraction inside the image bounds, and the result returns on the main thread to update
 * revealProgress and notify the RevealListener. onSizeChanged must run before any drawing or
 * commit, because it creates scratchBitmap and scratchCanvas.
 */
package kiwi.unblock.proxy.view.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicInteger;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.ads.ImageUtils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ScratchImageView extends AppCompatImageView
{

    /**
     * Both callbacks come from onPostExecute on the main thread. progress is the erased fraction
     * from 0 to 1, and onRevealed fires once, when progress first reaches exactly 1.
     */
    public interface RevealListener
    {
        void onRevealed(ScratchImageView iv);
        void onRevealProgress(ScratchImageView iv, float progress);
    }

    private Paint bitmapPaint;
    private Bitmap scratchBitmap;    // Where to draw
    private Canvas scratchCanvas;  // For 'scratchBitmap'
    private Paint erasePaint;
    private Paint gradientPaint;
    private Path erasePath;
    // Circle around the current touch point
    private Path circlePath;
    private float revealProgress;
    private BitmapDrawable frontDrawable;
    /**
     * End point of the last committed segment; the next quad curve uses it as its control point.
     */
    private float erasePathLastCrackX;
    private float erasePathLastCrackY;
    private RevealListener revealListener;
    /**
     * Counts background measurements in flight. It is shared between the main thread and AsyncTask
     * worker threads, hence atomic.
     */
    private final AtomicInteger pendingTasks = new AtomicInteger();

    public ScratchImageView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        initPaints();
    }

    private void scheduleReveal()
    {
        // No measurement is needed once the view is fully revealed or when there is no listener to
        // tell.
        if ( isRevealed() || revealListener == null )
        {
            return;
        }

        // The bounds array is {left, top, right, bottom}; it is turned into origin plus size for
        // Bitmap.createBitmap.
        final int[] bounds = getImageBounds();
        final int x = bounds[0];
        final int y = bounds[1];
        final int w = bounds[2] - x;
        final int h = bounds[3] - y;

        // The request is skipped when two tasks are already pending, so at most two measurements
        // queue at once. Later commits will schedule fresh ones.
        if ( pendingTasks.get() > 1 )
        {
            Log.d( "Captcha", "Count greater than 1" );
            return;
        }

        pendingTasks.incrementAndGet();
        new AsyncTask<Integer, Void, Float>()
        {
            @Override
            protected Float doInBackground( Integer... params )
            {
                try
                {
                    int x = params[0];
                    int y = params[1];
                    int w = params[2];
                    int h = params[3];

                    // Copies only the image area, so the ratio ignores padding and letterboxing.
                    // The rectangle must lie inside scratchBitmap.
                    Bitmap bitmap = Bitmap.createBitmap( scratchBitmap, x, y, w, h );

                    return ImageUtils.getBlankRatio( bitmap );
                }
                finally
                {
                    // The decrement sits in finally so a failed measurement cannot leave the
                    // counter high and block later requests.
                    pendingTasks.decrementAndGet();
                }
            }

            @Override
            public void onPostExecute( Float blankRatio )
            {
                // A task finishing after the reveal is ignored, which keeps onRevealed from being
                // reported twice.
                if ( isRevealed() )
                {
                    return;
                }

                final float oldProgress = revealProgress;
                revealProgress = blankRatio;

                // Progress is reported only when the ratio actually changed since the last result.
                if ( oldProgress != blankRatio )
                {
                    revealListener.onRevealProgress( ScratchImageView.this, blankRatio );
                }

                if ( isRevealed() )
                {
                    revealListener.onRevealed( ScratchImageView.this );
                }
            }
        }.execute( x, y, w, h );
    }

    private void commitErasePath()
    {
        // Extends the path to the last point, burns it into scratchBitmap, and restarts erasePath
        // there. The next segment then continues without a gap, and onDraw's live path starts
        // empty again.
        erasePath.lineTo( erasePathLastCrackX, erasePathLastCrackY );
        scratchCanvas.drawPath( erasePath, erasePaint );
        circlePath.reset();
        erasePath.reset();
        erasePath.moveTo( erasePathLastCrackX, erasePathLastCrackY );
        scheduleReveal();
    }

    private void initPaints()
    {
        // Passes through setStrokeWidth, so 6 becomes 6 × 12 = 72 pixels.
        int lineThickness = 6;

        circlePath = new Path();
        erasePaint = new Paint();
        erasePaint.setAntiAlias( true );
        erasePaint.setDither( true );
        // Under CLEAR mode the color has no visible effect, since CLEAR zeroes the destination
        // pixels. getColor still reports it.
        erasePaint.setColor( 0xFFFF0000 );
        erasePaint.setStyle( Paint.Style.STROKE );
        erasePaint.setStrokeJoin( Paint.Join.BEVEL );
        // Round caps make the start and end of each stroke circular rather than square.
        erasePaint.setStrokeCap( Paint.Cap.ROUND );
        setStrokeWidth( lineThickness );

        gradientPaint = new Paint();

        erasePath = new Path();
        bitmapPaint = new Paint( Paint.DITHER_FLAG );

        // The front image is decoded once here and redrawn into the scratch bitmap on every size
        // change.
        Bitmap bmp = BitmapFactory.decodeResource( getResources(), R.drawable.ic_scratch_front );

        frontDrawable = new BitmapDrawable( getResources(), bmp );

        // Switches the paint to CLEAR so that strokes make transparent holes instead of painting.
        setEraseMode();
    }

    private void touchStart( float x, float y )
    {
        erasePath.reset();
        erasePath.moveTo( x, y );
        erasePathLastCrackX = x;
        erasePathLastCrackY = y;
    }

    private void touchMove( float x, float y )
    {
        float dx = Math.abs( x - erasePathLastCrackX );
        float dy = Math.abs( y - erasePathLastCrackY );
        float MIN_COMMIT_DISTANCE = 4;
        // A segment is committed only after the finger moves at least 4 pixels on either axis.
        // From (10,10), a move to (12,15) has dy 5 and commits; a move to (12,13) does not.
        if ( dx >= MIN_COMMIT_DISTANCE || dy >= MIN_COMMIT_DISTANCE )
        {
            // The previous point is the control point and the midpoint is the end point, which
            // smooths corners between touch samples.
            erasePath.quadTo( erasePathLastCrackX, erasePathLastCrackY, ( x + erasePathLastCrackX ) / 2,
                ( y + erasePathLastCrackY ) / 2 );
            erasePathLastCrackX = x;
            erasePathLastCrackY = y;

            commitErasePath();
        }

        circlePath.reset();
        // Recomputed on every move with radius 30, centred on the last committed point, even when
        // no new segment was committed.
        circlePath.addCircle( erasePathLastCrackX, erasePathLastCrackY, 30, Path.Direction.CW );
    }

    private void touchUp()
    {
        // Commits whatever remains, so a tap with no movement still schedules a reveal
        // measurement.
        commitErasePath();
    }

    public int getColor()
    {
        return erasePaint.getColor();
    }

    public Paint getErasePaint()
    {
        return erasePaint;
    }

    /**
     * Returns {left, top, right, bottom} in view pixels, clamping the drawable's size to the
     * padded content area. For a 400×300 view without padding, a 200×100 drawable and CENTER, this
     * gives {100, 100, 300, 200}.
     */
    public int[] getImageBounds()
    {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int totalWidth = getWidth() - paddingLeft - paddingRight;
        int totalHeight = getHeight() - paddingBottom - paddingTop;

        int centerWidth = totalWidth / 2;
        int centerHeight = totalHeight / 2;
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        int rectDrawableWidth =  bounds.right - bounds.left;
        int rectDrawableHeight = bounds.bottom - bounds.top;
        // Intrinsic size is preferred. The drawable's bounds are used when it reports no intrinsic
        // size, such as -1.
        if ( drawableWidth <= 0 )
        {
            drawableWidth = rectDrawableWidth;
        }
        if ( drawableHeight <= 0 )
        {
            drawableHeight = rectDrawableHeight;
        }
        if ( drawableHeight > totalHeight )
        {
            drawableHeight = totalHeight;
        }
        if ( drawableWidth > totalWidth )
        {
            drawableWidth = totalWidth;
        }
        int left = paddingLeft;
        int top = paddingTop;
        int width = totalWidth;
        int height = totalHeight;
        // Scale types not listed, such as FIT_CENTER or CENTER_CROP, keep the whole padded area,
        // the same as FIT_XY.
        switch ( getScaleType() )
        {
            case FIT_XY:
                break;
            case FIT_START:
                top = centerHeight - ( drawableHeight / 2 );
                width = drawableWidth;
                height = drawableHeight;
                break;
            case FIT_END:
                left = totalWidth - paddingRight - drawableWidth;
                top = centerHeight - ( drawableHeight / 2 );
                width = drawableWidth;
                height = drawableHeight;
                break;
            case CENTER:
                left = centerWidth - ( drawableWidth / 2 );
                top = centerHeight - ( drawableHeight / 2 );
                width = drawableWidth;
                height = drawableHeight;
                break;
        }

        return new int[]{left, top, left + width, top + height};
    }

    public boolean isRevealed()
    {
        // Compares exactly. onPostExecute stores the ratio unchanged, so the view counts as
        // revealed only when the ratio is exactly 1.
        return revealProgress == 1.0;
    }

    public void setEraseMode()
    {
        getErasePaint().setXfermode( new PorterDuffXfermode( PorterDuff.Mode.CLEAR ) );
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );
        // Draws scratchBitmap at the view origin over the image drawn by super, then the
        // not-yet-committed part of the stroke.
        canvas.drawBitmap( scratchBitmap, 0, 0, bitmapPaint );
        canvas.drawPath( erasePath, erasePaint );
    }

    @Override
    protected void onSizeChanged( int width, int height, int oldWidth, int oldHeight )
    {
        super.onSizeChanged( width, height, oldWidth, oldHeight );
        // Recreated on every size change, so earlier scratching is discarded and the cover is
        // drawn fresh.
        scratchBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
        scratchCanvas = new Canvas( scratchBitmap );
        Rect rect = new Rect( 0, 0, scratchBitmap.getWidth(), scratchBitmap.getHeight() );
        frontDrawable.setBounds( rect );
        int from = ContextCompat.getColor( getContext(), R.color.scratch_start_gradient );
        int to = ContextCompat.getColor( getContext(), R.color.scratch_end_gradient );
        // The gradient runs from top to bottom over the view height, and frontDrawable is painted
        // over it next.
        gradientPaint.setShader( new LinearGradient( 0, 0, 0, getHeight(), from, to, Shader.TileMode.MIRROR ) );
        scratchCanvas.drawRect( rect, gradientPaint );
        frontDrawable.draw( scratchCanvas );
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        float x = event.getX();
        float y = event.getY();

        switch ( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                touchStart( x, y );
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove( x, y );
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                invalidate();
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the moves and the up of
        // the same gesture. Other actions fall through unhandled.
        return true;
    }

    public void setRevealListener( RevealListener revealListener )
    {
        this.revealListener = revealListener;
    }

    public void setStrokeWidth( int strokeWidthDp )
    {
        // Multiplies by a fixed 12 rather than by display density, so 6 becomes 72 pixels on every
        // screen.
        erasePaint.setStrokeWidth( 12.0f * strokeWidthDp );
    }
}
