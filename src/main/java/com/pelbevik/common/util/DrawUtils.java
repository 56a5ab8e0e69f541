/*
 * Static helpers for drawing text, bitmaps and bubbles on an Android Canvas, and for small view
 * chores. The text helpers share one vertical rule: y is taken as the text's middle, and
 * getBaselineOffset moves it down by 0.3 of the font height to get a baseline, so the left, right,
 * centred and bubble variants line up. The bitmap helpers work out a source or destination Rect
 * and pass both to Canvas.drawBitmap. The layout helpers build a StaticLayout, translate the
 * canvas, draw, and restore it. showTextWithSlideAnimation relies on PendingTextSetter to wait for
 * layout and on StartAnimationRunnable to run the delayed hide animation.
 */
package com.pelbevik.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * 简化绘图api使用的工具类
 *
 */
public class DrawUtils {
	/**
	 * 获取文字高度
	 */
	public static int getTextHeight(Paint paint) {
		// Ascent is negative, so descent minus ascent is the full span of the font, rounded up;
		// e.g. ascent -11.2 and descent 2.9 give ceil(14.1) = 15.
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
	}
	
	/**
	 * 获取文字基线偏移量，用于文字绘制相关
	 */
	public static int getBaselineOffset(int y, Paint paint) {
		// Adding 0.3 of the text height to a middle line approximates the baseline that makes the
		// text look centred on y; with height 15 and y 100 the result is (int)104.5 = 104.
		return (int) (y + getTextHeight(paint) * 0.3D);
	}

	/**
	 * 获取编辑框内容，如果没有内容，则返回空字符串
	 */
	public static String getEditTextString(EditText editText) {
		// Starts empty so that any exception while reading the text, such as a null EditText,
		// falls through and an empty string is returned.
		String res = "";
		try{
			res = editText.getText().toString();
		}catch (Exception e){}
		return res;
	}

	/**
	 * 绘制以y为水平中线，x为右边线的文字
	 */
	public static void drawTextRight(Canvas canvas, Paint paint, String text,
			float x, float y) {
		// With RIGHT alignment, x is where the text ends. The alignment stays set on the caller's
		// paint after the call.
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(text, x, getBaselineOffset((int) y, paint), paint);
	}

	/**
	 * 绘制以y为水平中线，x为左边线的文字
	 */
	public static void drawTextLeft(Canvas canvas, Paint paint, String text,
			float x, float y) {
		// With LEFT alignment, x is where the text starts; the alignment stays on the caller's
		// paint.
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(text, x, getBaselineOffset((int) y, paint), paint);
	}
	
	/**
	 * 绘制以y为水平中线，x为居中的文字 
	 * @param x 中线位置
	 * @param y 中线位置
	 */
	public static void drawTextCenter(Canvas canvas, Paint paint, String text,
			float x, float y) {
		// With CENTER alignment, x is the horizontal middle of the text; the alignment stays on
		// the caller's paint.
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, x, getBaselineOffset((int) y, paint), paint);
	}
	
	/**
	 * 绘制以y为水平中线，x为居中的文字，文字背后有圆角长方形背景
	 * @param x 中线位置
	 * @param y 中线位置
	 * @param bgColor 文字背后圆角长方形背景颜色
	 */
	public static void drawTextWithBackground(Canvas canvas, Paint paint, String text,
			float x, float y, int bgColor) {
		// The box is 4dp taller and 6dp wider than the text, and its width is raised to at least
		// its height, so short text gets a circle rather than a narrow pill.
		int H = getTextHeight(paint) + DensityUtil.dpToPx(4);// 高度
		int W = measureTextWidth(paint, text) + DensityUtil.dpToPx(6);// 宽度
		if (W < H)
			W = H;
		// From here H is the half-height, used both for the extent above and below y and as the
		// corner radius, which makes the ends fully round.
		H = H / 2;// 使盒子宽高的一半。
		// A separate Paint fills the background so the caller's paint keeps its own colour for the
		// text.
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(bgColor);// 颜色
		// W / 2 is integer division, so an odd width loses half a pixel on each side.
		RectF r = new RectF(x - W / 2, y - H, x + W / 2, y + H);// 背景矩形
		canvas.drawRoundRect(r, H, H, p); // 画圆盒
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, x, getBaselineOffset((int) y, paint), paint);
	}
	
	/**
	 * 绘制以y为水平中线，x为居中的文字，文字背后有圆角长方形背景，外边还有一圈边线
	 * @param text 文字
	 * @param x 中线位置
	 * @param y 中线位置
	 * @param innerColor 内部背景颜色
	 * @param outColor 外边框颜色
	 * @param padding 外边框宽度
	 */
	public static void drawTextBubble(Canvas canvas, Paint paint, String text,
			float x, float y, int innerColor, int outColor, int padding) {
		// Adds 2dp of extra width and 2dp of extra height around the text.
		drawTextBubblePadded(canvas, paint, text, x, y,innerColor,outColor,padding,DensityUtil.dpToPx(2),DensityUtil.dpToPx(2));
	}

	/**
	 * 绘制以y为水平中线，x为居中的文字，文字背后有圆角长方形背景，外边还有一圈边线，支持padding
	 * @param text 文字
	 * @param x 中线位置
	 * @param y 中线位置
	 * @param innerColor 内部背景颜色
	 * @param outColor 外边框颜色
	 * @param padding 外边框宽度
	 * @param paddingLeft 加到文字宽度上的留白
	 * @param paddingRight 加到文字高度上的留白
	 */
	public static void drawTextBubblePadded(Canvas canvas, Paint paint, String text,
											float x, float y, int innerColor, int outColor, int padding, int paddingLeft, int paddingRight) {
		// The paddingRight value is added to the height. Example: text height 15 plus 4 is 19, and
		// text width 10 plus 4 is 14, raised to 19; H becomes 9. With padding 3, W = 25 and H =
		// 12, so the outer box spans 12 either side of x and of y.
		int H = getTextHeight(paint) + paddingRight;// 高度
		int W = measureTextWidth(paint, text) + paddingLeft;// 宽度
		if (W < H)
			W = H;
		H = H / 2;// 使盒子宽高的一半。
		// The border thickness is added on both sides of the width, and once to the half-height,
		// which puts it once above and once below.
		W = W + padding * 2;
		H = H + padding;
		//外轮廓
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(outColor);// 颜色
		RectF r = new RectF(x - W / 2, y - H, x + W / 2, y + H);// 外轮廓矩形
		// The outer shape is drawn first in the border colour and then mostly covered by the inner
		// shape, so only a ring of border colour stays visible.
		canvas.drawRoundRect(r, H, H, p); // 画圆盒
		//内部背景
		p.setColor(innerColor);
		// The inner rect is the outer one inset by padding on every side, and its radius shrinks
		// by the same amount so the curves stay concentric.
		r = new RectF(r.left + padding,r.top + padding,r.right - padding,r.bottom - padding);
		canvas.drawRoundRect(r, H - padding, H - padding, p); // 画圆盒
		//绘制文字
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, x, getBaselineOffset((int) y, paint), paint);
	}



	/**
	 * 绘制带设置样式的多行文本
	 * @param x				所在区域左上角x坐标
	 * @param y				所在区域左上角y坐标
	 * @param w				所在区域宽度
	 * @param h				最多显示的行数
	 * @param text			要显示的文字
	 * @param align			对齐方式
	 * @param fontSize		字体大小
	 * @param fontColor		字体颜色
	 * @param isBold		字体是否粗体
	 * @param lineSpacingExtra		行间距
	 * @return 绘制内容的高度
	 */
	public static int drawStyledTextLayout(Canvas canvas, int x, int y, int w, int h,
										   @NonNull String text, Layout.Alignment align, int fontSize, int fontColor, boolean isBold, float lineSpacingExtra){
		// A new anti-aliased TextPaint is built from the style arguments on every call; the layout
		// and drawing are left to drawTextLayout.
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(fontSize);
		paint.setColor(fontColor);
		if(isBold){
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return drawTextLayout(canvas,x,y,w,h,text,align,paint,lineSpacingExtra);
	}

	/**
	 * Lays the text out to width w with a line spacing multiplier of 1 plus lineSpacingExtra,
	 * draws it with its top-left at (x, y), shows at most h lines, and returns the pixel height of
	 * what is shown.
	 */
	public static int drawTextLayout(Canvas canvas, int x, int y, int w, int h, @NonNull String text, Layout.Alignment align, TextPaint paint, float lineSpacingExtra){
		StaticLayout staticLayout = new StaticLayout(text, paint, w, align, 1, lineSpacingExtra, false);
		// The save and restore bracket the translate and the clip, so the caller's canvas state is
		// unchanged afterwards.
		canvas.save();
		canvas.translate(x, y);
		int pl = 0;
		// 超出最大行数时裁掉多余的行
		if(staticLayout.getLineCount() > h){
			pl = staticLayout.getLineBottom(h-1);
			canvas.clipRect(0, 0, w, pl);
		}else{
			// When every line fits, the bottom of the last line is the full height of the text.
			pl = staticLayout.getLineBottom(staticLayout.getLineCount()-1);
		}
		staticLayout.draw(canvas);
		canvas.restore();
		return pl;
	}

	/**
	 * 在矩形区域内绘制带设置样式的文本，垂直居中
	 * @param rect			所在区域位置矩形
	 * @param text			要显示的文字
	 * @param align			对齐方式
	 * @param fontSize		字体大小
	 * @param fontColor		字体颜色
	 * @param isBold		字体是否粗体
	 * @param lineSpacingExtra		行间距
	 *
	 */
	public static void drawStyledTextInRect(Canvas canvas, Rect rect,
											@NonNull String text, Layout.Alignment align, int fontSize, int fontColor, boolean isBold, float lineSpacingExtra){
		// As in drawStyledTextLayout, a fresh TextPaint carries the style arguments, and drawing
		// is done by drawTextLayoutInRect.
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(fontSize);
		paint.setColor(fontColor);
		if(isBold){
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		drawTextLayoutInRect(canvas,rect,text,align,paint,lineSpacingExtra);
	}

	/**
	 * Lays the text out to the width of the rect and centres it vertically on rect.centerY().
	 * There is no clip, so text taller than the rect spills above and below it.
	 */
	public static void drawTextLayoutInRect(Canvas canvas, Rect rect,
											@NonNull String text, Layout.Alignment align, TextPaint paint, float lineSpacingExtra) {
		StaticLayout staticLayout = new StaticLayout(text, paint, rect.width(), align, 1, lineSpacingExtra, false);
		int height = staticLayout.getHeight();
		canvas.save();
		// Example: a rect from top 100 to bottom 200 with a 40px layout gives top = 150 - 20 =
		// 130.
		int top = rect.centerY() - height/2;
		canvas.translate(rect.left, top);
		staticLayout.draw(canvas);
		canvas.restore();
	}

	/**
	 * 构建并返回视图的绘图缓存
	 */
	public static Bitmap getViewDrawingCache(View view) {
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * 测量文本大小（宽度）
	 */
	public static int measureTextWidth(Paint paint, String str) {
		// measureText returns a float, and the cast truncates it, so 12.8px becomes 12.
		return (int) paint.measureText(str);
	}

	/**
	 * 居中绘图
	 */
	public static void drawBitmapFitCenter(Canvas canvas, Bitmap bitmap, Rect rect, Paint paint) {
		// A null or recycled bitmap draws nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			// 按比例缩放到区域内并居中
			int x = rect.centerX();
			int y = rect.centerY();
			Rect dst = null;
			float scale = 1;
			int newW = 0;
			int newH = 0;
			if (bitmap.getWidth() < rect.width()
					&& bitmap.getHeight() < rect.height()) {
				scale = Math.min((float) rect.width() / bitmap.getWidth(),
						(float) rect.height() / bitmap.getHeight());
			} else {
				scale = Math.min((float) rect.width() / bitmap.getWidth(),
						(float) rect.height() / bitmap.getHeight());
			}
			// The smaller of the two axis ratios makes the whole bitmap fit inside rect, scaling
			// up or down; e.g. a 200x100 bitmap in a 100x100 rect at the origin gives min(0.5,
			// 1.0) = 0.5, so dst is 100x50, from (0, 25) to (100, 75).
			newW = (int) (bitmap.getWidth() * scale);
			newH = (int) (bitmap.getHeight() * scale);
			// The halves use integer division, so an odd newW or newH makes dst one pixel smaller
			// than the scaled size.
			dst = new Rect(x - newW / 2, y - newH / 2, x + newW / 2, y + newH
					/ 2);
			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			canvas.drawBitmap(bitmap, src, dst, paint);
		}
	}
	
	/**
	 * 获取EditText控件中输入的数字，类型为double
	 */
	public static double getEditTextValue(EditText editText){
		Editable str = editText.getText();
		return parseEditableDouble(str);
	}
	
	/**
	 * Returns 0 for a null Editable, empty text, a lone ".", or any text that Double.valueOf
	 * rejects; otherwise returns the parsed value.
	 */
	public static double parseEditableDouble(Editable editable){
		double value = 0;
		if(editable!=null){
			String str = editable.toString();
//			空文字或只有一个.时不转换
			if(str != null && str.length() >= 1 && ((str.startsWith(".") && str.length()>1) || !str.startsWith("."))){
				try{
					value = Double.valueOf(str);
				}catch (NumberFormatException e){}
			}
		}
		return value;
	}

	/**
	 * 按给定的大小布局视图，并截取当前视图
	 */
	public static Bitmap captureViewWithSize(View view, int withd, int height) {
		// Places the view in a withd x height box at the origin, without a measure pass, and then
		// returns its drawing cache.
		view.layout(0, 0, withd, height);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * 截取整个View
	 */
	public static Bitmap captureViewBitmap(View view) {

		// An UNSPECIFIED spec of size 0 lets the view take the size it wants in both directions;
		// the view is then laid out at exactly that size.
		int specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(specW, specW);
		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();
		view.layout(0, 0, w, h);
		// A new bitmap is made on each call, and eraseColor(0) clears it to fully transparent
		// before the view draws into it. A view that measures 0 in either direction makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}
	
	/**
	 * 居中剪裁 绘图
	 */
	public static void drawBitmapCenterCrop(Canvas canvas, Bitmap bitmap,
			Rect rect, Paint paint) {
		if (bitmap != null && !bitmap.isRecycled()) {
			// Compares aspect ratios: scale is the bitmap's width over its height, and rectscale
			// is the same for the rect.
			float scale = bitmap.getWidth()/(float)bitmap.getHeight();
			float rectscale = rect.width()/(float)rect.height();
			
			Rect src = new Rect();
			
			// Example: a 400x200 bitmap (2.0) into a 100x100 rect (1.0) keeps the full height of
			// 200 and takes a width of 200, from x 100 to x 300.
			if(scale>rectscale){
				//扁：保留全部高度，左右裁剪
				int h = bitmap.getHeight();
				int w = (int)(rectscale*h);
				src.top = 0;
				src.bottom = h;
				src.left = (bitmap.getWidth()-w)/2;
				src.right = src.left+w;
			}else{
				//保留全部宽度，上下裁剪
				int w = bitmap.getWidth();
				// Example: a 200x400 bitmap into a 200x100 rect (2.0) keeps the width of 200 and
				// takes a height of 100, from y 150 to y 250.
				int h = (int)(w/rectscale);
				src.top = (bitmap.getHeight()-h)/2;
				src.bottom = src.top+h;
				src.left = 0;
				src.right = w;
			}
			
			// src now has the same aspect ratio as rect, so stretching it into rect scales it
			// evenly without distortion.
			canvas.drawBitmap(bitmap, src, rect, paint);
		}
	}
	
	
	/**
	 * 绘制9图
	 */
	public static void drawNinePatchResource(Canvas canvas, int id , Rect rect){
		// The resource is decoded again on every call. Its nine-patch chunk defines the
		// stretchable areas, and a zero padding Rect is passed.
		Bitmap input = BitmapFactory.decodeResource(AppContext.getContext().getResources(), id); // 图形解码
		byte[] chunk = input.getNinePatchChunk();
		Rect padding = new Rect(0,0,0,0);
		NinePatchDrawable drawable = new NinePatchDrawable(input,chunk,padding,null);
		// Setting the bounds to rect makes the nine-patch stretch to fill it.
		drawable.setBounds(rect);
		drawable.draw(canvas);
	}

	/**
	 * 让TextView显示给定的文字，并伴随滑动显示隐藏动画。
	 */
	public static void showTextWithSlideAnimation(final TextView view, final String text) {
				
		// A measured height below 1 means the view has not been laid out yet. PendingTextSetter
		// then calls this method again after layout, and sets the text at that point.
		int H = view.getMeasuredHeight(); //控件的高度
		if(H < 1){//布局还没执行
			//在布局之后再设置文字
			view.getViewTreeObserver().addOnGlobalLayoutListener(new PendingTextSetter(view, text));
		}else{
			// Slides the view in from H pixels above its place down to rest, over 300ms;
			// setFillAfter keeps the end position.
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -H, 0);  
			translateAnimation.setDuration(300);
			//设置持续保持。
			translateAnimation.setFillAfter(true);
			// The second animation moves the view back up by H, hiding it above its spot.
			TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 0, -H);  
			translateAnimation2.setDuration(300);
			translateAnimation2.setFillAfter(true);
			view.setText(text);
			if(view.getVisibility()!=View.VISIBLE){
				view.setVisibility(View.VISIBLE);
			}
			view.startAnimation(translateAnimation);
			// The hide starts 1500ms after the show begins, so the text stays fully in place for
			// about 1200ms.
			view.postDelayed(new StartAnimationRunnable(view, translateAnimation2), 1500);
		}
		
	}

	/**
	 * 设置控件是否可用，自身和直接子控件。
	 */
	public static void setEnabledRecursive(ViewGroup layout, boolean enabled)
	{
		// Only the group and its direct children are changed; deeper descendants keep their state.
		layout.setEnabled(enabled);
		int count = layout.getChildCount();
		if(count > 0){
			for(int i = 0; i < count; i++){
				View v = layout.getChildAt(i);
				v.setEnabled(enabled);
			}
		}
	}

	/**
	 * 设置控件是否选中，自身和直接子控件。
	 */
	public static void setSelectedRecursive(ViewGroup layout, boolean selected)
	{
		// As with enabled state, only the group and its direct children change; grandchildren are
		// left alone.
		layout.setSelected(selected);
		int count = layout.getChildCount();
		if(count > 0){
			for(int i = 0; i < count; i++){
				View v = layout.getChildAt(i);
				v.setSelected(selected);
			}
		}
	}

	/**
	 * 将视图从父视图中移除
	 */
	public static void removeFromParent(View view) {
		// The parent is cast to ViewGroup, so this needs the view to sit in a ViewGroup parent.
		if(view.getParent()!=null){//如果有父布局，必须从它里面去掉。
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	/**
	 * 设置TextView的复合图的大小
	 */
	public static void setCompoundDrawablesSize(TextView tv, int bounds) {
		// The four slots are left, top, right and bottom. Each non-null one gets square bounds of
		// bounds x bounds, and all four are set again so the new bounds take effect.
		Drawable[] ds = tv.getCompoundDrawables();
		for (int i = 0; i < 4; i++) {
			if (ds[i] != null) {
				ds[i].setBounds(0, 0, bounds, bounds);
			}
		}
		tv.setCompoundDrawables(ds[0], ds[1], ds[2], ds[3]);
	}

	/**
	 * 绘制底部带箭头的气泡，箭头在中心
	 * @param canvas 画布
	 * @param rect 矩形
	 * @param radius 圆角半径
	 * @param color 填充颜色
	 * @param p 画笔
	 */
	public static void drawBottomArrowBubble(Canvas canvas, Rect rect, int radius, int color, Paint p){
		// The arrow's base is 1.5 times the radius and its height equals the radius. The body
		// fills the rect minus one radius at the bottom, and the arrow hangs in that strip.
		int arrowW = (int)(radius * 1.5f);
		int strokeWidth = (int)DensityUtil.dpToPx(1);
		// The outline is inset by 1dp on every side to leave room for the stroke drawn later.
		Rect tipRect = new Rect(rect.left + strokeWidth, rect.top + strokeWidth, rect.right - strokeWidth, rect.bottom - strokeWidth);
		Path path = new Path();
		// The path runs clockwise from the top-left. Each corner arc uses a square RectF of side 2
		// * radius around the centre of that corner.
		path.moveTo(tipRect.left + radius, tipRect.top);
		path.lineTo(tipRect.right - radius, tipRect.top);
		int leftX = tipRect.right - radius;
		int leftY = tipRect.top + radius;
		RectF rf = new RectF(leftX - radius, leftY - radius, leftX + radius, leftY + radius);
		// Angles are in degrees, measured clockwise from the positive x axis, so a start of 270
		// with a 90 sweep traces the top-right corner.
		path.arcTo(rf, 270, 90);
		path.lineTo(tipRect.right, tipRect.bottom - radius - radius);
		leftX = tipRect.right - radius;
		leftY = tipRect.bottom - radius - radius;
		rf = new RectF(leftX - radius, leftY - radius, leftX + radius, leftY + radius);
		path.arcTo(rf, 0, 90);
		// arrowLeft is the gap between the right corner and the arrow, which centres the arrow on
		// the straight bottom edge; e.g. width 100, radius 10 and arrowW 15 give (100 - 20 - 15) /
		// 2 = 32.
		int arrowLeft = (tipRect.width() - radius * 2 - arrowW)/2;
		path.lineTo(tipRect.right - radius - arrowLeft, tipRect.bottom - radius);
		// The tip of the arrow touches tipRect.bottom, one radius below the bottom edge of the
		// body.
		path.lineTo(tipRect.right - radius - arrowLeft - arrowW/2, tipRect.bottom);
		path.lineTo(tipRect.right - radius - arrowLeft - arrowW, tipRect.bottom - radius);
		path.lineTo(tipRect.left + radius, tipRect.bottom - radius);
		leftX = tipRect.left + radius;
		leftY = tipRect.bottom - radius - radius;
		rf = new RectF(leftX - radius, leftY - radius, leftX + radius, leftY + radius);
		path.arcTo(rf, 90, 90);
		path.lineTo(tipRect.left, tipRect.top + radius);
		leftX = tipRect.left + radius;
		leftY = tipRect.top + radius;
		rf = new RectF(leftX - radius, leftY - radius, leftX + radius, leftY + radius);
		path.arcTo(rf, 180, 90);
		// Fills the path first, then strokes the same path 2px wide with the alpha raised by 30%
		// and capped at 255; e.g. an alpha of 100 becomes 130.
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, p);
		p.setStyle(Paint.Style.STROKE);
		int a = (int)(p.getAlpha() * 1.3);
		if(a >= 255){
			a = 255;
		}
		p.setAlpha(a);
		p.setStrokeWidth(2);
		canvas.drawPath(path, p);
		// Leaves the caller's paint set to FILL with full alpha, whatever alpha it had before; the
		// colour set here and the stroke width of 2 remain.
		p.setStyle(Paint.Style.FILL);
		p.setAlpha(255);
	}

	/**
	 * 绘制顶部带箭头的气泡，箭头在中心
	 * @param canvas 画布
	 * @param rect 矩形
	 * @param radius 圆角半径
	 * @param color 填充颜色
	 * @param p 画笔
	 */
	public static void drawTopArrowBubble(Canvas canvas, Rect rect, int radius, int color, Paint p){
		// Mirror image of drawBottomArrowBubble with the arrow on the top edge: the body starts
		// one radius down, and the outline is inset by 2dp instead of 1dp.
		int arrowW = (int)(radius * 1.5f);
		int strokeWidth = (int)DensityUtil.dpToPx(2);
		Rect tipRect = new Rect(rect.left + strokeWidth, rect.top + strokeWidth, rect.right - strokeWidth, rect.bottom - strokeWidth);
		Path path = new Path();
		// Starts on the top edge of the body, goes right to the arrow, up to its tip at
		// tipRect.top, back down, then clockwise around the corners.
		path.moveTo(tipRect.left + radius, tipRect.top + radius);
		int arrowLeft = (tipRect.width() - radius * 2 - arrowW)/2;
		path.lineTo(tipRect.right - radius - arrowLeft - arrowW, tipRect.top + radius);
		path.lineTo(tipRect.right - radius - arrowLeft - arrowW/2, tipRect.top);
		path.lineTo(tipRect.right - radius - arrowLeft, tipRect.top + radius);
		path.lineTo(tipRect.right - radius, tipRect.top + radius);
		int leftX = tipRect.right - radius;
		int leftY = tipRect.top + radius + radius;
		RectF rf = new RectF(leftX - radius, leftY - radius, leftX + radius, leftY + radius);
		path.arcTo(rf, 270, 90);
		path.lineTo(tipRect.right, tipRect.bottom - radius);
		leftX = tipRect.right - radius;
		leftY = tipRect.bottom - radius;
		rf = new RectF(leftX - radius, leftY - radius, leftX + radius, leftY + radius);
		path.arcTo(rf, 0, 90);
		path.lineTo(tipRect.left + radius, tipRect.bottom);
		leftX = tipRect.left + radius;
		leftY = tipRect.bottom - radius;
		rf = new RectF(leftX - radius, leftY - radius, leftX + radius, leftY + radius);
		path.arcTo(rf, 90, 90);
		path.lineTo(tipRect.left, tipRect.top + radius + radius);
		leftX = tipRect.left + radius;
		leftY = tipRect.top + radius + radius;
		rf = new RectF(leftX - radius, leftY - radius, leftX + radius, leftY + radius);
		path.arcTo(rf, 180, 90);
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, p);
		p.setStyle(Paint.Style.STROKE);
		int a = (int)(p.getAlpha() * 1.3);
		if(a >= 255){
			a = 255;
		}
		p.setAlpha(a);
		p.setStrokeWidth(2);
		canvas.drawPath(path, p);
		p.setStyle(Paint.Style.FILL);
		p.setAlpha(255);
	}

	/**
	 * 加载动画
	 */
	public static void startAnimationFromResource(View view, int animId){
		// Any running animation is cleared before the new one is loaded from animId and started.
		view.clearAnimation();
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), animId);
		view.startAnimation(animation);
	}

	/**
	 * 设置控件的复合图片，并设置边界为图片的固有大小
	 * 控件的复合图是围绕控件的图片，支持4个位置，左上右下。
	 */
	public static void setCompoundDrawablesWithBounds(TextView view, Drawable left,
													  Drawable top, Drawable right, Drawable bottom) {
		// Each non-null drawable is sized to its intrinsic width and height, because
		// setCompoundDrawables uses the bounds exactly as given.
		if (left != null) {
			left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
		}
		if (top != null){
			top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
		}
		if (right != null){
			right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
		}
		if (bottom != null){
			bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight());
		}
		view.setCompoundDrawables(left, top, right, bottom);
	}

	/**
	 * 创建StateListDrawable
	 */
	public static StateListDrawable createStateListDrawable(@NonNull List<DrawableStyle> drawableStyles) {
		// One GradientDrawable is made per style and added in list order. StateListDrawable uses
		// the first entry whose states match, so a catch-all style with an empty states array must
		// come last.
		StateListDrawable drawable = new StateListDrawable();
		for(DrawableStyle style: drawableStyles){
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setCornerRadius(style.radius);
			gradientDrawable.setColor(style.color);
			// A strokeColor of 0 means no border, and strokeWidth is then ignored.
			if (style.strokeColor != 0){
				gradientDrawable.setStroke(style.strokeWidth, style.strokeColor);
			}
			drawable.addState(style.states, gradientDrawable);
		}
		return drawable;
	}

	/**
	 * 创建圆角矩形Drawable
	 */
	public static GradientDrawable createRoundRectDrawable(int color, int radius, int strokeWidth, int strokeColor) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(radius);
		gradientDrawable.setColor(color);
		// As in createStateListDrawable, a strokeColor of 0 skips the border.
		if (strokeColor != 0){
			gradientDrawable.setStroke(strokeWidth, strokeColor);
		}
		return gradientDrawable;
	}

	/**
	 * Fixed values for one state entry of createStateListDrawable; the states array is kept by
	 * reference, not copied.
	 */
	public static class DrawableStyle {
		final int[] states;
		final int radius;
		final int color;
		final int strokeWidth;
		final int strokeColor;

		public DrawableStyle(int[] states, int radius, int color, int strokeWidth, int strokeColor) {
			this.states = states;
			this.radius = radius;
			this.color = color;
			this.strokeWidth = strokeWidth;
			this.strokeColor = strokeColor;
		}
	}

	/**
	 * 将图片裁剪为特定比例
	 * @param bitmap 图片
	 * @param WScale 宽度比例
	 * @param HScale 高度比例
	 * @param needReycle 是否回收原图
	 * @return 裁剪后的图片，原图为null时返回null
	 */
	public static Bitmap cropBitmapToRatio(Bitmap bitmap, int WScale, int HScale, boolean needReycle) {
		// Picks the largest centred region with the requested ratio. Landscape images use
		// WScale:HScale, while portrait and square images use HScale:WScale.
		if (bitmap == null) {
			return null;
		}
		Bitmap newBitmap = null;
		int wSrc = bitmap.getWidth();
		int hSrc = bitmap.getHeight();
		int x = 0;	//裁剪的起始x坐标
		int y = 0;	//裁剪的起始y坐标
		int w = wSrc;	//裁剪的宽度
		int h = hSrc;	//裁剪的高度
		//计算出裁剪的起始点
		if(wSrc > hSrc){
			//以宽为基准
			h = wSrc * HScale / WScale;
			if(hSrc > h){
				x = 0;
				y = (hSrc - h)/2;
			}else{
				w = hSrc * WScale / HScale;
				h = hSrc;
				x = (wSrc - w)/2;
				y = 0;
			}
		}else{
			//以高为基准，竖图按对调后的比例裁剪
			w = hSrc * HScale / WScale;
			if(wSrc > w){
				x = (wSrc - w)/2;
				y = 0;
			}else{
				h = wSrc * WScale / HScale;
				w = wSrc;
				x = 0;
				y = (hSrc - h)/2;
			}
		}
		//开始裁剪
		newBitmap = Bitmap.createBitmap(bitmap, x, y, w, h, null, false);
		//回收原图
		if (needReycle && bitmap != null && !bitmap.equals(newBitmap)) {
			// The source is recycled only when asked, and only when createBitmap returned a
			// different object. createBitmap can return the source itself when the region covers
			// all of it, and recycling would then destroy the result.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		return newBitmap;
	}
}
