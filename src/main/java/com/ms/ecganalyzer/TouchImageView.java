/*
 * Shows one bitmap through a MATRIX scale type, where the shared matrix holds only scale and
 * translation. resetZoom fits and centres the picture and sets fitScale, the lowest zoom a pinch
 * may reach. Touches pan and pinch the matrix unless paint mode takes them. Rotations and caliper
 * lines replace the picture through show, which makes it the new base and clears the stroke
 * history. A paint stroke is kept as a path with its own paint and is drawn into a copy of base,
 * so undo and redo can rebuild the picture from base. toBitmap turns view positions into bitmap
 * pixels for lines and strokes.
 */
package com.ms.ecganalyzer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * TouchImageView.java
 * 
 * 		The picture view: shows the image fitted and centred, drags and pinch-zooms it, and draws
 * 		caliper lines, rotations and paint strokes into a copy of it, with undo and redo of strokes.
 * 
 */
public class TouchImageView extends ImageView {

	/**
	 * Upper zoom bound as a multiple of fitScale.
	 */
	private static final float MAX_ZOOM = 8f;
	// stroke widths in picture pixels, by Constants.myPenStroke order
	private static final float[] STROKE_WIDTHS = { 3f, 6f, 12f, 20f };

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final PointF last = new PointF();
	/**
	 * The scale at which the whole picture fits; pinches are clamped between it and MAX_ZOOM times
	 * it.
	 */
	private float fitScale = 1f;
	/**
	 * When false, drags and pinches are ignored; paint mode is checked first, so painting still
	 * works.
	 */
	private boolean touchable = true;
	private boolean paintMode = false;

	/** base is the picture that strokes are drawn over; bitmap is the one shown. */
	private Bitmap base;
	/**
	 * Either the same object as base, or a copy of base carrying the strokes.
	 */
	private Bitmap bitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Strokes in drawing order; render replays them in this order.
	 */
	private final ArrayList<Pair<Path, Paint>> strokes = new ArrayList<Pair<Path, Paint>>();
	/**
	 * Strokes removed by undo, last one on top; a new stroke clears it.
	 */
	private final ArrayList<Pair<Path, Paint>> undone = new ArrayList<Pair<Path, Paint>>();

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		setPaintColor();
		setPaintStroke();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float[] values = new float[9];
				matrix.getValues(values);
				// The matrix never rotates, so MSCALE_X is the current zoom.
				float scale = values[Matrix.MSCALE_X];
				// Example: fitScale 0.5 and scale 1 with a gesture factor of 10 gives 10, clamped
				// to 0.5 * 8 = 4, so postScale uses 4 / 1 around the focus point.
				float target = Math.max(fitScale, Math.min(scale * detector.getScaleFactor(), fitScale * MAX_ZOOM));
				matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	/*
	 * Shows a copy of a new picture fitted, with a fresh undo/redo history; the caller may
	 * recycle bm afterwards
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		// A mutable ARGB_8888 copy, so strokes and lines can be drawn into it and the caller's
		// bitmap is left alone.
		show(bm == null ? null : bm.copy(Bitmap.Config.ARGB_8888, true));
		resetZoom();
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public void paintMode(boolean b) {
		paintMode = b;
	}

	public void setPaintColor() {
		// Affects only strokes started later; each stroke stores its own copy of the paint.
		paint.setColor(Constants.colorSelected.getValue());
	}

	public void setPaintStroke() {
		// Indexed by the enum's ordinal, so STROKE_WIDTHS must keep one entry per constant in the
		// same order.
		paint.setStrokeWidth(STROKE_WIDTHS[Constants.penStroke.ordinal()]);
	}

	/*
	 * Fits the drawable into the view and centres it
	 */
	public void resetZoom() {
		Drawable d = getDrawable();
		// Before layout the view has no size; onSizeChanged calls this again once it has one.
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0)
			return;
		// Example: a 1000x500 view and a 2000x500 drawable give min(0.5, 1) = 0.5, a 1000x250
		// image, moved down (500 - 250) / 2 = 125.
		fitScale = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
		matrix.setScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - fitScale * d.getIntrinsicWidth()) / 2, (getHeight() - fitScale * d.getIntrinsicHeight()) / 2);
		setImageMatrix(matrix);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size keeps the picture fitted and resets any zoom or pan.
		resetZoom();
	}

	public void rotateimage(int degrees) {
		if (bitmap == null)
			return;
		Matrix rotation = new Matrix();
		rotation.postRotate(degrees);
		// the rotated bitmap is the view's own already
		show(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true));
		// Re-fits because a turn by 90 degrees swaps width and height.
		resetZoom();
	}

	/*
	 * Draws a vertical caliper line over the picture's full height at each of the two view x
	 * positions, in the current line colour
	 */
	public void drawLines(Context context, float leftX, float rightX) {
		if (bitmap == null)
			return;
		// Lines go into a copy, and show then makes that copy the new base, so the lines stay
		// through undo and clear the stroke history.
		Bitmap edited = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(edited);
		Paint line = new Paint();
		line.setColor(Constants.getLineColor());
		// two view pixels wide, whatever the zoom
		line.setStrokeWidth(toBitmap(2, 0)[0] - toBitmap(0, 0)[0]);
		for (float x : new float[] { leftX, rightX }) {
			// After a pan or zoom a clipper can lie beside the picture; bx is then outside the
			// bitmap and that line is skipped.
			float bx = toBitmap(x, 0)[0];
			if (bx >= 0 && bx < edited.getWidth())
				canvas.drawLine(bx, 0, bx, edited.getHeight(), line);
		}
		show(edited);
	}

	public void undo() {
		// Nothing happens on an empty history; otherwise the picture is rebuilt from base without
		// the last stroke.
		if (!strokes.isEmpty()) {
			undone.add(strokes.remove(strokes.size() - 1));
			render();
		}
	}

	public void redo() {
		if (!undone.isEmpty()) {
			// Puts back the most recently undone stroke and rebuilds.
			strokes.add(undone.remove(undone.size() - 1));
			render();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Paint mode takes every touch, even when panning is locked, but only while a picture is
		// shown.
		if (paintMode && bitmap != null) {
			paint(event);
			return true;
		}
		if (!touchable)
			return true;
		// Fed every event so it can follow a pinch from its first finger.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// keep dragging with the finger that stays
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(stays), event.getY(stays));
			break;
		case MotionEvent.ACTION_MOVE:
			// Only one-finger moves pan, and not during a pinch, so the pinch's own movement does
			// not also shift the picture.
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				setImageMatrix(matrix);
			}
			// Updated on every move, so a pan that starts right after a pinch does not jump.
			last.set(event.getX(), event.getY());
			break;
		}
		return true;
	}

	private void paint(MotionEvent event) {
		// Positions are turned into bitmap pixels, so a stroke stays on the same spot of the
		// picture at any zoom.
		float[] p = toBitmap(event.getX(), event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The first stroke after show draws on a copy, so base stays free of strokes for
			// render to rebuild from.
			if (bitmap == base) {
				bitmap = base.copy(Bitmap.Config.ARGB_8888, true);
				super.setImageBitmap(bitmap);
			}
			Path path = new Path();
			path.moveTo(p[0], p[1]);
			// The paint is copied, so later colour or width changes leave this stroke as it was
			// drawn.
			strokes.add(new Pair<Path, Paint>(path, new Paint(paint)));
			// Starting a new stroke drops the redo history.
			undone.clear();
			MainActivity.IS_RESETABLE = true;
			last.set(p[0], p[1]);
			break;
		case MotionEvent.ACTION_MOVE:
			Pair<Path, Paint> stroke = strokes.get(strokes.size() - 1);
			stroke.first.lineTo(p[0], p[1]);
			// Only the new segment is drawn, straight into the shown bitmap, instead of replaying
			// every stroke; the path keeps the point for later rebuilds.
			new Canvas(bitmap).drawLine(last.x, last.y, p[0], p[1], stroke.second);
			last.set(p[0], p[1]);
			// The bitmap changed in place, so the view has to redraw.
			invalidate();
			break;
		}
	}

	/*
	 * Maps a view position through the current zoom and pan to a position in the bitmap
	 */
	private float[] toBitmap(float x, float y) {
		Matrix inverse = new Matrix();
		// The matrix holds a scale and a translation, so its inverse takes view points back to
		// drawable points.
		matrix.invert(inverse);
		float[] p = { x, y };
		inverse.mapPoints(p);
		Drawable d = getDrawable();
		// Drawable size and bitmap pixels can differ; for a 200-pixel-wide bitmap with an
		// intrinsic width of 100, x is doubled. The bitmap field is read here, so callers check it
		// for null first.
		p[0] *= bitmap.getWidth() / (float) d.getIntrinsicWidth();
		p[1] *= bitmap.getHeight() / (float) d.getIntrinsicHeight();
		return p;
	}

	/*
	 * Shows bm as it is zoomed now, as the new base of strokes
	 */
	private void show(Bitmap bm) {
		base = bm;
		bitmap = bm;
		// A new base makes earlier strokes part of the picture, so undo cannot reach back past it.
		strokes.clear();
		undone.clear();
		super.setImageBitmap(bm);
		// a picture marks the image as changed; clearing it also ends paint mode
		if (bm != null)
			MainActivity.IS_RESETABLE = true;
		else
			paintMode = false;
	}

	private void render() {
		// Every undo or redo copies base again and replays all strokes, so the work grows with the
		// number of strokes.
		bitmap = base.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		for (Pair<Path, Paint> stroke : strokes)
			canvas.drawPath(stroke.first, stroke.second);
		super.setImageBitmap(bitmap);
	}
}
