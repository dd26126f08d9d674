/*
 * Shows the emoji grid under the chat input and forwards taps to the registered
 * OnFaceOprateListener. A tap at position i builds a SpannableString for emojiChinese[i] through
 * ParseEmojiMsgUtil.getExpressionString. The delete key only calls onFaceDeleted, so the listener
 * does the actual removal. The views are bound and init is run by the MyEmojiFragment_ subclass,
 * so the fragment has to be created through it.
 */
package com.welrirex.teltavia.chat;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.chat.chatview.Filestool;
import com.welrirex.teltavia.common.FragmentBase;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 聊天输入框下方的表情面板：点表情把它的中文名（显示成表情图片）交给输入框，点删除键删掉一个
 */
@EFragment(R.layout.my_emoji_frag)
public class MyEmojiFragment extends FragmentBase {

    @ViewById
    GridView gridView;

    /**
     * Stays null until setFaceOpreateListener is called, and until then taps are ignored.
     */
    private OnFaceOprateListener mOnFaceOprateListener;

    public interface OnFaceOprateListener {
        /**
         * 选中了一个表情
         *
         * @param faceStr 表情的中文名，如 "[微笑]"，带表情图片
         */
        void onFaceSelected(SpannableString faceStr);

        /**
         * 点了删除键
         */
        void onFaceDeleted();
    }

    public void setFaceOpreateListener(OnFaceOprateListener listener) {
        mOnFaceOprateListener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    @AfterViews
    void init() {
        gridView.setAdapter(new EmojiAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getActivity is null once the fragment is detached, and the span is built with
                // the activity as its Context.
                if (mOnFaceOprateListener != null && getActivity() != null) {
                    // The grid position is also the index into emojiChinese, in the same order
                    // EmojiAdapter uses for its images.
                    mOnFaceOprateListener.onFaceSelected(
                            ParseEmojiMsgUtil.getExpressionString(getActivity(), Filestool.emojiChinese[position]));
                }
            }
        });
    }

    @Click(R.id.ivDelete)
    void onDeleteClick() {
        if (mOnFaceOprateListener != null) {
            mOnFaceOprateListener.onFaceDeleted();
        }
    }

    /**
     * 第 i 个表情的图片为 drawable b(i+1)
     */
    private class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // There is one cell per name in emojiChinese, so the grid always has the same length
            // as the name list.
            return Filestool.emojiChinese.length;
        }

        @Override
        public Object getItem(int position) {
            return Filestool.emojiChinese[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A recycled cell is reused as it is, and only a new ImageView gets its size, padding
            // and scale type set.
            if (convertView instanceof ImageView) {
                imageView = (ImageView) convertView;
            } else {
                imageView = new ImageView(parent.getContext());
                // Each cell is 40dp high with 6dp padding, which at density 2 is 80px high with
                // 12px padding.
                int size = Filestool.Dip2Px(parent.getContext(), 40);
                int padding = Filestool.Dip2Px(parent.getContext(), 6);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // The drawable is found by name at runtime, so position 0 looks up "b1". getIdentifier
            // returns 0 when no such drawable exists.
            int resId = parent.getResources().getIdentifier("b" + (position + 1), "drawable",
                    parent.getContext().getPackageName());
            imageView.setImageResource(resId);
            return imageView;
        }
    }
}
