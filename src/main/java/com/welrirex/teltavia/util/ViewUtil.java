/*
 * Groups static UI helpers for the app's screens: visibility changes, toasts, view animations,
 * dialogs, spacer and divider views, product tag chips, bitmap recoloring and saving an image into
 * the media store. Most dialog methods return early when the activity is null or finishing. The
 * InBackground variants post to the main looper and then call the matching foreground method, so
 * that check runs on the main thread at display time. The only shared state is the static toast
 * reused by showTips, which keeps one message on screen updated instead of queueing new ones.
 */
package com.welrirex.teltavia.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.view.DottedLine;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import java.io.OutputStream;
import java.util.List;

public class ViewUtil {

	/**
	 * 高亮显示文本中第一次出现的某个子串
	 * 
	 * @param view  TextView控件，可以是EditText
	 * @param text  原文本内容
	 * @param str   需要高亮的子串
	 */
	public static void showTextHighlight(TextView view, String text, String str) {
		if (view == null || text == null || str == null) {
			return;
		}

		// The variable end first holds the match start. For text "abcde" and str "cd", end is 2
		// and the pieces are "ab" and "cd"; end then moves to 4, which leaves "e". An empty str
		// matches at 0 and wraps an empty span.
		int end = text.indexOf(str);
		if (end < 0) {
			view.setText(text);
		} else {
			int len = str.length();
			String preStr = text.substring(0, end);
			String nextStr = text.substring(end, end + len);
			end += len;
			nextStr = "<font color=" + "#FF8C00 " + ">" + nextStr + "</font>";
			String unextStr = text.substring(end, text.length());
			// The whole string, not just the match, goes through Html.fromHtml, so markup or
			// entities in the surrounding text are rendered rather than shown literally.
			Spanned sp = Html.fromHtml(preStr + nextStr + unextStr);
			view.setText(sp);
		}
	}

	/**
	 * 显示控件
	 * 
	 * @param v
	 */
	public static void showView(View v) {
		if (v != null) {
			// The check skips a redundant setVisibility call when the view is already in the
			// target state; invisibleView and hideView follow the same pattern.
			int visibility = v.getVisibility();
			if (visibility != View.VISIBLE) {
				v.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 不可见的View
	 * @param v 
	 */
	public static void invisibleView(View v) {
		if (v != null) {
			int visibility = v.getVisibility();
			if (visibility != View.INVISIBLE) {
				v.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * 隐藏控件
	 * 
	 * @param v
	 */
	public static void hideView(View v) {
		if (v != null) {
			int visibility = v.getVisibility();
			if (visibility != View.GONE) {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示短时间的提示框
	 * 
	 * @param context
	 * @param string
	 */
	public static void toastShort(Context context, String string) {
		// The toast is shown only when Tool.isEffective accepts the text. Any exception from
		// building or showing it is swallowed, so a call from a thread without a looper simply
		// shows nothing.
		if (context != null && Tool.isEffective(string)) {
			try {
				Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 震动
	 * 
	 * @param context
	 * @param view
	 */
	public static void shake(Context context, View view) {
		if (context != null && view != null) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
			view.startAnimation(animation);
		}
	}

	/**
	 * 放大缩小
	 * 
	 * @param context
	 * @param view
	 */
	public static void scale(Context context, View view) {
		if (context != null && view != null) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale);
			view.startAnimation(animation);
		}
	}
	
	/**
     * 淡出并上移动画
     *
     * @param context
     * @param view
     * @param listener
     */
    public static void fadeOutAndUp(Context context, View view, Animation.AnimationListener listener) {
        if (context != null && view != null) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_and_up);
            // The listener is attached before the animation starts, so its start callback also
            // fires; a null listener means no callbacks.
            animation.setAnimationListener(listener);
            view.startAnimation(animation);
        }

    }
	
	/**
	 * 显示选项列表的对话框
	 * @param context
	 * @param title
	 * @param customTitle
	 * @param strs
	 * @param onClickListener
	 * @param onCancelListener
	 */
	public static void showSelOpt(Context context, String title, View customTitle, String[] strs,
			DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener) {
		// Delegates with isCancelable set to true, so a back press can dismiss the dialog.
		showSelOpt(context, title, customTitle, strs, onClickListener, onCancelListener, true);
	}

	/**
	 * 显示选项列表的对话框
	 * @param context
	 * @param title
	 * @param customTitle
	 * @param strs
	 * @param onClickListener
	 * @param onCancelListener
	 * @param isCancelable
	 */
	public static void showSelOpt(Context context, String title, View customTitle, String[] strs,
			DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener,
			boolean isCancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setCancelable(isCancelable);
		if (Tool.isEffective(title)) {
			builder.setTitle(title);
		}
		if (customTitle != null) {
			// The customTitle view is placed in the dialog body through setView, not in the title
			// area.
			builder.setView(customTitle);
		}
		// Items are added only when both the labels and a click listener are given; otherwise the
		// dialog shows just the title and the view.
		if (strs != null && onClickListener != null) {
			builder.setItems(strs, onClickListener);
		}
		if (onCancelListener != null) {
			builder.setOnCancelListener(onCancelListener);
		}

		builder.show();
	}

	/**
	 * 创建背景透明的对话框
	 * @param context
	 * @param customTitle
	 * @param isCancelable
	 */
	public static AlertDialog makeSelOptTransparent(Context context, View customTitle, boolean isCancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setCancelable(isCancelable);
		if (customTitle != null) {
			builder.setView(customTitle);
		}

		// The dialog is created but not shown, so the caller must call show(). The window
		// background is made transparent so that only customTitle's own drawing is visible.
		AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		return dialog;
	}

	/**
	 * 设置文本，如果文本内容为空，则采用默认文本内容
	 * 
	 * @param view
	 * @param text
	 * @param defaultText
	 */
	public static void setText(TextView view, String text, String defaultText) {
		if (view != null) {
			// Falls back to defaultText whenever Tool.isEffective rejects text; defaultText itself
			// is not checked.
			if (Tool.isEffective(text)) {
				view.setText(text, TextView.BufferType.NORMAL);
			} else {
				view.setText(defaultText, TextView.BufferType.NORMAL);
			}
		}
	}

	/**
	 * 获取View的宽度
	 * @param view
	 * @return
	 */
	public static int getViewWidth(View view) {
		if (view == null) {
			return 0;
		}
		// Measuring with UNSPECIFIED in both directions yields the size the view asks for with no
		// parent limits. This works before layout, but it overwrites the view's current measured
		// size and can differ from the size the view gets once it is laid out.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}

	/**
	 * 获取View的高度
	 * @param view
	 * @return
	 */
	public static int getViewHeight(View view) {
		if (view == null) {
			return 0;
		}
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	/**
	 * 生成分隔线
	 * 
	 * @param context
	 * @return
	 */
	public static View makeDivideLine(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null parent discards the root's XML layout params, so full width and a
		// 1 px height are set here by hand.
		View dividerView = inflater.inflate(R.layout.common_divide_line_horizontal, null);
		ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		dividerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		dividerParams.height = 1;
		dividerView.setLayoutParams(dividerParams);
		return dividerView;
	}
	
	public static View makeDottedLine(Context context) {
		// Uses the same sizing as makeDivideLine, but the line is drawn by a DottedLine view.
		View dividerView = new DottedLine(context);
		ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		dividerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		dividerParams.height = 1;
		dividerView.setLayoutParams(dividerParams);
		return dividerView;
	}

	/**
	 * 获得横向间隔的View
	 * 
	 * @param context
	 * @param width
	 * @return
	 */
	public static View getHorMarginView(Context context, int width) {
		View margin = new View(context);
		// The width is in pixels and the height is 0, so the spacer adds only a horizontal gap.
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(width, 0);
		margin.setLayoutParams(param);
		return margin;
	}

	/**
	 * 获得纵向的间隔的View
	 * 
	 * @param context
	 * @param height
	 * @return
	 */
	public static View getVerMarginView(Context context, int height) {
		View margin = new View(context);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(0, height);
		margin.setLayoutParams(param);
		return margin;
	}

	/**
	 * A single toast reused by showTips, created from the application context rather than from the
	 * activity passed in.
	 */
	private static Toast toast;

	public static void showTipsInBackground(Activity activity, CharSequence text) {
		// Posting to the main looper lets worker threads call this method; showTips runs later and
		// checks the activity state at that point.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				showTips(activity, text);
			}
		});
	}

	public static void showTips(Activity activity, CharSequence text) {
		if (activity != null && !activity.isFinishing()) {
			// Reusing one toast replaces the text of a message already on screen instead of
			// queueing another LENGTH_LONG toast behind it.
			if (toast == null) {
				toast = Toast.makeText(MyTinkerApplicationLike.getInstance().getApplication(), text, Toast.LENGTH_LONG);
			} else {
				toast.setText(text);
			}

			toast.show();
		}
	}

	public static void showPermisstionTips(Activity activity, int stringRes) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Resources resources = activity.getResources();
		// Resolves the string resource and delegates, so both overloads show the same dialog.
		String string = resources.getString(stringRes);
		showPermisstionTips(activity,string);
	}

	public static void showPermisstionTips(Activity activity, String str) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Shows a two-button dialog: confirming calls Tool.toSelfSetting with the activity, and
		// cancelling only closes the dialog.
		ViewUtil.showAlertDialog(activity, str, "去开启", "取消", new DialogL.ClickListener() {

			@Override
			public void onConfirmClick() {
				Tool.toSelfSetting(activity);
			}

			@Override
			public void onCancelClick() {
			
			}
		});
	}

	/**
	 * 显示提示消息对话框
	 * 
	 * @param activity
	 * @param message
	 */
	public static void showAlertDialog(Activity activity, String message) {
		showAlertDialog(activity, "提示", message);
	}

	/**
	 * 显示提示消息对话框框
	 * 
	 * @param activity
	 * @param title
	 * @param message
	 */
	public static void showAlertDialog(Activity activity, String title, String message) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		
		// The positive button has a null listener, so a click only dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("知道了", null).show();
	}

	/**
	 * 显示提示放弃付款的消息对话框
	 *
	 * @param activity
	 * @param title
	 * @param message
	 */
	public static void showAlertDialogPayCancel(Activity activity, String title, String message,final DialogL.ClickListener onClickListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Only a positive button is added. onClickListener must be non-null because the click
		// handler calls it without a check.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).
				setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onClickListener.onConfirmClick();
					}
				}).show();
	}

	/**
	 * 显示带确定按钮和自定义取消按钮的提示对话框
	 *
	 * @param activity
	 * @param message
	 * @param negativeButton
	 */
	public static void showChatAlertDialog(Activity activity, String message,String negativeButton,final DialogL.ClickListener onClickListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(message).
				setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onClickListener.onConfirmClick();
					}
				}).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}})
				.show();
	}

	public static void showPayCancelAlertDialog(Activity activity,final DialogL.ClickListener onClickListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated with a null parent because the dialog supplies the container. The layout
		// provides the whole body, so no title or message is set.
		View payOrderCancelView = inflater.inflate(R.layout.order_pay_cancel_view, null);

		new AlertDialog.Builder(activity)
				.setView(payOrderCancelView).
				setPositiveButton("确定放弃", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onClickListener.onConfirmClick();
					}
				}).setNegativeButton("继续支付", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}}).show();
	}

	/**
	 * 取消订单的确认对话框
	 *
	 * @param activity
	 * @param message
	 * @param onClickListener
	 */
	public static void showCancleOrderAlertDialog(Activity activity, String message,final DialogL.ClickListener onClickListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View payOrderCancelView = inflater.inflate(R.layout.order_cancel_view, null);
        // The body is the inflated layout and the title is fixed. Confirming forwards to
        // onConfirmClick, while the other button only dismisses the dialog.
        builder.setTitle("提示").setView(payOrderCancelView).
				setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onClickListener.onConfirmClick();
					}
				}).setNegativeButton("再想想", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}}).show();
	}


	public static void showChangeAddrAlertDialog(Activity activity, String message,final DialogL.ClickListener onClickListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View payOrderCancelView = inflater.inflate(R.layout.order_change_addr_dialog_view, null);

		// Here both buttons forward to the listener, so onCancelClick is called when the user
		// declines; a back press triggers neither method.
		builder.setTitle("提示").setView(payOrderCancelView).
				setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onClickListener.onConfirmClick();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onClickListener.onCancelClick();
					}}).show();
	}


	/**
	 * 在主线程显示提示消息对话框
	 *
	 * @param activity
	 * @param message
	 */
	public static void showAlertDialogInBackground(final Activity activity, final String message) {
		// Posts to the main thread so the method can be called from worker threads; the finishing
		// check inside showAlertDialog runs when the posted task executes.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				showAlertDialog(activity, message);
			}
		});
	}

	/**
	 * 在主线程显示提示消息对话框(是否确定放弃支付)
	 *
	 * @param activity
	 * @param message
	 */
	public static void showAlertDialogInBackgroundPay(final Activity activity, final String message, final DialogL.ClickListener onClickListener) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Always uses the fixed prompt title. It needs a non-null listener, because
				// showAlertDialogPayCancel calls it without a check.
				showAlertDialogPayCancel(activity,"提示", message,onClickListener);
			}
		});
	}

	/**
	 * 显示提示消息对话框，对话框关闭时回调监听器
	 *
	 * @param activity
	 * @param message
	 * @param onClickListener   对话框关闭时的监听器
	 */
	public static void showAlertDialog(final Activity activity, String message, final DialogL.ClickListener onClickListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The dismiss listener runs on every close, whether by the button or by a back press, so
		// onConfirmClick is called for each dismissal, not only for a button click.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (onClickListener != null) {
					onClickListener.onConfirmClick();
				}
			}
		});
		builder.setTitle("提示").setMessage(message).setPositiveButton("知道了", null).show();
	}

	/**
	 * 在主线程显示消息对话框，对话框关闭时回调监听器
	 *
	 * @param activity
	 * @param message
	 * @param onClickListener
	 */
	public static void showAlertDialogInBackground(final Activity activity, final String message, final DialogL.ClickListener onClickListener) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Performs the same main-thread hand-off as the two-argument variant and keeps the
				// dismiss callback.
				showAlertDialog(activity, message, onClickListener);
			}
		});
	}

	// 显示对话框
	public static AlertDialog showAlertDialog(Activity activity, String message, String positiveButton,
			String negativeButton, final DialogL.ClickListener onClickListener,boolean iscancelable) {
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		// Returns the shown dialog so callers can dismiss it later, or null when the activity is
		// gone. The listener may be null, in which case each button just closes the dialog.
		return new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(message)
				.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (onClickListener != null) {
							onClickListener.onConfirmClick();
						}
					}
				}).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (onClickListener != null) {
							onClickListener.onCancelClick();
						}
					}
				}).setCancelable(iscancelable).show();
	}
	public static AlertDialog showAlertDialog(Activity activity, String message, String positiveButton,
											  String negativeButton, final DialogL.ClickListener onClickListener) {
		// Defaults to a cancelable dialog, where a back press closes it without calling either
		// listener method.
		return showAlertDialog(activity,message,positiveButton,negativeButton,onClickListener,true);
	}

	/**
	 * 在主线程显示对话框
	 * @param activity
	 * @param message
	 * @param positiveButton
	 * @param negativeButton
	 * @param onClickListener
	 */
	public static void showAlertDialogInBackground(final Activity activity, final String message, final String positiveButton, final String negativeButton, final DialogL.ClickListener onClickListener) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Runs the cancelable five-argument showAlertDialog on the main thread; the dialog
				// it returns is discarded.
				showAlertDialog(activity, message, positiveButton, negativeButton, onClickListener);
			}
		});
	}

	/**
	 * 根据给定的启动项对数组进行显示
	 * 
	 * @param activity
	 * @param array
	 * @param title
	 * @param onClickListener   点击项时的监听器
	 */
	public static void showAlertDialogItems(Activity activity, int array, String title,
			DialogInterface.OnClickListener onClickListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		
		// array is an array resource id. Items are listed in resource order, and the listener
		// receives the clicked index as which.
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
				.setItems(array, onClickListener).create();
		dialog.show();
	}

	/**
	 * 可以触摸消失对话框
	 * 
	 * @param activity
	 * @param array
	 * @param title
	 * @param onClickListener
	 */
	public static void showAlertDialogItemTouchDismiss(Activity activity, int array, String title,
			DialogInterface.OnClickListener onClickListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
				.setItems(array, onClickListener).create();
		// Allows closing by a tap outside the dialog; otherwise it matches showAlertDialogItems.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	public static void showProductItemTagList(ViewGroup tagsLayout, List<String> tagList) {
		// The default tag text size is 9 sp.
		showProductItemTagList(tagsLayout, tagList, 9);
	}

	public static void showProductItemTagList(ViewGroup tagsLayout, List<String> tagList, float textSize) {
		if (tagsLayout == null) {
			return;
		}
		
		if (tagList == null || tagList.isEmpty()) {
			// A null or empty list hides the layout with INVISIBLE, so it keeps its space. The
			// method returns before removeAllViews, which leaves any earlier tags in place but
			// hidden.
			tagsLayout.setVisibility(View.INVISIBLE);
			return;
		}
		
		tagsLayout.removeAllViews();
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Blank names are skipped; if every name is blank, the layout becomes visible yet empty.
		// One LayoutParams object is shared by all tags added here.
		for (String name : tagList) {
			if (!TextUtils.isEmpty(name)) {
				View tagItem = makeTagView(tagsLayout.getContext(), name,textSize);
				tagsLayout.addView(tagItem, params);
			}
		}
		tagsLayout.setVisibility(View.VISIBLE);
	}

	private static View makeTagView(Context ctx, String name, float textSize) {
		MyThickableTextView tagTextView = new MyThickableTextView(ctx);
		tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tagTextView.setTextColor(ContextCompat.getColor(ctx, R.color.white));
		tagTextView.setThickText(name);
		tagTextView.setBackgroundResource(R.drawable.product_item_tag_corner_all);
		// The tint color is looked up from the text read back from the view after setThickText.
		// SRC_ATOP recolors only the drawable's opaque pixels, which keeps its rounded shape.
		tagTextView.getBackground().setColorFilter(AppConfig.getColorByProductTag(tagTextView.getText().toString()), PorterDuff.Mode.SRC_ATOP);
		tagTextView.setSingleLine();
		return tagTextView;
	}

	/**
	 * 将彩色图转换为黑白图
	 * @param bmp 位图
	 * @param whiteColor 白色
	 * @param otherColor 其他颜色
	 * @return 返回黑白图片
	 */
	public static Bitmap convertToBlackWhite(Bitmap bmp,int whiteColor, int otherColor) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// The index is row-major: with width 4, row 1 column 2 maps to 4*1+2 = 6.
				int index = width * i + j;
				int color = pixels[index];
				// A value of 0 is fully transparent black. It, and any color that
				// Tool.isColorWhite accepts, becomes whiteColor; every other pixel becomes
				// otherColor.
				if (color != 0 && !Tool.isColorWhite(color)) {
					pixels[index] = otherColor;
				} else {
					pixels[index] = whiteColor;
				}
			}
		}
		// A new RGB_565 bitmap receives the pixels, so any alpha in whiteColor or otherColor is
		// dropped. The input bitmap is left unchanged and is not recycled.
		bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bmp.setPixels(pixels, 0, width, 0, 0, width, height);
		return bmp;
	}

	/**
	 * 保存Bitmap到相册
	 * @param cr
	 * @param source
	 * @param title
	 * @param description
     * @return
     */
	public static final String saveImage(ContentResolver cr, Bitmap source,
										 String title, String description) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DESCRIPTION, description);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		Uri url = null;
		String stringUrl = null;    /* value to be returned */

		try {
			// The media-store row is inserted first to obtain a Uri, and the JPEG bytes are then
			// written to that Uri.
			url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			if (source != null) {
				OutputStream imageOut = cr.openOutputStream(url);
				try {
					// Compresses to JPEG at quality 85. Closing in finally releases the stream
					// even if compression throws, and the catch below then deletes the partly
					// written row.
					source.compress(Bitmap.CompressFormat.JPEG, 85, imageOut);
				} finally {
					imageOut.close();
				}

			} else {
				Log.e("Carl", "Failed to create thumbnail, removing original");
				// With no bitmap, the empty row just inserted is removed and null is returned.
				cr.delete(url, null, null);
				url = null;
			}
		} catch (Exception e) {
			Log.e("Carl", "Failed to insert image", e);
			if (url != null) {
				cr.delete(url, null, null);
				url = null;
			}
		}

		// The caller receives the content Uri as a string, or null when the row was deleted or
		// never created.
		if (url != null) {
			stringUrl = url.toString();
		}

		return stringUrl;
	}
}
