/*
 * Sets up ChatFragment at runtime. It copies product fields and a message list from the fragment
 * arguments, builds the preferences helper, finds the chat screen's views by id and calls init()
 * once they exist. onCreate installs this fragment's own OnViewChangedNotifier only while init_
 * registers the fragment and injects the arguments, and then ChatFragment.onCreate runs.
 * onCreateView keeps the returned view in contentView_. onViewCreated then fires the notifier, and
 * onViewChanged does the lookups, wires the back button and calls init(). onDestroyView clears
 * every view reference, and three ChatFragment methods are moved onto the UI thread with fixed
 * delays.
 */
package com.welrirex.teltavia.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.chat.chatview.EdittextCanClear;
import com.welrirex.teltavia.util.MyPref_;

import java.util.ArrayList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatFragment_ extends ChatFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys written by FragmentBuilder_ and read back by injectFragmentArguments_; a value
     * only arrives if both sides use the same key.
     */
    public static final String PRODUCT_NAME_ARG = "productName";
    public static final String PRODUCT_IMAGE_ARG = "productImage";
    public static final String PRODUCT_TAG_ARG = "productTag";
    public static final String PRODUCT_VOLUM_ARG = "productVolum";
    public static final String PRODUCT_NO_ARG = "productNo";
    public static final String CHAT_MSG_ADAPTER_ARRAY_LIST_ARG = "chatMsgAdapterArrayList";
    /**
     * Only this fragment registers on this notifier, so notifyViewChanged in onViewCreated reaches
     * only this instance's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before that call and after onDestroyView, and
     * internalFindViewById returns null while it is null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current, so this one is
        // swapped in first and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before ChatFragment.onCreate, so myPref and the argument fields are already
        // set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by ChatFragment is used as is; only when it returns null is chat_frag
        // inflated through wrapNav with attachToRoot false.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.chat_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so every view field is cleared here. onViewChanged
        // assigns them again when a new view is created.
        this.contentView_ = null;
        this.chatFriend_sendmessage_btn = null;
        this.chat_product_smile_btn = null;
        this.options_layout = null;
        this.simile_layout = null;
        this.chatFriend_message_edt = null;
        this.send_button = null;
        this.tab_content = null;
        this.photo_option = null;
        this.my_order = null;
        this.album_option = null;
        this.myRecyclerView = null;
        this.llLoading = null;
        this.mytext = null;
        this.back = null;
        this.ll_chatLiner = null;
        this.tv_topSys = null;
        this.swipeRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after ChatFragment.onViewCreated and triggers onViewChanged with this fragment as
        // the source that searches contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChatFragment_.FragmentBuilder_ builder() {
        return new ChatFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches contentView_; an id that is missing from the inflated layout leaves
        // its field null.
        chatFriend_sendmessage_btn = hasViews.internalFindViewById(R.id.chatFriend_sendmessage_btn);
        chat_product_smile_btn = hasViews.internalFindViewById(R.id.chat_product_smile_btn);
        options_layout = hasViews.internalFindViewById(R.id.options_layout);
        simile_layout = hasViews.internalFindViewById(R.id.simile_layout);
        chatFriend_message_edt = hasViews.internalFindViewById(R.id.chatFriend_message_edt);
        send_button = hasViews.internalFindViewById(R.id.send_button);
        tab_content = hasViews.internalFindViewById(R.id.tab_content);
        photo_option = hasViews.internalFindViewById(R.id.photo_option);
        my_order = hasViews.internalFindViewById(R.id.my_order);
        album_option = hasViews.internalFindViewById(R.id.album_option);
        myRecyclerView = hasViews.internalFindViewById(R.id.myRecyclerView);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        mytext = hasViews.internalFindViewById(R.id.mytext);
        back = hasViews.internalFindViewById(R.id.back);
        ll_chatLiner = hasViews.internalFindViewById(R.id.ll_chatLiner);
        tv_topSys = hasViews.internalFindViewById(R.id.tv_topSys);
        swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        // The click listener is attached only when the layout has a back view; a click calls
        // ChatFragment.clickBack.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatFragment_.this.clickBack();
                }

            });
        }
        // init() runs only after every view field has been assigned, and it runs again each time
        // the fragment's view is recreated.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments every field keeps its value. Otherwise only keys that are present
        // overwrite their field, so an absent key never resets a field.
        if (args_!= null) {
            if (args_.containsKey(PRODUCT_NAME_ARG)) {
                productName = args_.getString(PRODUCT_NAME_ARG);
            }
            if (args_.containsKey(PRODUCT_IMAGE_ARG)) {
                productImage = args_.getString(PRODUCT_IMAGE_ARG);
            }
            if (args_.containsKey(PRODUCT_TAG_ARG)) {
                productTag = args_.getString(PRODUCT_TAG_ARG);
            }
            if (args_.containsKey(PRODUCT_VOLUM_ARG)) {
                productVolum = args_.getString(PRODUCT_VOLUM_ARG);
            }
            if (args_.containsKey(PRODUCT_NO_ARG)) {
                productNo = args_.getString(PRODUCT_NO_ARG);
            }
            if (args_.containsKey(CHAT_MSG_ADAPTER_ARRAY_LIST_ARG)) {
                // The builder stored the list with putSerializable. A value under this key that is
                // not an ArrayList throws ClassCastException here; the element type is not
                // checked.
                chatMsgAdapterArrayList = (ArrayList<ChatMsgAdapter> ) args_.getSerializable(CHAT_MSG_ADAPTER_ARRAY_LIST_ARG);
            }
        }
    }

    @Override
    void adapterRefresh() {
        // Schedules ChatFragment.adapterRefresh on the main thread with no delay, so callers on
        // any thread can use it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ChatFragment_.super.adapterRefresh();
            }

        }
        , 0L);
    }

    @Override
    public void moveRecycleview() {
        // The parent's moveRecycleview runs on the main thread 700 ms after this call.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ChatFragment_.super.moveRecycleview();
            }

        }
        , 700L);
    }

    @Override
    void hideRefreshLayout() {
        // The parent's hideRefreshLayout runs on the main thread 500 ms after this call.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ChatFragment_.super.hideRefreshLayout();
            }

        }
        , 500L);
    }

    /**
     * Collects values into the inherited args Bundle. Each setter writes one key and returns the
     * builder so calls chain, and build() passes the Bundle to a new ChatFragment_ through
     * setArguments.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ChatFragment> {

        @Override
        public ChatFragment build() {
            ChatFragment_ fragment_ = new ChatFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ChatFragment_.FragmentBuilder_ productName(String productName) {
            args.putString(PRODUCT_NAME_ARG, productName);
            return this;
        }

        public ChatFragment_.FragmentBuilder_ productImage(String productImage) {
            args.putString(PRODUCT_IMAGE_ARG, productImage);
            return this;
        }

        public ChatFragment_.FragmentBuilder_ productTag(String productTag) {
            args.putString(PRODUCT_TAG_ARG, productTag);
            return this;
        }

        public ChatFragment_.FragmentBuilder_ productVolum(String productVolum) {
            args.putString(PRODUCT_VOLUM_ARG, productVolum);
            return this;
        }

        public ChatFragment_.FragmentBuilder_ productNo(String productNo) {
            args.putString(PRODUCT_NO_ARG, productNo);
            return this;
        }

        public ChatFragment_.FragmentBuilder_ chatMsgAdapterArrayList(ArrayList<ChatMsgAdapter> chatMsgAdapterArrayList) {
            // Bundle values must be serializable when fragment state is saved, so every
            // ChatMsgAdapter in the list must be Serializable as well.
            args.putSerializable(CHAT_MSG_ADAPTER_ARRAY_LIST_ARG, chatMsgAdapterArrayList);
            return this;
        }

    }

}
