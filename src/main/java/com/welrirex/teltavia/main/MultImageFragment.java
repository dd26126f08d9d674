/*
 * Shows a swipeable, zoomable gallery of images passed in as a list of maps, each holding a remote
 * URL, a local path and an optional comment, with a "current/total" counter. init builds an
 * ImageAdapter over that list, sets it on the pager, fills the counter and jumps to
 * selectedPosition, and a page listener keeps the counter in step while swiping. Each page either
 * loads its remote image through displayImg or decodes its local file, and a loaded remote image
 * gets a long-press menu that checks storage permission and writes a JPEG in a background task.
 * Tapping a page closes the screen, and when isHideActionBar is set the lifecycle hooks hide the
 * action bar and restore it on leaving.
 */
package com.welrirex.teltavia.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.FdCommonLib.image.ImageLoader;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.anim.DefaultCrossfadeAnimator;
import com.welrirex.teltavia.common.anim.FragmentAnimator;
import com.welrirex.teltavia.common.imagezoom.utils.ImageViewTouchResizeable;
import com.welrirex.teltavia.common.widget.WrapContentHeightViewPager;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPermissionManager;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;
import com.welrirex.teltavia.util.view.salvage.RecyclingPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;

/**
 * 多图浏览界面
 */
@EFragment(R.layout.mult_image)
public class MultImageFragment extends FragmentBase {

    /**
     * Keys of each image map; getView checks REMOTE_URL first and uses LOCAL_URL only when the
     * remote value is null or empty.
     */
    public static final String REMOTE_URL = "remote_url";//远程图片url
    public static final String LOCAL_URL = "local_url";//本地图片url
    public static final String COMMENT = "comment";//图片介绍，可以没有

    @ViewById
    View llLoading;

    @ViewById
    WrapContentHeightViewPager viewPager;

    @ViewById
    CirclePageIndicator circlePageIndicator;

    @ViewById
    RelativeLayout rlScrollImageViewer;

    @ViewById
    TextView tv_pagePosition;

    /**
     * Zero-based index of the first page shown; stays 0 when the argument is absent.
     */
    @FragmentArg
    int selectedPosition = 0;

    /**
     * Page count for the counter text, copied from imageInfos in init so the page listener does
     * not re-read the list.
     */
    int size = 0;

    /**
     * Handed to the adapter by reference, since the adapter's first addAll keeps this list itself
     * rather than copying it.
     */
    @FragmentArg
    ArrayList<HashMap<String, String>> imageInfos;

    /**
     * When true, init and onFragResume hide the action bar, and onFragStop and onPause show it
     * again and reset the nav bar.
     */
    @FragmentArg
    boolean isHideActionBar;

    ImageAdapter imageAdapter;


    /**
     * Runs after the view fields have been bound, so viewPager and the other views are non-null
     * here.
     */
    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init :: isHideActionBar = " + isHideActionBar);


        imageAdapter = new ImageAdapter(getActivity());
        imageAdapter.addAll(imageInfos);
        viewPager.setAdapter(imageAdapter);

        // The indicator is attached to the pager but kept hidden; the text counter is the visible
        // position display.
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.setVisibility(View.GONE);

        // A null list gives size 0, so the counter reads "1/0" over an empty pager.
        size = imageInfos != null ? imageInfos.size() : 0;
        LogUtil.logi(TAG, "init :: size:" + size);
        // Int addition runs before string concatenation, so selectedPosition 2 with 5 images shows
        // "3/5".
        tv_pagePosition.setText(selectedPosition + 1 + "/" + size);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.loge("gggg", position + "");
                // Same zero-based to one-based conversion: swiping to position 4 of 5 shows "5/5".
                tv_pagePosition.setText(position + 1 + "/" + size);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The counter is set directly above rather than relying on this call to fire
        // onPageSelected.
        viewPager.setCurrentItem(selectedPosition);

        // The action bar is hidden only when isHideActionBar is set, matching the restore done in
        // onFragStop and onPause.
        if (isHideActionBar) {
            hideActionBar();
        }
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    protected int getStatusColor() {
        return getResources().getColor(R.color.back);
    }

    @Override
    public void onFragStop() {
        // The action bar is restored before the base class runs its own stop handling, undoing the
        // hide from init or onFragResume.
        if (isHideActionBar) {
            showActionBar();
            resetNavBar();
        }

        super.onFragStop();
    }

    @Override
    public void onFragResume() {
        // Hides the bar again when the fragment returns to the front, since onFragStop showed it.
        if (isHideActionBar) {
            hideActionBar();
        }

        super.onFragResume();
    }

    @Override
    public void onPause() {
        // Restores the same state as onFragStop, covering the case where the host is paused.
        if (isHideActionBar) {
            showActionBar();
            resetNavBar();
        }

        super.onPause();
    }

    @NotNull
    @Override
    public FragmentAnimator getFragmentAnimator() {
        return new DefaultCrossfadeAnimator();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Makes the action bar background transparent each time the menu is created, so the image
        // shows behind it.
        setActionBarBackgroundTransparent(true);
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    /**
     * Pager adapter that binds one page view per image map, reusing page views through the
     * recycling base class and keeping each page's child views in a ViewHolder stored as the view
     * tag.
     */
    public class ImageAdapter extends RecyclingPagerAdapter {

        public List<HashMap<String, String>> imageUriList;
        private Context mContext;

        public ImageAdapter(Context context) {
            mContext = context;
        }

        /**
         * Zero pages until addAll or setAll supplies a list.
         */
        public int getCount() {
            return imageUriList == null ? 0 : imageUriList.size();
        }

        public HashMap<String, String> getItem(int position) {
            return imageUriList == null ? null : imageUriList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * The first call adopts the given list instead of copying it, so later calls add into that
         * same list; a null first argument leaves the adapter empty.
         */
        public synchronized void addAll(List<HashMap<String, String>> data) {
            if (imageUriList == null) {
                imageUriList = data;
            } else {
                imageUriList.addAll(data);
            }

            notifyDataSetChanged();
        }


        /**
         * Replaces the list reference outright, unlike addAll, which appends once a list exists.
         */
        public synchronized void setAll(List<HashMap<String, String>> data) {
            imageUriList = data;
            notifyDataSetChanged();
        }

        public List<HashMap<String, String>> getAll() {
            return imageUriList;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            View view;

            // A null convertView means no recycled page is available, so a new one is inflated and
            // its holder stored as its tag; otherwise the holder is read back from the reused
            // view.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.resizable_mult_image_item, null);
                holder.imageView = (ImageViewTouchResizeable) view.findViewById(R.id.ivIssueReport);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                holder.tvComment = (TextView) view.findViewById(R.id.tvComment);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // Reads the list directly; the pager only asks for positions below getCount, which is
            // 0 while the list is null.
            final HashMap<String, String> item = imageUriList.get(position);
            if (!TextUtils.isEmpty(item.get(REMOTE_URL))) {
                // The spinner shown here is hidden only in onResourceReady.
                holder.progressBar.setVisibility(View.VISIBLE);

                //共享相同的图片
                holder.imageView.setTransitionName(Tool.fetchImgUrlSignature(item.get(REMOTE_URL)));
                /***
                 * 显示远程图片
                 */
                final ViewHolder holder1 = holder;
                // holder1 is a final copy of holder so the anonymous listener can capture it; both
                // callbacks return false, so Glide still delivers the image or error to the view
                // and the listener only adds side effects.
                displayImg(item.get(REMOTE_URL), holder.imageView, DisplayImageOptionsConfig.multImaage, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // On success the spinner is hidden and the drawable becomes a bitmap for
                        // the zoom view; the save menu is attached only here, using that same
                        // bitmap.
                        holder1.progressBar.setVisibility(View.GONE);
                        if (resource != null) {
                            final Bitmap bitmap = ImageLoader.getBitmap(resource);
                            holder1.imageView.setZoom(bitmap);

                            /***
                             * 下载图片
                             */
                            holder1.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View v) {
                                            // Only item 0 of the save_image_action array starts a
                                            // save; any other choice does nothing.
                                            showAlertDialogItemTouchDismiss(R.array.save_image_action, "", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    switch (which) {
                                                        case 0: {
                                                            // The save goes ahead only when Tool.isEffective
                                                            // accepts the current activity.
                                                            if (Tool.isEffective(getActivity())) {

                                                                /**
                                                                 * 检查权限
                                                                 */
                                                                launchSaveImage(getActivity(), bitmap, item.get(REMOTE_URL));
                                                            }
                                                            break;
                                                        }

                                                        default:
                                                            break;
                                                    }
                                                }
                                            });

                                            // Returning false leaves the long press unconsumed.
                                            return false;
                                        }
                                    }
                            );
                        }

                        return false;
                    }
                });
            } else if (!TextUtils.isEmpty(item.get(LOCAL_URL))) {
                /***
                 * 显示本地图片
                 */
                Bitmap bitmap = Tool.getLocalBitmap(item.get(LOCAL_URL));
                // Local images are decoded on the calling thread during getView and set both as
                // the plain bitmap and as the zoom source.
                holder.imageView.setImageBitmap(bitmap);
                holder.imageView.setZoom(bitmap);
            }


            // Empty or missing comments hide the text view, so a recycled page does not keep the
            // previous page's comment.
            if (!TextUtils.isEmpty(item.get(COMMENT))) {
                holder.tvComment.setText(item.get(COMMENT));
                holder.tvComment.setVisibility(View.VISIBLE);
            } else {
                holder.tvComment.setVisibility(View.GONE);
            }


            //限制文本
            final float creditPaintSize = holder.tvComment.getPaint().measureText(holder.tvComment.getText().toString());
            //默认的字符码
            final float size = holder.tvComment.getPaint().measureText("的");

            // The local size below shadows the page-count field. Width is the screen width minus
            // 10 dp each side; text longer than three such lines, for example 3200 px of text
            // against 1000 px giving 3.2, gets a fixed height and scrolls inside it.
            final int width = HardWare.getScreenWidth(getActivity()) - 2 * Tool.dip2px(getContext(), 10);//宽度
            //如果超过3行则设固定高度
            if (creditPaintSize / width > 3) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvComment.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The width of one "的" glyph stands in for a line height, so a 40 px glyph gives
                // 140 px plus 26 dp.
                layoutParams.height = (int) (3.5 * size + 2 * Tool.dip2px(getContext(), 13));
                holder.tvComment.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvComment.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Both branches set the params again because a recycled view may still carry the
                // other branch's height.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.tvComment.setLayoutParams(layoutParams);
            }
            //滚动播放
            holder.tvComment.setMovementMethod(ScrollingMovementMethod.getInstance());


            /***
             * 点击图片
             */
            holder.imageView.setSingleTapListener(new ImageViewTouchResizeable.OnImageViewTouchSingleTapListener() {
                // A single tap on the zoom view and a click on the page itself both call back() to
                // leave the gallery.
                @Override
                public void onSingleTapConfirmed() {
                    back();
                }
            });


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });

            return view;
        }

        /**
         * 申请 WRITE_EXTERNAL_STORAGE
         */
        public void launchSaveImage(final Activity mContext, final Bitmap bitmap, final String imgurl) {
            // Runtime permission checks only exist from API 23; on older versions the save starts
            // at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> permissions = new ArrayList<>();
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                // A missing permission is requested with request code 6; on grant this method
                // calls itself, now finds the permission held and saves, and on refusal a tip is
                // shown.
                if (permissions.size() > 0) {
                    MyPermissionManager.getInstance().requestPermission(mContext, new MyPermissionManager.OnGetPermissionListener() {
                        @Override
                        public void onGetPermission() {
                            launchSaveImage(mContext, bitmap, imgurl);
                        }

                        @Override
                        public void onFailed() {
                            ViewUtil.showPermisstionTips(mContext, R.string.permission_fail_external_storage);
                        }
                    }, 6, permissions.toArray(new String[permissions.size()]));
                } else {
                    new SaveImage(bitmap, imgurl).execute();
                }

            } else {
                new SaveImage(bitmap, imgurl).execute();
            }
        }

        /**
         * Holds a page's three child views so rebinding a recycled page skips findViewById.
         */
        class ViewHolder {
            ImageViewTouchResizeable imageView;
            ProgressBar progressBar;
            TextView tvComment;
        }


        /**
         * 保存位图到本地
         */
        private class SaveImage extends AsyncTask<String, Void, String> {

            String imgurl = "";
            Bitmap bitmap;

            /**
             * Takes the bitmap already loaded for the page, so the task writes that bitmap rather
             * than downloading the URL again.
             */
            public SaveImage(Bitmap bitmap, String imgurl) {
                this.bitmap = bitmap;
                this.imgurl = imgurl;
            }

            @Override
            protected String doInBackground(String... params) {
                String result;
                //保存的路径
                try {
                    //外部地址
                    String saveDir = Environment.getExternalStorageDirectory().toString();
                    // Images go into a teltavia folder at the root of external storage, created
                    // with its parents when missing.
                    File file = new File(saveDir + "/teltavia");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // filePath keeps the folder path and is used only in the success message.
                    String filePath = file.getAbsolutePath();
                    //获取后缀名
                    String type = ".jpg";
                    //创建文件
                    file = new File(saveDir + "/teltavia/" + new Date().getTime() + type);
                    // Each file is named by the current time in milliseconds plus .jpg, so saves
                    // made in different milliseconds get different names.
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // Quality 100 is the highest JPEG setting; close sits in finally so the
                        // stream is released even when compress or flush throws.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    result = "图片已保存至：" + filePath + "\n图片名称：" + file.getName();
                    // The scan broadcast asks the media scanner to index the new file so it
                    // appears in gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The media scanner reads only file-scheme uris.
                    intent.setData(Uri.fromFile(file));
                    getActivity().sendBroadcast(intent);
                    showTipsInBackground(result);

                } catch (Exception e) {
                    // Any exception, such as unavailable storage or a failed write, lands here and
                    // produces a failure tip and message instead of ending the task.
                    e.printStackTrace();
                    result = "保存失败！" + e.getLocalizedMessage();
                    showTipsInBackground("图片保存失败");
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // The result is only logged, because doInBackground has already shown the tip.
                LogUtil.logd(TAG, "提示::" + result);
            }
        }
    }
}
