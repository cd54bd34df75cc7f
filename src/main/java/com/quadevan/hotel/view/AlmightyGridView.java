/*
 * A GridView that draws divider lines between its cells after the children are painted. The
 * constructor reads line visibility, colours and widths from styled attributes and fills in
 * fallbacks. dispatchDraw then works out the column and row counts from the first child's width.
 * It draws a vertical line right of each cell except the last column, and bottom lines under every
 * row, or every row but the last. It can also draw lines over the empty slots of a short last row.
 */
package com.quadevan.hotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;

import com.quadevan.hotel.R;

public class AlmightyGridView extends GridView {

	/***
	 * 参数说明： isShowBottomLine （true/false）是否显示底部横线;
	 * isShowMoreLine (true/false) 是否显示多余的竖线：
	 * 	true:表示当最后一行的格子不够时还是显示其竖线
	 *  false:则   不显示
	 * transverseLineColor ： 底部横线颜色
	 * verticaLineColor ： 竖线颜色
	 * transverseLineWidth : 底部横线粗细
	 * verticaLineWidth : 竖线粗细
	 **/

	private boolean isShowBottomLine = false;
	private boolean isShowMoreLine = false;
	private int transverseLineColor = 0;
	private int verticaLineColor = 0;

	private int verticaLineWidth;
	private int transverseLineWidth;

	public AlmightyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Only indices that carry a value are visited, so an attribute left unset keeps its field
		// at 0 until the fallback checks below.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AlmightyGridView, defStyleAttr, 0);
		final int n = a.getIndexCount();
		for (int i = 0; i < n; i++)
		{
			int attr=a.getIndex(i);
			switch (attr)
			{
				case R.styleable.AlmightyGridView_isShowBottomLine:
					isShowBottomLine = a.getBoolean(attr, false);// 默认不显示
					break;
				case R.styleable.AlmightyGridView_isShowMoreLine:
					isShowMoreLine = a.getBoolean(attr, false);// 默认不显示
					break;
				case R.styleable.AlmightyGridView_transverseLineColor:
					transverseLineColor = a.getColor(attr, Color.GRAY);
					break;
				case R.styleable.AlmightyGridView_verticaLineColor:
					verticaLineColor = a.getColor(attr, 0xFF00FF00);
					break;
				case R.styleable.AlmightyGridView_transverseLineWidth:
					transverseLineWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
									.getDisplayMetrics()));
					break;
				case R.styleable.AlmightyGridView_verticaLineWidth:
					verticaLineWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
									.getDisplayMetrics()));
					break;
			}
		}
		// After recycling, any colour still 0, including an explicitly set transparent 0, becomes
		// gray, and any width still 0 becomes 1 pixel.
		a.recycle();
		//如果在attrs里面没有设置其对应属性值 进行默认设置
		if (transverseLineColor==0) {
			transverseLineColor = Color.GRAY;
		}
		if (verticaLineColor==0) {
			verticaLineColor = Color.GRAY;
		}

		if (transverseLineWidth==0) {
			transverseLineWidth=1;
		}
		if (verticaLineWidth==0) {
			verticaLineWidth=1;
		}
	}

	public AlmightyGridView(Context context) {
		// Chains to the two-argument constructor, which passes defStyleAttr 0 to the main one.
		this(context, null);
	}

	public AlmightyGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the lines are painted over them.
		super.dispatchDraw(canvas);
		// 获取view
		if (getChildAt(0) == null) {
			// 防止第一个view为空出现空指针
			return;
		}
		// Column count is grid width divided by the first child's width, e.g. 300 / 100 = 3. Rows
		// round the child count up, so 7 children give 3 rows.
		View boxView = getChildAt(0);

		// 获取每行多少个view
		int numPerLine = getWidth() / boxView.getWidth();
		// 总view的个数
		int allNum = getChildCount();
		// 判断最后一行时候满行
		int laseLine;// 默认最后一行满行，有几行最后行就是几
		// With 7 children and 3 columns, 7 % 3 = 1 gives laseLine 3. It is then lowered to 2, and
		// laseLineFirstNum = 6 is the index of the last row's first child.
		if (allNum % numPerLine == 0) {
			laseLine = allNum / numPerLine;

		} else {
			// 如果最后行不满行
			laseLine = allNum / numPerLine + 1;
		}

		// 如果不显示底部横线将最后一行排除做处理
		laseLine = laseLine - 1;
		// 最后一行第一个
		int laseLineFirstNum = laseLine * numPerLine;

		// Paints are rebuilt on every draw from the stored colours and widths.
		Paint verticaPaint = new Paint();
		Paint transversePaint = new Paint();

		verticaPaint.setStyle(Paint.Style.STROKE);
		transversePaint.setStyle(Paint.Style.STROKE);

		verticaPaint.setStrokeWidth(verticaLineWidth);
		transversePaint.setStrokeWidth(transverseLineWidth);

		verticaPaint.setColor(verticaLineColor);
		transversePaint.setColor(transverseLineColor);

		// (i + 1) % numPerLine is 0 only for the last column, which gets no vertical line.
		// Vertical lines stop half a horizontal stroke above the bottom so they meet the bottom
		// line.
		for (int i = 0; i < allNum; i++) {
			// 每个view都进行处理
			View view = getChildAt(i);

			// 画竖 每行的换行处不画
				if ((i + 1) % numPerLine != 0){
					// 根据宽画竖线
					canvas.drawLine(view.getRight() + 1, view.getTop(),
							view.getRight() + 1,
							view.getBottom() - transverseLineWidth / 2,
							verticaPaint);
				}
			// 画底部横线
			// 显示最后一行时
			if (isShowBottomLine) {
				// Raising the line by half its stroke keeps the whole stroke inside the child's
				// bounds.
				canvas.drawLine(view.getLeft(), view.getBottom()
								- transverseLineWidth / 2,
						view.getRight(), view.getBottom() - transverseLineWidth / 2,
						transversePaint);
			} else {
				// 不显示最后一行时
				if ((i + 1) <= (laseLineFirstNum)) {
					// With laseLineFirstNum 6, children 0 to 5 get a bottom line and child 6 in
					// the last row does not.
					canvas.drawLine(view.getLeft(), view.getBottom()
									- transverseLineWidth / 2,
							view.getRight(), view.getBottom() - transverseLineWidth / 2,
							transversePaint);
				}
			}
		}

		// 将多余的竖线绘制 最后一行满行时不绘制
		if (isShowMoreLine && allNum % numPerLine != 0) {
			// 未满行的剩余格子的个数
			int moreNum = numPerLine - allNum % numPerLine;
			// 画竖 最后一行
			for (int i = 0; i < moreNum; i++) {
				// moreNum = 3 - 7 % 3 = 2, so lines are stepped by one child width from the last
				// child's right edge, at right + 1 and right + width + 1.
				View view = getChildAt(allNum - 1);
				canvas.drawLine(view.getRight() + view.getWidth() * i + 1,
						view.getTop(), view.getRight() + view.getWidth() * i + 1,
						view.getBottom() - transverseLineWidth / 2,
						verticaPaint);
			}

			// 画底部线 最后一行
			// 显示最后底部线时进入
			if (isShowBottomLine) {
				// The inclusive bound draws moreNum + 1 segments, starting under the last child
				// itself and then under each empty slot, e.g. 3 segments for moreNum 2.
				for (int i = 0; i <= moreNum; i++) {
					View view = getChildAt(allNum - 1);
					canvas.drawLine(view.getLeft()+view.getWidth()*i+1,
							view.getBottom() - transverseLineWidth / 2,
							view.getRight() + view.getWidth() * i + 1,
							view.getBottom() - transverseLineWidth / 2,
							transversePaint);
				}
			}

		}
	}
}
