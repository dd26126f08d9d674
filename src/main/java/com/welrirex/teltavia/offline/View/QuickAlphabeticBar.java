/*
 * Draws a column of '#' and A to Z and splits the padded height evenly among them. Each touch is
 * mapped to one of those entries. On down or move, the touched letter is written into the
 * select-char TextView if one is set. If both a SectionIndexer and a ListView are attached, the
 * list also jumps to that letter's section and the letter becomes highlighted. Up or cancel hides
 * the TextView again. The three collaborators come in through setters, and any of them may stay
 * null; the step that needs it is then skipped.
 */
package com.welrirex.teltavia.offline.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;

/**
 * Vertical index bar "#A...Z" beside a pinyin-sorted list. Touching a letter shows it in the
 * select-char view and scrolls the list to the first item of that section; the section indexer
 * takes the letter's character code as the section (see LetterHeaderAdapter).
 */
public class QuickAlphabeticBar extends View {

    /**
     * onDraw and onTouchEvent both index this array, so its order is the top-to-bottom order of
     * the bar. Row i of a touch is always the letter drawn in row i.
     */
    private static final char[] LETTERS = {'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor;
    private int mSelectColor;

    private SectionIndexer mSectionIndexer;
    private ListView mQuickAlphabeticLv;
    private TextView mSelectCharTv;
    /**
     * A blank matches no entry in LETTERS, so nothing is drawn highlighted until a letter is
     * selected.
     */
    private char mCurrentSelectChar = ' ';

    public QuickAlphabeticBar(Context context) {
        this(context, null);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNormalColor = ContextCompat.getColor(context, R.color.gray_text2);
        mSelectColor = ContextCompat.getColor(context, R.color.main_orange3);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        mSectionIndexer = sectionIndexer;
    }

    public void setQuickAlphabeticLv(ListView listView) {
        mQuickAlphabeticLv = listView;
    }

    public void setSelectCharTv(TextView selectCharTv) {
        mSelectCharTv = selectCharTv;
        // The view stays hidden until the first touch shows it.
        if (mSelectCharTv != null) {
            mSelectCharTv.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the letter of the section shown at the top of the list; a blank clears the
     * highlight. Lower-case letters are shown as upper case, anything else as '#'.
     */
    public void setCurrentSelectChar(char c) {
        char select = normalize(c);
        // Comparing after normalizing means calls from a scrolling list redraw only when the shown
        // letter really changes.
        if (select != mCurrentSelectChar) {
            mCurrentSelectChar = select;
            invalidate();
        }
    }

    /**
     * For example, 'b' becomes 'B', while '3' or any char whose upper case falls outside A to Z
     * becomes '#'. A blank is kept, so it can clear the highlight.
     */
    private static char normalize(char c) {
        if (c == ' ') {
            return ' ';
        }
        char upper = Character.toUpperCase(c);
        if (upper >= 'A' && upper <= 'Z') {
            return upper;
        }
        return '#';
    }

    private float getItemHeight() {
        // Before layout the height can be zero or negative. Returning 0 then makes onDraw and
        // onTouchEvent skip their work instead of dividing by zero. For example, 540 px with no
        // padding gives 540 / 27 = 20 px per letter.
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return h <= 0 ? 0 : (float) h / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        // This is the centre of the content width, and the paint is CENTER-aligned, so each letter
        // is centred on x.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // The text size is 80% of the row height, capped at 70% of the view width so letters still
        // fit a narrow bar. For example, a row of 20 and a width of 40 give min(16, 28) = 16.
        mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.7f));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            boolean selected = LETTERS[i] == mCurrentSelectChar;
            mPaint.setColor(selected ? mSelectColor : mNormalColor);
            mPaint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // ascent is negative and descent positive, so subtracting their mean puts the glyph's
            // visual middle on centerY rather than its baseline.
            float baseline = centerY - (fm.ascent + fm.descent) / 2;
            canvas.drawText(String.valueOf(LETTERS[i]), x, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (itemHeight > 0) {
                    // For example, y = 45 with no top padding and 20 px rows gives (int) 2.25 = 2,
                    // which is 'B'. A drag above or below the bar gives an out-of-range index, and
                    // the clamp pins it to '#' or 'Z'.
                    int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                    index = Math.max(0, Math.min(LETTERS.length - 1, index));
                    onLetterTouched(LETTERS[index]);
                }
                // Consuming ACTION_DOWN is what keeps the later MOVE and UP events of the gesture
                // coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSelectCharTv != null) {
                    mSelectCharTv.setVisibility(View.GONE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onLetterTouched(char letter) {
        if (mSelectCharTv != null) {
            mSelectCharTv.setText(String.valueOf(letter));
            mSelectCharTv.setVisibility(View.VISIBLE);
        }
        if (mSectionIndexer == null || mQuickAlphabeticLv == null) {
            return;
        }
        // The char is widened to its code as the section, so 'A' is passed as 65. A negative
        // position means the letter has no section; then neither the list nor the highlight
        // changes.
        int position = mSectionIndexer.getPositionForSection(letter);
        if (position < 0) {
            return;
        }
        // setSelection counts header views while the indexer returns adapter positions, so the
        // header count is added.
        mQuickAlphabeticLv.setSelection(position + mQuickAlphabeticLv.getHeaderViewsCount());
        setCurrentSelectChar(letter);
    }
}
