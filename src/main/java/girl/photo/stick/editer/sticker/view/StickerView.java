/*
 * The bitmap is drawn through one Matrix, which is first set to centre it in the view and
 * afterwards only post-translated and post-scaled. bounds() maps the bitmap's rectangle through
 * that matrix, and both drawing and hit tests use the result. A touch down picks delete, resize or
 * move by where it lands, and later moves act on that mode until any other action resets it. The
 * listener is told of deletions and selections and decides what follows, while setInEdit controls
 * whether the frame and handles are drawn.
 */
package girl.photo.stick.editer.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import girl.photo.stick.editer.sticker.SelectableView;

/**
 * A bitmap that can be moved and resized over the photo. In edit mode it shows a frame, a delete
 * handle at its top left corner and a resize handle at its bottom right one.
 */
public class StickerView extends View implements SelectableView {
    /**
     * The gesture mode is chosen on ACTION_DOWN and cleared by every action other than down and
     * move.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is the drawn handle radius in pixels, 12 dp, so 24 px at density 2.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * Set once the bitmap has been centred, so later size changes keep the user's position and
     * scale.
     */
    private boolean centred;
    private int mode = NONE;
    /**
     * The previous event's point in view coordinates, used for move deltas and resize ratios.
     */
    private float lastX, lastY;
    /**
     * Must be set before the first touch, because onTouchEvent calls it without a null check.
     */
    private OperationListener operationListener;

    public interface OperationListener {
        void onDelete();

        void onSelected(StickerView sticker);
    }

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        // The frame stroke is 2 px whatever the density.
        paint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void deselect() {
        setInEdit(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bitmap must already be set before the first layout, because this reads its size.
        if (!centred) {
            // A 96 px bitmap in a 480 × 800 view starts at (192, 352).
            matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
            centred = true;
        }
    }

    /** The sticker's bounds on the view. */
    private RectF bounds() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // mapRect gives the axis-aligned box of the transformed rectangle. With only translations
        // and uniform scales, that box is the sticker's exact outline.
        matrix.mapRect(rect);
        return rect;
    }

    private boolean onHandle(float x, float y, float handleX, float handleY) {
        // The touch area is 1.5 times the drawn radius, so at density 1 a tap within 18 px of a
        // handle's centre counts.
        return Math.hypot(x - handleX, y - handleY) <= handleRadius * 1.5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            RectF rect = bounds();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(rect, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            // The handles are centred on the frame's corners, so half of each lies outside the
            // bitmap; their positions match the hit tests in onTouchEvent.
            canvas.drawCircle(rect.left, rect.top, handleRadius, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(rect.right, rect.bottom, handleRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        RectF rect = bounds();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is tested first, so a touch on both handles at once never resizes, and it
                // skips onSelected.
                if (inEdit && onHandle(x, y, rect.left, rect.top)) {
                    operationListener.onDelete();
                    return true;
                }
                if (inEdit && onHandle(x, y, rect.right, rect.bottom)) {
                    mode = RESIZE;
                } else if (rect.contains(x, y)) {
                    mode = MOVE;
                } else {
                    // Returning false on a down outside the sticker lets the parent offer the
                    // touch to views beneath, so each of several stacked stickers gets a chance.
                    return false;
                }
                // This runs for both move and resize, so touching either the sticker or its resize
                // handle selects it.
                operationListener.onSelected(this);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // The scale is the finger's distance from the centre now divided by its
                    // previous distance. A drag of the handle from 48 px right and down of the
                    // centre to 96 px gives 96√2 / 48√2 = 2.
                    float scale = (float) (Math.hypot(x - rect.centerX(), y - rect.centerY())
                            / Math.hypot(lastX - rect.centerX(), lastY - rect.centerY()));
                    // Scaling about the centre keeps the centre fixed, so rect recomputed on the
                    // next event has the same pivot.
                    matrix.postScale(scale, scale, rect.centerX(), rect.centerY());
                }
                invalidate();
                break;
            default:
                mode = NONE;
        }
        // The point is stored for every action, including the down that chose the mode, so the
        // first move's delta starts from it.
        lastX = x;
        lastY = y;
        // Once a down is accepted, every following event of the gesture is consumed here.
        return true;
    }
}
