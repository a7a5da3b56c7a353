/*
 * Shows text cut to a maximum number of lines, with a toggle label below it that expands or
 * collapses the text through a height animation. The constructor builds the two child TextViews,
 * then reads and binds the styled attributes, then installs the click handler. Binding and the
 * listener both touch the children, so this order is needed. Binding sets the text and style at
 * once, but sets the height and decides whether the toggle shows only 100 ms later, once the line
 * count is known. Each toggle click animates between the cut height and the full-text height.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modhelpbase.R;
import com.zenbefen.android.util.ResourceUtils;

public class HelpExpandableTextView extends LinearLayout {
    private TextView content_tv;//内容TextView

    private TextView expand_tv;//文本折叠展开展示TextView
    private String content_text; //要显示的内容

    private int default_text_color = Color.BLACK;
    private int default_text_size = 12;
    private int default_line = 3;
    private int default_linespacing_extra = 0;

    /**
     * All sizes here are in pixels. Toggle padding and color are applied only inside bindTextView,
     * so the setters at the end of the class take effect on the next setText.
     */
    private int text_size, line_spacing_extra, max_line, expand_horizontal_padding, expand_vertical_padding, expand_text_color;
    private int text_color = default_text_color;

    public HelpExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initWithAttrs(context, attrs);
        setListener();
    }

    private void initWithAttrs(Context context, AttributeSet attrs) {
        // These defaults are overwritten from the attributes just below. A default size of 12 ends
        // up as 12 px, since getDimensionPixelSize returns pixels and bindTextView sets the size
        // in COMPLEX_UNIT_PX.
        text_size = default_text_size;
        line_spacing_extra = default_linespacing_extra;
        max_line = default_line;
        expand_horizontal_padding = 0;
        expand_vertical_padding = 0;
        expand_text_color = default_text_color;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HelpExpandableTextView);
        text_color = a.getColor(R.styleable.HelpExpandableTextView_textcolor, default_text_color);
        text_size = a.getDimensionPixelSize(R.styleable.HelpExpandableTextView_textsize, default_text_size);
        line_spacing_extra = a.getDimensionPixelSize(R.styleable.HelpExpandableTextView_linespacingextra, default_linespacing_extra);
        max_line = a.getInt(R.styleable.HelpExpandableTextView_maxline, default_line);
        // This is null when the attribute is absent, and the content view then shows no text.
        content_text = a.getString(R.styleable.HelpExpandableTextView_expandtext);
        bindTextView(text_color, text_size, max_line, content_text, line_spacing_extra);
        // Recycled only after binding, since binding uses values read from the array.
        a.recycle();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
        content_tv = new TextView(getContext());
        addView(content_tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        expand_tv = new TextView(getContext());
        // initView runs before initWithAttrs, so both padding fields are still 0 here.
        expand_tv.setPadding(expand_horizontal_padding, expand_vertical_padding, expand_horizontal_padding, expand_vertical_padding);

        LinearLayout.LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        // The toggle stays hidden until the delayed check in bindTextView finds more lines than
        // the limit.
        expand_tv.setVisibility(GONE);
        addView(expand_tv, llp);
    }

    private void bindTextView(int text_color, final float text_size, final int line, String text, final int line_spacing_extra) {
        content_tv.setTextColor(text_color);
        content_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
        content_tv.setText(text);
        content_tv.setLineSpacing(line_spacing_extra, 1);

        // Right and bottom padding are forced to 0 here, unlike the symmetric padding set in
        // initView.
        expand_tv.setPadding(expand_horizontal_padding, expand_vertical_padding, 0, 0);
        expand_tv.setTextColor(expand_text_color);
        expand_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
        expand_tv.setText(ResourceUtils.getString(R.string.help_expand));

        // getLineCount gives 0 until the TextView has been laid out, so the height and toggle
        // decision are put off by 100 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                content_tv.setHeight(content_tv.getLineCount() > line ? line * content_tv.getLineHeight() : (content_tv.getLineCount() * content_tv.getLineHeight()));
                expand_tv.setVisibility(content_tv.getLineCount() > line ? VISIBLE : GONE);
            }
        }, 100);
    }

    private void setListener() {
        expand_tv.setOnClickListener(new View.OnClickListener() {
            // Kept in the listener, so it starts false and flips on each click. setText never
            // resets it, so after new text is bound the next click keeps the same direction.
            boolean isExpand;

            @Override
            public void onClick(View v) {
                isExpand = !isExpand;

                // Starting from the current height means a click during a running animation
                // continues from where the text is now.
                final int startValue = content_tv.getHeight();
                int durationMillis = 350;
                    /*
                   * 下面这个差值表示，原来内容所占的行数和要变化至内容所占的行数之差，相乘之后表示高度变化差值
                   *
                   * 如果isExpand为true，则展开至全部行数
                   * 如果为false，则收起至max_line行
                   */
                final int i = isExpand ? content_tv.getLineHeight() * content_tv.getLineCount() - startValue : content_tv.getLineHeight() * max_line - startValue;
                // The label now offers the opposite action: pack while expanded, expand while
                // collapsed.
                expand_tv.setText(isExpand ? ResourceUtils.getString(R.string.help_pack) : ResourceUtils.getString(R.string.help_expand));

                /*
                 * 具体的变化过程，返回一个Animation对象
                 */
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // The height moves from startValue by i times the animation progress.
                        // Example: collapsed at 120 px with 5 lines of 40 px gives i = 80, so at
                        // interpolatedTime 0.5 the height is 160, and at 1 it is 200.
                        content_tv.setHeight((int) (startValue + i * interpolatedTime));
                    }
                };
                animation.setDuration(durationMillis);
                // 开启动画
                content_tv.startAnimation(animation);
            }
        });
    }

    public TextView getTextView() {
        return content_tv;
    }

    /**
     * 调用此方法设置TextView的内容
     */
    public void setText(CharSequence charSequence) {
        // A null argument throws at toString. The height is recomputed to the cut or full size 100
        // ms later, no matter what the toggle state is.
        bindTextView(text_color, text_size, max_line, charSequence.toString(), line_spacing_extra);
    }

    public void setExpand_horizontal_padding(int expand_horizontal_padding) {
        // Only stored here; it is applied on the next bindTextView.
        this.expand_horizontal_padding = expand_horizontal_padding;
    }

    public void setExpand_vertical_padding(int expand_vertical_padding) {
        this.expand_vertical_padding = expand_vertical_padding;
    }

    public void setExpandTextColor(int expand_text_color) {
        this.expand_text_color = expand_text_color;
    }

}
