/*
 * Screen that lists the user's favourited products and lets each be opened, deleted or added to
 * the cart. init sets up the cart badge, then builds an adapter whose rows are MarkItemView
 * instances sized to the display width and wired to the handlers below, requests the list and
 * configures the empty state. Requests go through postReq: list results reach loadMarks on the UI
 * thread, and cart additions update the badge through afterAddCart. Adding also plays a moving
 * image from the tapped view toward the cart icon in addtocar. The adapter, the last response, the
 * badge and the moving image are shared between these steps.
 */
package com.welrirex.teltavia.my;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.my.model.MarkListResponse;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.MarkService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.view.AnimUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.mark_list_frag)
public class MarkListFragment extends FragmentBase {


    @ViewById
    RelativeLayout llWholeLayout;

    @ViewById
    ListView lvMarks;


    /**
     * Created in init; filled by loadMarks and shrunk directly when a delete succeeds.
     */
    private MyArrayAdapter<Product, MarkItemView> markArrayAdapter;

    @ViewById
    View llCart, llButtons;

    @ViewById
    ImageView ivCart;

    @ViewById
    View llEmpty, llLoading;

    @ViewById
    TextView tvEmptyTips, tvButton;

    @ViewById
    ImageView imgEmptyTips;


    /**
     * Attached to ivCart in initAdd2CartIcon; updateCartIconInside returns early while it is null.
     */
    private BadgeView mBadge;


    @Override
    protected CharSequence getTitle() {
        return "我的收藏";
    }

    @AfterViews
    void init() {
        initAdd2CartIcon();
        // The display width is read once here and captured by the adapter, so every row built
        // later uses this same value.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        markArrayAdapter = new MyArrayAdapter<Product, MarkItemView>(getActivity()) {

            @Override
            protected MarkItemView build(Context context) {
                MarkItemView itemView = MarkItemView_.build(context);
                itemView.setScreenWith(dm.widthPixels);
                itemView.setMarkListListener(new MarkItemView.OnMarkListListener() {
                    @Override
                    public void deleteClick(final Product mark) {
                        // Deletion needs confirmation; only the confirm button sends CancelMark,
                        // and cancel does nothing.
                        showAlertDialog("确认删除 " + mark.getProduct_name() + " ?", "好", "取消", new DialogL.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                postReq(new MarkService.CancelMark(mark.getId(), MarkListFragment.this), new BaseRequestListener<GeneralResponse> () {
                                    @Override
                                    public void onSuccess(GeneralResponse response) {
                                        LogUtil.loge(MarkListFragment.this.TAG, "requestCancelMark onSuccess :: resp:" + response);
                                        // Code 200 removes the row locally without reloading the
                                        // list; code 300 shows the server message; any other code
                                        // changes nothing.
                                        if (response.getCode() == 200) {
                                            markArrayAdapter.remove(mark);
                                        } else if (response.getCode() == 300) {
                                            showTipsInBackground(response.getMsg());
                                        }
                                    }

                                    @Override
                                    public void sendEvent() {
                                        // The analytics event is sent only when the product name
                                        // is known.
                                        if(mark != null && mark.getProduct_name() != null) {
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("product", mark.getProduct_name());
                                            super.sendEvent("product_cancel_love", map);
                                        }
                                    }
                                }, false);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });

                    }

                    @Override
                    public void todetail(Product product) {
                        int id = product.getId();
                        // Online products open the product page; offline ones open the focused
                        // list with the same id passed for both arguments.
                        if (product.isAppOnline()) {
                            RouteTo.product(MarkListFragment.this, id);
                        } else {
                            RouteTo.productFocusedList(MarkListFragment.this, id, id);
                        }

                    }

                    @Override
                    public void addToCart(final Product product, View view) {
                        // The animation starts before the request is sent, so it plays whether or
                        // not the add succeeds.
                        addtocar(view);
                        //在这里传不传view决定了后面一点效果，
                        product.setCount(1);
                        product.setTypes("normal");
                        postReq(new CartService.addV2(product), new BaseRequestListener<CartV2> () {
                            @Override
                            public void onSuccess(CartV2 cartV2) {
                                Map<String, String> eventParam = new HashMap<>();
                                eventParam.put("product_id", String.valueOf(product.getId()));
                                catchCollectionAction("addToCart", eventParam);

                                // The badge is updated only when the response carries a cart.
                                if (cartV2 != null && cartV2.getCart() != null) {
                                    afterAddCart(product, cartV2.getCart().getCount());
                                }
                            }

                            @Override
                            public void sendEvent() {
                                HashMap<String, String> event = new HashMap<>();
                                event.put("name", product.getProduct_name());
                                super.sendEvent("add_to_cart", event);
                            }
                        });
                    }
                });

                return itemView;
            }
        };

        lvMarks.setAdapter(markArrayAdapter);
        // Fetched after the adapter is set, so loadMarks has an adapter to fill.
        getMarksAsync();

        imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_superman);
        tvEmptyTips.setText("什么？没有收藏？赶紧收藏自己爱吃的吧");
        llButtons.setVisibility(View.VISIBLE);

        tvButton.setText("去逛逛");
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteTo.mainHome(MarkListFragment.this);
            }
        });
    }

    /**
     * Latest list response, which may be null when the request or the parse yields nothing.
     */
    MarkListResponse mResponse;

    private void getMarksAsync() {
        // A null response returns early and leaves the current list as it is.
        postReq(new MarkService.MarkList(), new BaseRequestListener<MarkListResponse> () {
            @Override
            public void onSuccess(MarkListResponse response) {
                mResponse = response;
                if (response == null) {
                    return;
                }
                loadMarks(response.getData());
            }
        });
    }

    /**
     * Hides the loading view and fetches the whole list again.
     */
    @UiThread
    void afterCancelMark() {

        hideLoadingView();
        getMarksAsync();

    }

    @UiThread
    void loadMarks(List<Product> products) {
        // The list view is null once the fragment's views are gone, and then the results are
        // dropped.
        if (lvMarks == null) {
            return;
        }
        // Clear then addAll replaces the contents. products must not be null, because isEmpty is
        // called on it below.
        markArrayAdapter.clear();
        markArrayAdapter.addAll(products);
        // With the empty view set, the list shows llEmpty whenever the adapter has no items.
        lvMarks.setEmptyView(llEmpty);

        // llCart is made visible only in updateCartIconInside, which this list load reaches only
        // when there is at least one product.
        if (!products.isEmpty()) {
            updateCartIconInside(ServiceNotification.getInstance().getmPool().getCartNum());
        }
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }


    private void initAdd2CartIcon() {
        mBadge = new BadgeView(getActivity(), ivCart);
        MyViewTool.setCartBadgeView(getContext(), mBadge);
    }

    /**
     * Example: num 0 shows the inactive icon and hides the badge; num 3 shows the active icon with
     * badge text 3. The count is then passed on to the base class.
     */
    @UiThread
    void updateCartIconInside(int num) {
        if (getMainActivity() == null) {
            return;
        }
        if (mBadge == null) {
            return;
        }
        llCart.setVisibility(View.VISIBLE);

        if (num == 0) {
            ivCart.setImageResource(R.drawable.ic_cart_invalid2);
            mBadge.hide();
        } else {
            ivCart.setImageResource(R.drawable.ic_cart_active2);
            mBadge.setText(num + "");
            mBadge.show(true);

        }
        super.updateCartIcon(num);
    }

    /**
     * Runs on the UI thread after a successful add: it refreshes the badge with the cart count,
     * hides loading and shows a success tip.
     */
    @UiThread
    void afterAddCart(Product product, int catNum) {
        LogUtil.logi(TAG, "afterAddCart "
                + " product:" + product
                + ", num:" + catNum);

        updateCartIconInside(catNum);

        hideLoadingView();
        showTips("成功加入购物车");

    }

    @Click(R.id.llCart)
    void onCartClick() {
        RouteTo.cart(this, fragmentFrom);
    }


    /**
     * Runs off the UI thread, parsing a bundled JSON file with Gson and handing the data to
     * loadMarks, which switches back to the UI thread.
     */
    @Background
    void getLocalJsonData() {
        if (getActivity() == null) {
            return;
        }
        String json = MyStringUtil.getJsonStr(getContext(), "product/markedList/test.json");
        Gson gson = new Gson();
        MarkListResponse response = gson.fromJson(json, MarkListResponse.class);
        mResponse = response;
        if (response == null) {
            return;
        }
        loadMarks(response.getData());
    }


    /**
     * Holds the most recent moving image; starting a new add removes the previous one from the
     * layout first.
     */
    private ImageView vMove;

    private void addtocar(View view) {

        // A null view means no animation at all.
        if (view == null) {
            return;
        }

        if (vMove != null) {
            vMove.clearAnimation();
            llWholeLayout.removeView(vMove);
        }

        vMove = new ImageView(getContext());

        // Only an ImageView supplies a drawable; for any other view the moving image has the same
        // size but no picture.
        if (view instanceof ImageView) {
            vMove.setImageDrawable(((ImageView) view).getDrawable());
        }

        RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
        llWholeLayout.addView(vMove, rLp);

        ValueAnimator valueAnimator = AnimUtil.getArcAnim(vMove, view, ivCart, llWholeLayout, view.getWidth(), view.getHeight());
        // Captures this run's own image so its end callback removes that image, not a newer vMove
        // created by a later tap.
        final ImageView moving = vMove;
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The layout may be null by the time the animation ends, and then there is nothing
                // to remove from.
                if (llWholeLayout == null) {
                    return;
                }
                llWholeLayout.removeView(moving);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Event id this screen reports through the base class.
     */
    @Override
    protected String eventID() {
        return "check_love";
    }
}
