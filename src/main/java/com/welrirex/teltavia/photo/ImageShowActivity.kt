/*
 * Shows a swipeable, full-screen gallery of images that grows out of, and shrinks back into, the
 * on-screen thumbnail each image was opened from. startImageActivity records each source view's
 * screen rect, url and comment into parcelable ImageBean objects and passes them in the intent.
 * onCreate reads them, sets up the pager and, on the first layout, scales and moves the active
 * page over the thumbnail before animating it. Paging updates currentPosition, which the
 * indicator, the exit animations and getCurrentImageBean all read. Near the last page more comment
 * images are fetched and appended, and a long press on a loaded image can save it.
 */
package com.welrirex.teltavia.photo

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.binaryfork.spanny.Spanny
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welrirex.FdCommonLib.image.ImageLoader
import com.welrirex.teltavia.BaseActivity
import com.welrirex.teltavia.R
import com.welrirex.teltavia.common.DisplayImageOptionsConfig
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter
import com.welrirex.teltavia.common.widget.DragPhotoView
import com.welrirex.teltavia.common.widget.MyThickableTextView
import com.welrirex.teltavia.service.framework.BaseRequestListener
import com.welrirex.teltavia.service.framework.NetRequestIf
import com.welrirex.teltavia.service.models.Comment
import com.welrirex.teltavia.service.models.CommentListResponse
import com.welrirex.teltavia.service.requests.CommentService
import com.welrirex.teltavia.util.HardWare
import com.welrirex.teltavia.util.LogUtil
import com.welrirex.teltavia.util.MyPermissionManager
import com.welrirex.teltavia.util.Tool
import com.welrirex.teltavia.util.ViewUtil

import java.io.File
import java.io.FileOutputStream
import java.util.Date

import kotlin.math.roundToInt


class ImageShowActivity : BaseActivity() {

    /**
     * Index into imageBeans of the visible page. It is set from the intent, on each page
     * selection, and again after more comments are loaded.
     */
    private var currentPosition = 0
    /**
     * The four safe* fields form the fallback exit rect, used when the current bean has an
     * all-zero rect. They are filled on the first layout: left 0, top equal to the view's height,
     * and 90% of the view's width and height.
     */
    private var safeHeight: Int = 0
    private var safeLeft: Int = 0
    private var safeTop: Int = 0
    private var safewidth: Int = 0
    /**
     * Set once a comment response comes back empty, and never cleared. It stops any further
     * fetches for the life of this activity.
     */
    private var isNoMore = false
    private var mStatusHeight = 0
    /**
     * Time of the last back key press that was passed on to the system; onKeyDown compares new
     * presses against it.
     */
    private var mExitTime = 0L
    private var productId = -1
    private var tagId = ""
    private var tagType = ""
    /**
     * Paging cursor for comment loading. While it is empty no more comments are requested.
     * fillToBean moves it to the id of the last comment that carried images.
     */
    private var lastCommentId = ""
    /**
     * These lazy views use !!, so they must not be touched before setContentView in onCreate.
     */
    private val mViewPager by lazy { findViewById<com.welrirex.teltavia.common.widget.FixMultiViewPager>(R.id.mViewPager)!! }
    private val tvIndicator by lazy { findViewById<android.widget.TextView>(R.id.tvIndicator)!! }
    private val tvCommentContent by lazy { findViewById<android.widget.TextView>(R.id.tvCommentContent)!! }

    /**
     * Stays null when the intent lacks the extra, in which case the pager is never set up.
     * fillToBean appends to this same list in place.
     */
    var imageBeans: java.util.ArrayList<ImageBean>? = null


    /**
     * Holds the screen rect of the thumbnail an image was opened from, plus its url, author and
     * comment text. The rect stays all zero when there was no source view, and the exit code
     * checks for that.
     */
    class ImageBean() : Parcelable {
        var top: Int = 0
        var left: Int = 0
        var width: Int = 0
        var height: Int = 0
        var url: String = ""
        var author = ""
        var commentTxt: String = ""

        /**
         * Fields are read in the same order writeToParcel writes them. A null string comes back as
         * an empty string.
         */
        private constructor(parcel: Parcel) : this() {
            top = parcel.readInt()
            left = parcel.readInt()
            width = parcel.readInt()
            height = parcel.readInt()
            url = parcel.readString().orEmpty()
            author = parcel.readString().orEmpty()
            commentTxt = parcel.readString().orEmpty()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(top)
            parcel.writeInt(left)
            parcel.writeInt(width)
            parcel.writeInt(height)
            parcel.writeString(url)
            parcel.writeString(author)
            parcel.writeString(commentTxt)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ImageBean> = object : Parcelable.Creator<ImageBean> {
                override fun createFromParcel(parcel: Parcel): ImageBean? {
                    return ImageBean(parcel)
                }

                override fun newArray(size: Int): Array<ImageBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    private fun setIsShowStatusBar(show: Boolean) {
    }

    /**
     * Reads tagId, tagType and lastCommentId with !!, so the intent must carry all three. Both
     * startImageActivity overloads always put them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 19–20 the status bar is made translucent. From API 19 the layout extends under
        // the status bar, and from API 21 the bar is drawn transparent instead. In every case the
        // content sits behind the status bar.
        if (Build.VERSION.SDK_INT in 19..20) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
        }

        setIsShowStatusBar(false)
        mStatusHeight = HardWare.getStatusBarHeight(this)
        setContentView(R.layout.image_show_activity)

        intent.apply {
            currentPosition = getIntExtra("currentPosition", 0)
            productId = getIntExtra("productId", -1)
            tagId = getStringExtra("tagId")!!
            tagType = getStringExtra("tagType")!!
            lastCommentId = getStringExtra("lastCommentId")!!
            imageBeans = getParcelableArrayListExtra("imageBeans")
        }
        // The enter animation needs measured view sizes. So it waits for the first global layout
        // and then removes its own listener, which makes it run exactly once.
        if (imageBeans != null) {
            setIndicatorAndComment()
            setPhotoViewAndViewPager()
            mViewPager.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mViewPager.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        mViewPager.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                    val ib = getCurrentImageBean()!!

                    // 将目标位置的图片的宽高位置信息取出来，然后计算出需要缩放的倍数、位移，赋予DragPhotoView
                    val left = ib.left
                    val top = ib.top
                    val height = ib.height
                    val width = ib.width
                    val dragPhotoView = mViewPager.activeView as DragPhotoView
                    val location = IntArray(2)
                    dragPhotoView.getLocationOnScreen(location)
                    val vHeight = dragPhotoView.height.toFloat()
                    val vWidth = dragPhotoView.width.toFloat()
                    // Example: a 200×150 thumbnail at (100, 400) and a 1080×1920 view at (0, 0)
                    // give scaleX ≈ 0.185 and scaleY ≈ 0.078. deltaX = 100 + 100 − 540 = −340 and
                    // deltaY = 400 + 75 − 960 = −485, which moves the view's center onto the
                    // thumbnail's center.
                    var scaleX = width / vWidth
                    var scaleY = height / vHeight
                    // When the thumbnail is exactly as wide as the pager view, the vertical scale
                    // is held at 1 as well.
                    if (scaleX == 1f) {
                        scaleY = 1f
                    }
                    val deltaX = (left.plus(width / 2)).minus(location[0] + vWidth / 2)
                    val deltaY = (top.plus(height / 2)).minus(location[1] + vHeight / 2)
                    safeTop = dragPhotoView.height
                    safeLeft = 0
                    safewidth = (vWidth * 0.9).roundToInt()
                    safeHeight = (vHeight * 0.9).roundToInt()
                    dragPhotoView.translationX = deltaX
                    dragPhotoView.translationY = deltaY
                    dragPhotoView.scaleX = scaleX
                    dragPhotoView.scaleY = scaleY
                    dragPhotoView.performEnterAnimation(scaleX, scaleY)
                    // Replaces the 0.9 minimum scale that instantiateItem gave this page with the
                    // page's starting horizontal scale.
                    dragPhotoView.setMinScale(scaleX)
                }
            })
        }
        // Pushes the indicator 12dp below the status bar. The margin is applied only when the
        // parent is a RelativeLayout.
        tvIndicator.layoutParams.run {
            if (this is RelativeLayout.LayoutParams) {
                setMargins(0, Tool.dip2px(this@ImageShowActivity, 12f) + mStatusHeight, 0, 0)
                tvIndicator.layoutParams = this
            }
        }

    }

    /**
     * 设置页码，当前图片的评论
     */
    private fun setIndicatorAndComment() {
        // Builds the indicator as "n/total", with the "/total" part at 70% size; position 2 of 5
        // reads "3/5". The comment box appears only for a non-empty commentTxt, showing "@author"
        // and the text on separate lines. currentPosition must be a valid index into the list.
        imageBeans?.let { imageBeans ->
            val spanny = Spanny()
                    .append("${currentPosition + 1}", MyThickableTextView.FakeBoldSpan())
                    .append("/${imageBeans.size}",
                            MyThickableTextView.FakeBoldSpan(),
                            RelativeSizeSpan(0.7f)
                    )
            tvIndicator.text = spanny
            when (imageBeans[currentPosition].commentTxt == "") {
                false -> {
                    tvCommentContent.visibility = View.VISIBLE
                    tvCommentContent.text = "@${imageBeans[currentPosition].author}\r\n${imageBeans[currentPosition].commentTxt}"
                }
                true -> tvCommentContent.visibility = View.GONE
            }
        }
    }

    /**
     * Default minimum drag scale given to every page when it is created.
     */
    private var miniScale = 0.9f

    private fun setPhotoViewAndViewPager() {
        // Each page is a new DragPhotoView returned as its own key, so isViewFromObject compares
        // by identity. destroyItem removes that same view. getCount reads imageBeans live, so
        // appended beans show up after notifyDataSetChanged.
        mViewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return imageBeans!!.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val dragPhotoView = DragPhotoView(this@ImageShowActivity)
                dragPhotoView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                imageBeans?.get(position)?.let {
                    showImage(it.url, dragPhotoView)
                }
                // A tap and a drag-release both end in the exit animation, and that animation
                // picks its target rect from the current bean.
                dragPhotoView.setOnClickListener { finishWithAnimation() }
                //设置DragPhotoView的拖动监听器，退出时执行退出动画
                dragPhotoView.setOnExitListener { pv, fromX, fromY, toX, toY, duration -> performExitAnimation(pv, fromX, fromY, toX, toY) }

                dragPhotoView.setMinScale(miniScale)
                container.addView(dragPhotoView)
                return dragPhotoView
            }


            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        //放在下面
        mViewPager.currentItem = currentPosition
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                currentPosition = position
                setIndicatorAndComment()
                // Fetches more once the selected page is one of the last two: with 10 beans, pages
                // 8 and 9 trigger a fetch. The fetch also needs a non-empty cursor and isNoMore
                // still false.
                if (imageBeans != null && (position >= imageBeans!!.size - 2) && lastCommentId.isNotEmpty() && !isNoMore) {
                    getPicCommentsAsync()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })


    }


    /**
     * On API 23 and above, a missing WRITE_EXTERNAL_STORAGE permission is requested through
     * MyPermissionManager with request code 6. When it is granted, this method calls itself again,
     * finds the permission held and saves. When it is refused, a tip is shown. bitmap and imageUri
     * must be non-null.
     */
    fun launchSaveImage(activity: Activity?, bitmap: Bitmap?, imageUri: String?) {
        LogUtil.logi(TAG, "launchSaveImage   ::");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var permissionList = ArrayList<String>()
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (permissionList.size > 0) {
                LogUtil.logi(TAG, "launchSaveImage  before  requestPermission  activity:$activity");
                MyPermissionManager.getInstance().requestPermission(activity, object : MyPermissionManager.OnGetPermissionListener {
                    override fun onGetPermission() {
                        LogUtil.logi(TAG, "launchSaveImage  requestPermission  onGetPermission");
                        launchSaveImage(activity, bitmap, imageUri);
                    }

                    override fun onFailed() {
                        LogUtil.logi(TAG, "launchSaveImage  requestPermission  onFailed");
                        val permissionTips = resources.getString(R.string.permission_fail_external_storage);
                        ViewUtil.showPermisstionTips(activity, permissionTips);
                    }
                }, 6, permissionList.toTypedArray());
            } else {
                SaveImage(bitmap!!, imageUri!!).execute();
            }

        } else {
            SaveImage(bitmap!!, imageUri!!).execute();
        }

    }

    // Saves into a "teltavia" folder at the external storage root. The file name is the current
    // time in milliseconds plus the url's text from its last "." onward, or ".jpg" when that text
    // contains a "/". The bitmap is always
    // compressed as JPEG at quality 100. A url without "." makes substring throw, and that is
    // reported as a failed save.
    private inner class SaveImage(var bitmap: Bitmap, var imgurl: String) : AsyncTask<String, Void, String>() {

        /**
         * Writes the file and shows the outcome through showTipsInBackground from this background
         * thread. The returned message is handed to onPostExecute, which does nothing with it.
         */
        override fun doInBackground(vararg params: String): String {
            var result: String
            try {
                val sdcardDir = Environment.getExternalStorageDirectory().toString()
                val externalDir = File("$sdcardDir/teltavia");
                if (!externalDir.exists()) {
                    externalDir.mkdirs();
                }
                val externalPath = externalDir.absolutePath;
                // Example: "pics/cat.png" gives ".png". "v1.2/pics/cat" gives ".2/pics/cat", which
                // contains "/", so it becomes ".jpg".
                val lastFlagPos = imgurl.lastIndexOf(".")
                val imgExt = imgurl.substring(lastFlagPos).let { if (it.contains("/")) ".jpg" else it }

                var file = File("$sdcardDir/teltavia/" + Date().time + imgExt)

                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                }

                result = """
                    图片已保存至：$externalPath
                    图片名称：${file.name}
                    """.trimIndent()

                // The saved file is announced to the media scanner through a file-scheme uri.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.fromFile(file)
                intent.data = uri
                this@ImageShowActivity.sendBroadcast(intent)
                ViewUtil.showTipsInBackground(this@ImageShowActivity, result)
            } catch (e: Exception) {
                e.printStackTrace()
                result = "保存失败！" + e.localizedMessage
                ViewUtil.showTipsInBackground(this@ImageShowActivity, "图片保存失败")
            }

            return result
        }

        override fun onPostExecute(result: String) {

        }

    }

    /**
     * 执行退出动画，如果没有来源图片的位置信息，则按照安全区域进行退出动画
     */
    internal fun performExitAnimation(pv: DragPhotoView, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val ib = getCurrentImageBean()
        if (ib != null && ib.top == 0 && ib.left == 0 && ib.width == 0 && ib.height == 0) {
            val dragPhotoView = mViewPager.activeView as DragPhotoView
            dragPhotoView.performExitAnimation(this, safeLeft, safeTop, safewidth, safeHeight, false)
        } else {
            val dragPhotoView = mViewPager.activeView as DragPhotoView
            dragPhotoView.performExitAnimation(this, ib!!.left, ib.top, ib.width, ib.height)
        }
    }


    /**
     * 执行退出动画，如果没有来源图片的位置信息，则按照安全区域进行退出动画
     */
    internal fun finishWithAnimation() {
        val ib = getCurrentImageBean()
        if (ib != null && ib.top == 0 && ib.left == 0 && ib.width == 0 && ib.height == 0) {
            val dragPhotoView = mViewPager.activeView as DragPhotoView
            dragPhotoView.finishWithAnimation(this, safeLeft, safeTop, safewidth, safeHeight, false)
        } else {
            val dragPhotoView = mViewPager.activeView as DragPhotoView
            dragPhotoView.finishWithAnimation(this, ib!!.left, ib.top, ib.width, ib.height)
        }
    }


    override fun onBackPressed() {
        finishWithAnimation()
    }

    /**
     * Falls back to the first bean when currentPosition is past the end, for example size 3 with
     * position 5 gives bean 0. It returns null for an empty list and throws when imageBeans is
     * null.
     */
    fun getCurrentImageBean(): ImageBean? {
        return if (imageBeans!!.size > 0 && imageBeans!!.size > currentPosition) imageBeans!![currentPosition] else if (imageBeans!!.size > 0) imageBeans!![0] else null
    }

    internal fun showImage(url: String, imageView: DragPhotoView) {
        // Strips every space, so "my pic.png" becomes "mypic.png". An empty url leaves the page
        // blank.
        var url = if (!TextUtils.isEmpty(url) && url.isNotEmpty()) url.replace(" ".toRegex(), "") else url

        if (TextUtils.isEmpty(url)) {
            return
        }

        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.adjustViewBounds = true
        // Both callbacks return false, so Glide still delivers the drawable, or its error
        // handling, to the view as usual.
        ImageLoaderAdapter.displayImage(this, url, imageView, DisplayImageOptionsConfig.none, object : RequestListener<Drawable?> {
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // 此处用于在长按时获取下载好的bitmap
                resource?.let { drawable ->
                    val bitmap = ImageLoader.getBitmap(drawable)

                    // The long-press handler is attached only after a successful load, so it
                    // captures the bitmap of the loaded drawable. Only the first dialog item
                    // (index 0) starts a save.
                    imageView.setOnLongClickListener {
                        ViewUtil.showAlertDialogItemTouchDismiss(this@ImageShowActivity, R.array.save_image_action, "",
                                DialogInterface.OnClickListener { dialog, which ->
                                    when (which) {
                                        0 -> {
                                            launchSaveImage(this@ImageShowActivity, bitmap, url)
                                        }
                                    }
                                })
                        true
                    }
                }
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                return false
            }
        })
    }

    /**
     * 异步获取产品图片评论
     */
    private fun getPicCommentsAsync() {
        // The request uses the current cursor. The last argument joins four values with no
        // separator, for example productId 12, cursor "c9", tagType "t" and tagId "4" give
        // "12c9t4".
        NetRequestIf.postReq(this, CommentService.ProductComments(productId, lastCommentId, tagType, tagId), object : BaseRequestListener<CommentListResponse>() {
            override fun onSuccess(t: CommentListResponse?) {
                loadData(t)
            }
        }, true, "${productId}${lastCommentId}${tagType}${tagId}")
    }

    /**
     * A null response is ignored, and an empty one stops further loading. Otherwise the images are
     * appended, currentPosition is re-read from the pager, and the adapter is told the count
     * changed.
     */
    private fun loadData(response: CommentListResponse?) {
        if (response == null || mViewPager == null)
            return
        if (response.isEmpty()) {
            isNoMore = true
            return
        }
        var list = response.data
        fillToBean(list)
        currentPosition = mViewPager.currentItem
        refreshAdapter()
    }

    /**
     * Each image of each comment becomes its own bean with an all-zero rect, so those pages exit
     * into the safe rect. A comment with three images adds three beans that share its text. A
     * comment with null images adds nothing and does not move the cursor.
     */
    private fun fillToBean(list: List<Comment>) {
        imageBeans?.let { ib ->
            list.forEach { comment ->
                comment.images?.forEach { image ->
                    val imageBean = ImageBean()
                    imageBean.run {
                        commentTxt = comment.content
                        author = comment.username
                        url = image
                        ib.add(imageBean)
                    }
                    lastCommentId = comment.id

                }
            }
        }
    }

    private fun refreshAdapter() {
        mViewPager.adapter?.notifyDataSetChanged()
    }


    /**
     * 查看系统源码获取相应的状态栏尺寸的
     * @return int 单位px
     */
    fun getStatusHeight(): Int {

        var statusHeight: Int = 0
        try {
            val clazz = Class.forName("com.android.internal.R\$dimen")
            val `object` = clazz.newInstance()
            val height = Integer.parseInt(clazz.getField("status_bar_height")[`object`].toString())
            statusHeight = resources.getDimensionPixelSize(height)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return statusHeight
    }

    /**
     * The first back press always passes, since mExitTime starts at 0, and the system then calls
     * onBackPressed. Further presses within 3000 ms of the last one passed on are consumed and
     * never reach onBackPressed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val curTime = System.currentTimeMillis()
            // 3秒内重复按返回键则忽略
            if (curTime - mExitTime <= 3 * 1000) {
                return true
            }
            mExitTime = curTime
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Forwards the result to MyPermissionManager, which invokes the listener that launchSaveImage
     * registered.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogUtil.logd(TAG, "onRequestPermissionsResult :: requestCode = " + requestCode)
        LogUtil.logd(TAG, "onRequestPermissionsResult :: permissions = " + permissions + ", grantResults = " + grantResults)

        MyPermissionManager.getInstance().OnGetPermission(requestCode, permissions, grantResults)
    }


    companion object {

        /**
         * @param activity
         * @param outImageBean   里边有url和view
         * @param currentPosition 当前位置
         */
        @JvmStatic
        fun startImageActivity(activity: Activity, outImageBean: List<OuterImageBean>, currentPosition: Int) {
            // Passes productId −1 and empty strings. The empty cursor means this gallery never
            // loads more comments.
            startImageActivity(activity, outImageBean, currentPosition, -1, "", "", "")
        }

        /**
         * @param activity
         * @param outImageBean   里边有url和view
         * @param currentPosition 当前位置
         */
        @JvmStatic
        fun startImageActivity(activity: Activity, outImageBean: List<OuterImageBean>, currentPosition: Int, productId: Int, tagType: String, tagId: String, lastCommentId: String) {
            val intent = Intent(activity, ImageShowActivity::class.java)
            val arrayList = ArrayList<ImageBean>()
            outImageBean.forEach { item ->
                val ib = ImageBean()
                val location = IntArray(2)
                item.imageView?.let { imageView ->
                    imageView.getLocationOnScreen(location)
                    ib.apply {
                        left = location[0]
                        top = location[1]
                        width = imageView.width
                        height = imageView.height
                    }
                }
                ib.apply {
                    url = item.url
                    author = item.author
                    commentTxt = item.commentTxt
                }
                arrayList.add(ib)
            }

            intent.apply {
                putParcelableArrayListExtra("imageBeans", arrayList)
                putExtra("currentPosition", currentPosition)
                putExtra("productId", productId)
                putExtra("tagType", tagType)
                putExtra("tagId", tagId)
                putExtra("lastCommentId", lastCommentId)
            }

            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }
    }


    data class OuterImageBean(
            var imageView: ImageView?,
            var url: String,
            var author: String = "",
            var commentTxt: String = ""
    ) {
        /**
         * Same as the primary constructor with author and commentTxt left empty.
         */
        constructor(imageView: ImageView?, url: String) : this(imageView, url, "", "")
    }

}
