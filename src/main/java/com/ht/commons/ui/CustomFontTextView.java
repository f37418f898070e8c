/*
 * A text view that loads its fonts from asset paths set in XML and can draw an outline around its
 * text. The constructor reads the stroke width and color, three font paths and the android
 * textStyle, then applies them through the overridden setTypeface, which picks the bold, italic or
 * normal asset by textStyle. When the stroke width is positive, onDraw first paints the text with
 * a stroke-only paint, placed by horizontal gravity, before the normal drawing. A second TextView,
 * strokeView, is kept in step with this view's text, typeface, layout params, measure and layout.
 */
package com.ht.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.DebugLog;
import shared.Styleables;

public class CustomFontTextView extends AppCompatTextView {
    private TextView strokeView = null;
    /**
     * A width of zero, either the default or an absent attribute, turns the outline off in both
     * onDraw and onMeasure.
     */
    float strokeWidth = 0;
    int strokeColor = Color.BLACK;

    Typeface baseTypeface;
    int textStyle;

    String normalFontPath;
    String boldFontPath;
    String italicFontPath;

    public CustomFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must be created before initAttributes, which sets strokeView's paint, color, gravity and
        // text.
        strokeView = new TextView(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // With no attrs, the stroke stays at width 0 and black and all font paths stay null, so
        // the inherited typeface is kept.
        if (attrs!= null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleables.customFontTextView);

            strokeWidth = a.getDimension(Styleables.customFontTextViewStrokeWidth, 0);
            strokeColor = a.getColor(Styleables.customFontTextViewStrokeColor, Color.BLACK);

            normalFontPath = a.getString(Styleables.customFontTextViewNormalFont);
            boldFontPath = a.getString(Styleables.customFontTextViewBoldFont);
            italicFontPath = a.getString(Styleables.customFontTextViewItalicFont);

            a.recycle();
        }

        // Read raw from the android namespace, because the styleable covers only the custom
        // attributes. 0 is normal, 1 bold and 2 italic, matching the Typeface constants.
        textStyle = attrs != null ? attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0) : 0;
        // The setTypeface call below swaps in the asset font for textStyle when a path exists.
        // Otherwise it keeps this inherited typeface.
        baseTypeface = getTypeface();
        setTypeface(baseTypeface, textStyle);

        Paint p = strokeView.getPaint();
        p.setStrokeWidth(strokeWidth);
        p.setStyle(Paint.Style.STROKE);

        strokeView.setTextColor(strokeColor);
        strokeView.setGravity(getGravity());
        strokeView.setText(getText());
    }

    /**
     * Created on the first outlined draw and reused. Its size, typeface, alignment, flags and
     * alpha are copied from the fill paint on every draw, so the outline follows later changes.
     */
    private TextPaint strokePaint;

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            if(strokePaint==null){
                strokePaint = new TextPaint();
            }
            Paint paint = getPaint();
            strokePaint.setTextSize(paint.getTextSize());
            strokePaint.setTypeface(paint.getTypeface());
            strokePaint.setTextAlign(paint.getTextAlign());
            strokePaint.setFlags(paint.getFlags());
            strokePaint.setAlpha(paint.getAlpha());
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            String text = getText().toString();
            DebugLog.logDebug("paint.getTextAlign() " +getGravity() +" "+ ( Gravity.CENTER_HORIZONTAL &getGravity()) +" "+ ( Gravity.RIGHT&getGravity()));
            // This is the width inside the padding: a width of 200 with 10 padding on each side
            // gives 180.
            int canvasWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int startx = getPaddingLeft();
            // Gravity is tested by masks, and left is checked first. The default TOP|START
            // contains the LEFT bits, so it takes this branch, and END is treated as right. In the
            // centered case, text measuring 100 in a width of 180 starts at x = (180-100)/2 + 10 =
            // 50.
            if((Gravity.LEFT &getGravity())==Gravity.LEFT){
                DebugLog.logDebug("paint.getTextAlign left");
                canvas.drawText(text, startx , getBaseline(), strokePaint);
            }else if((Gravity.RIGHT&getGravity())==Gravity.RIGHT){
                DebugLog.logDebug("paint.getTextAlign right");

                // With the same numbers, x = 180 - 100 + 10 = 90, so the outline ends at the right
                // padding edge.
                canvas.drawText(text, canvasWidth -strokePaint.measureText(text)+startx , getBaseline(), strokePaint);
            }else{
                DebugLog.logDebug("paint.getTextAlign center "+text);

                canvas.drawText(text, (canvasWidth -strokePaint.measureText(text))/2f +startx, getBaseline(), strokePaint);
            }
        }
        // Drawn after the outline, so the filled text covers the inner half of the stroke and only
        // the outer half shows.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(strokeWidth>0){
            CharSequence currentText =strokeView.getText();
            // Resyncs only when the text has changed. It reapplies the typeface to both views and
            // requests a redraw so the outline matches the new text.
            if(currentText==null||!currentText.equals(getText())){
                strokeView.setText(getText());
                strokeView.setTypeface(baseTypeface, textStyle);
                setTypeface(baseTypeface, textStyle);
                postInvalidate();
            }
            strokeView.measure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        Typeface font = null;
        // The choice follows the textStyle field, not the style argument, and bold-italic (3)
        // falls through to the normal font. The font is loaded from assets again on each call.
        if (textStyle == Typeface.BOLD) {
            font = boldFontPath != null ? Typeface.createFromAsset(getContext().getAssets(), boldFontPath) : null;
        } else if (textStyle == Typeface.ITALIC) {
            font = italicFontPath != null ? Typeface.createFromAsset(getContext().getAssets(), italicFontPath) : null;
        } else {
            font = normalFontPath != null ? Typeface.createFromAsset(getContext().getAssets(), normalFontPath) : null;
        }
        // When no asset font loads, the previous baseTypeface is reused and tf plays no part.
        if(font!=null){
            baseTypeface = font;
        }
        super.setTypeface(baseTypeface, style);
    }
}
