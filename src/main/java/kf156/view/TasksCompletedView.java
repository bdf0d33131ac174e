package kf156.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.eltelio.app.R;

/**
 * Circular progress indicator. It always draws a filled circle. When progress is above 0, it also
 * draws an arc from twelve o'clock sweeping progress/max of 360 degrees, with the percentage text
 * centred. Radius, stroke width and colours come from styled attributes, with defaults of 80, 10
 * and white.
 */
public class TasksCompletedView extends View {

	// max progress
	private int max = 100;
	// current progress
	private int progress = 0;
	// strock width
	private float strokeWidth = 10;
	// cicile radius
	private float radius = 80;
	// center x,y
	private int centerX;
	private int centerY;
	// circle fill color e.g Color.YELLOW
	private int fillColor;
	// circle coutour e.g Color.RED
	private int strokeColor;
	// arc radius
	private float arcRadius;
	

	private float textHeight, textWidth;
	private Paint fillPaint, strokePaint, textPaint;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// get custom attrs
		TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.TasksCompletedView, 0, 0);
		// Dimensions come back in pixels.
		radius = arr.getDimension(R.styleable.TasksCompletedView_radius, 80);
		strokeWidth = arr.getDimension(R.styleable.TasksCompletedView_strokeWidth, 10);
		fillColor = arr.getColor(R.styleable.TasksCompletedView_fillColor,
				Color.WHITE);
		strokeColor = arr.getColor(R.styleable.TasksCompletedView_stokeColor,
				Color.WHITE);
		arr.recycle();

		// The stroke is centred on the arc's path, so adding half its width puts it just outside
		// the circle: radius 80 and stroke 10 give an arc at 85, covering 80 to 90.
		arcRadius = radius + strokeWidth / 2;

		// set paint
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true); // anti-jaggy
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(strokeColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setARGB(255, 255, 255, 255);
		// Text size is half the radius, 40 for radius 80.
		textPaint.setTextSize(radius / 2);

		FontMetrics fm = textPaint.getFontMetrics();
		// Full line height, rounded up, used to centre the text vertically.
		textHeight = (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * Draw the view on the screen
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Recomputed on every draw, so size changes are followed.
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;

		canvas.drawCircle(centerX, centerY, radius, fillPaint);

		// With zero or negative progress, only the circle is drawn.
		if (progress > 0) {

			// centerX - arcRadius, centerY - arcRadius,
			// centerX + arcRadius, centerY + arcRadius
			RectF oval = new RectF();
			oval.left = (centerX - arcRadius);
			oval.top = (centerY - arcRadius);
			// Square box of side 2*arcRadius centred on the view. A sweep of progress/max*360 from
			// -90: with 25 of 100, a 90 degree arc runs from top to three o'clock. The float cast
			// keeps the division from truncating to 0.
			oval.right = arcRadius * 2 + (centerX - arcRadius);
			oval.bottom = arcRadius * 2 + (centerY - arcRadius);
			// start angle: -90
			canvas.drawArc(oval, -90, ((float) progress / max) * 360, false,
					strokePaint);

			String text = progress + "%";
			textWidth = textPaint.measureText(text, 0, text.length());
			// Centred horizontally by half the text width; a baseline a quarter of the text height
			// below centre roughly centres it vertically.
			canvas.drawText(text, centerX - textWidth / 2, centerY + textHeight
					/ 4, textPaint);
		}

	}

}
