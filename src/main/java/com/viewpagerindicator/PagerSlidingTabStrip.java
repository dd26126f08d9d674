package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tabs bound to a ViewPager, with an underline across the strip and an
 * indicator under the selected tab that follows the pager while it scrolls.
 * <p>
 * The kind of tab depends on the pager's adapter: a {@link NotificationPageAdapter} gives
 * {@link TabView}s (title, optional photo, count badge), a {@link TitleCountPageAdapter} gives
 * {@link TitleCountView}s (title and count text), a {@link TitleIconTabProvider} gives titles with
 * an icon above them, and any other adapter gives plain TextViews. When the tabs together are
 * narrower than the strip they share its width equally.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Adapters that give each page an icon drawn above its title.
     */
    public interface TitleIconTabProvider {
        int getPageIconResId(int index);
    }

    /**
     * Called when a tab is tapped, before the pager moves to that tab.
     */
    public interface OnTabClickListener {
        void onTabClick(int position, View v);
    }

    /**
     * Style values that subclasses change after the constructor. Sizes are in pixels.
     */
    protected int underlineColor = 0x1A000000;
    protected int underlineHeight;
    protected int tabPadding;
    protected int indicatorWidthPlus = 0;
    protected int tabTextColor = 0xFF333333;
    protected int tabSelectTextColor = 0xFF1AAD5A;

    private int indicatorColor = 0xFF1AAD5A;
    private int indicatorHeight;
    private int tabTextSize;
    private Typeface tabTypeface = null;
    private int tabTypefaceStyle = Typeface.BOLD;
    private Bitmap indicatorBitmap;

    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabClickListener tabClickListener;
    private ViewPager pager;

    private int tabCount;
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private int selectedPosition = 0;
    private int lastScrollX = 0;
    private boolean tabsExpanded = false;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bitmapSrc = new Rect();
    private final RectF indicatorRect = new RectF();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        underlineHeight = dp(1);
        tabPadding = dp(12);
        indicatorHeight = dp(2);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        rectPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Binds the strip to the pager and builds one tab per page of its adapter, so the adapter must
     * be set first.
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        notifyDataSetChanged();
    }

    public ViewPager getPager() {
        return pager;
    }

    /**
     * The listener the strip uses to follow its pager. Adding it to another pager makes the strip
     * follow that pager as well.
     */
    public ViewPager.OnPageChangeListener getPageListener() {
        return pageListener;
    }

    /**
     * Receives the page events after the strip has handled them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    /**
     * Draws this bitmap, stretched to the indicator width, instead of the plain indicator bar.
     */
    public void setIndicatorBitmap(Bitmap bitmap) {
        this.indicatorBitmap = bitmap;
        invalidate();
    }

    /**
     * Extra width in pixels added to the indicator beyond the tab's content, half on each side.
     */
    public void setIndicatorWidthPlus(int indicatorWidthPlus) {
        this.indicatorWidthPlus = indicatorWidthPlus;
        invalidate();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    /**
     * Rebuilds every tab from the pager's adapter and selects the pager's current page.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        tabsExpanded = false;
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        tabCount = adapter == null ? 0 : adapter.getCount();
        if (pager != null) {
            currentPosition = pager.getCurrentItem();
            selectedPosition = currentPosition;
        }
        currentPositionOffset = 0f;

        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (adapter instanceof NotificationPageAdapter) {
                NotificationPageAdapter notificationAdapter = (NotificationPageAdapter) adapter;
                TabView tabView = new TabView(getContext());
                styleText(tabView.getTvText());
                tabView.getLlStub().setPadding(tabPadding, 0, tabPadding, 0);
                tabView.getTvText().setText(title);
                tabView.setNotificationText(notificationAdapter.getNotificationCount(i));
                addTab(i, tabView);
                updateTabView(tabView, i, notificationAdapter.getImage(i));
            } else if (adapter instanceof TitleCountPageAdapter) {
                TitleCountView countView = new TitleCountView(getContext());
                styleText(countView.getTvTitle());
                countView.setPadding(tabPadding, 0, tabPadding, 0);
                countView.getTvTitle().setText(title);
                countView.setNotificationText(((TitleCountPageAdapter) adapter).getTitleCount(i));
                addTab(i, countView);
            } else if (adapter instanceof TitleIconTabProvider) {
                TextView tab = new TextView(getContext());
                styleText(tab);
                tab.setPadding(tabPadding, dp(4), tabPadding, dp(4));
                tab.setText(title);
                tab.setCompoundDrawablesWithIntrinsicBounds(0,
                        ((TitleIconTabProvider) adapter).getPageIconResId(i), 0, 0);
                addTab(i, tab);
            } else {
                TextView tab = new TextView(getContext());
                styleText(tab);
                tab.setPadding(tabPadding, 0, tabPadding, 0);
                tab.setText(title);
                addTab(i, tab);
            }
        }
        updateTabStyles();

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollToChild(currentPosition, 0);
            }
        });
        if (tabCount > 0 && selectedPosition < tabCount) {
            updateTabSelected(selectedPosition);
        }
        invalidate();
    }

    private void styleText(TextView textView) {
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, so it can still read the pager's previous page.
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position, v);
                }
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Called for each TabView when the tabs are built, with the adapter's image for that page.
     * With an image the photo is bound through {@link #bindTabPhoto}; without one the photo area
     * is hidden.
     */
    public void updateTabView(TabView tabView, int position, String image) {
        if (!TextUtils.isEmpty(image)) {
            tabView.photoUrl = image;
            tabView.photoSelected = position == selectedPosition;
            bindTabPhoto(tabView, image, tabView.photoSelected);
        } else {
            tabView.photoUrl = null;
            tabView.getFlPhoto().setVisibility(View.GONE);
        }
    }

    /**
     * Binds a tab's photo. It is called again whenever the tab gains or loses the selection. The
     * strip itself loads no image: it only marks the photo area selected or not, and subclasses
     * load the url into {@link TabView#getIvPhoto()} and show the area.
     */
    protected void bindTabPhoto(TabView tabView, String url, boolean isSelected) {
        tabView.getFlPhoto().setSelected(isSelected);
        tabView.getIvPhoto().setSelected(isSelected);
    }

    /**
     * Called with the selected position after the tabs are built and whenever the selected page
     * changes. Does nothing here.
     */
    public void updateTabSelected(int pos) {
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            v.setSelected(selected);
            int color = selected ? tabSelectTextColor : tabTextColor;
            if (v instanceof TabView) {
                TabView tabView = (TabView) v;
                applyText(tabView.getTvText(), color);
                if (tabView.photoUrl != null && tabView.photoSelected != selected) {
                    tabView.photoSelected = selected;
                    bindTabPhoto(tabView, tabView.photoUrl, selected);
                }
            } else if (v instanceof TitleCountView) {
                TitleCountView countView = (TitleCountView) v;
                applyText(countView.getTvTitle(), color);
                countView.getTvCount().setTextColor(color);
            } else if (v instanceof TextView) {
                applyText((TextView) v, color);
            }
        }
    }

    private void applyText(TextView textView, int color) {
        textView.setTextColor(color);
        textView.setTypeface(tabTypeface, tabTypefaceStyle);
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        // Keeps the selected tab in the middle of the strip where scrolling allows it.
        int newScrollX = child.getLeft() + offset + child.getWidth() / 2 - getWidth() / 2;
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (tabsExpanded || width == 0 || tabsContainer.getChildCount() == 0) {
            return;
        }
        int tabsWidth = 0;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                tabsWidth += child.getMeasuredWidth();
            }
        }
        // Tabs that fit share the full width; wider rows keep their own widths and scroll.
        if (tabsWidth > 0 && tabsWidth < width) {
            tabsExpanded = true;
            // The params are changed in place: setLayoutParams would request another layout
            // from inside this measure pass.
            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabsContainer.getChildAt(i).getLayoutParams();
                lp.width = 0;
                lp.weight = 1.0f;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Width of what the indicator underlines in a tab: its title (and photo), not its padding.
     */
    private int contentWidth(View tab) {
        if (tab instanceof TabView) {
            TabView tabView = (TabView) tab;
            int w = textWidth(tabView.getTvText());
            if (tabView.getFlPhoto().getVisibility() == View.VISIBLE) {
                w += tabView.getFlPhoto().getWidth();
            }
            return w;
        }
        if (tab instanceof TitleCountView) {
            TitleCountView countView = (TitleCountView) tab;
            int w = textWidth(countView.getTvTitle());
            if (countView.getTvCount().getVisibility() == View.VISIBLE) {
                w += countView.getTvCount().getWidth();
            }
            return w;
        }
        if (tab instanceof TextView) {
            return textWidth((TextView) tab);
        }
        return tab.getWidth() - 2 * tabPadding;
    }

    private int textWidth(TextView textView) {
        CharSequence text = textView.getText();
        if (text == null) {
            return 0;
        }
        return (int) textView.getPaint().measureText(text, 0, text.length());
    }

    private void indicatorBounds(View tab, float[] out) {
        int w = Math.min(tab.getWidth(), contentWidth(tab)) + indicatorWidthPlus;
        float center = tab.getLeft() + tab.getWidth() / 2f;
        out[0] = center - w / 2f;
        out[1] = center + w / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || tabsContainer.getChildCount() == 0) {
            return;
        }
        final int height = getHeight();

        if (underlineHeight > 0) {
            rectPaint.setColor(underlineColor);
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        }

        int position = Math.min(currentPosition, tabsContainer.getChildCount() - 1);
        float[] bounds = new float[2];
        indicatorBounds(tabsContainer.getChildAt(position), bounds);
        float left = bounds[0];
        float right = bounds[1];
        // Between two pages the indicator moves and resizes toward the next tab.
        if (currentPositionOffset > 0f && position < tabsContainer.getChildCount() - 1) {
            float[] next = new float[2];
            indicatorBounds(tabsContainer.getChildAt(position + 1), next);
            left = currentPositionOffset * next[0] + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next[1] + (1f - currentPositionOffset) * right;
        }

        if (indicatorBitmap != null) {
            bitmapSrc.set(0, 0, indicatorBitmap.getWidth(), indicatorBitmap.getHeight());
            indicatorRect.set(left, height - indicatorBitmap.getHeight(), right, height);
            canvas.drawBitmap(indicatorBitmap, bitmapSrc, indicatorRect, null);
        } else if (indicatorHeight > 0) {
            rectPaint.setColor(indicatorColor);
            canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // A page chosen without scrolling (setCurrentItem without animation) moves the
            // indicator here.
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            if (position < tabsContainer.getChildCount()) {
                updateTabSelected(position);
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    /**
     * Tab for a {@link NotificationPageAdapter} page: a title with an optional photo before it,
     * both inside a stub that fills the tab, and a count badge in the top right corner.
     */
    public static class TabView extends FrameLayout {
        private final LinearLayout llStub;
        private final FrameLayout flPhoto;
        private final ImageView ivPhoto;
        private final TextView tvText;
        private final TextView tvNotification;
        private String photoUrl;
        private boolean photoSelected;

        public TabView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;

            llStub = new LinearLayout(context);
            llStub.setOrientation(LinearLayout.HORIZONTAL);
            llStub.setGravity(Gravity.CENTER);
            addView(llStub, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            flPhoto = new FrameLayout(context);
            flPhoto.setVisibility(View.GONE);
            ivPhoto = new ImageView(context);
            ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int photoSize = (int) (24 * density);
            flPhoto.addView(ivPhoto, new LayoutParams(photoSize, photoSize, Gravity.CENTER));
            LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            photoParams.rightMargin = (int) (4 * density);
            llStub.addView(flPhoto, photoParams);

            tvText = new TextView(context);
            llStub.addView(tvText, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            tvNotification = new TextView(context);
            tvNotification.setTextColor(0xFFFFFFFF);
            tvNotification.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            tvNotification.setGravity(Gravity.CENTER);
            tvNotification.setMinWidth((int) (14 * density));
            tvNotification.setPadding((int) (3 * density), 0, (int) (3 * density), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(0xFFFF4C4C);
            badge.setCornerRadius(7 * density);
            tvNotification.setBackground(badge);
            tvNotification.setVisibility(View.GONE);
            LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    (int) (14 * density), Gravity.TOP | Gravity.END);
            badgeParams.topMargin = (int) (4 * density);
            badgeParams.rightMargin = (int) (2 * density);
            addView(tvNotification, badgeParams);
        }

        /**
         * Shows count in the badge; 0 or less hides it, and more than 99 shows "99+".
         */
        public void setNotificationText(int count) {
            if (count > 0) {
                tvNotification.setText(count > 99 ? "99+" : String.valueOf(count));
                tvNotification.setVisibility(View.VISIBLE);
            } else {
                tvNotification.setVisibility(View.GONE);
            }
        }

        public LinearLayout getLlStub() {
            return llStub;
        }

        public FrameLayout getFlPhoto() {
            return flPhoto;
        }

        public ImageView getIvPhoto() {
            return ivPhoto;
        }

        public TextView getTvText() {
            return tvText;
        }
    }

    /**
     * Tab for a {@link TitleCountPageAdapter} page: the title followed by a count text.
     */
    public static class TitleCountView extends LinearLayout {
        private final TextView tvTitle;
        private final TextView tvCount;

        public TitleCountView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            tvTitle = new TextView(context);
            addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tvCount = new TextView(context);
            tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvCount.setSingleLine();
            tvCount.setVisibility(View.GONE);
            LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            countParams.leftMargin = (int) (2 * context.getResources().getDisplayMetrics().density);
            addView(tvCount, countParams);
        }

        /**
         * Shows text after the title; null or empty hides it.
         */
        public void setNotificationText(String text) {
            if (TextUtils.isEmpty(text)) {
                tvCount.setVisibility(View.GONE);
            } else {
                tvCount.setText(text);
                tvCount.setVisibility(View.VISIBLE);
            }
        }

        TextView getTvTitle() {
            return tvTitle;
        }

        TextView getTvCount() {
            return tvCount;
        }
    }
}
