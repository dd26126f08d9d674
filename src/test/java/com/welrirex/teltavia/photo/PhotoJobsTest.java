package com.welrirex.teltavia.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.my.MyOrchardInfoFragment;
import com.welrirex.teltavia.product.ProductCommentsFragment;
import com.welrirex.teltavia.stubserver.Req;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The full-screen viewer and taking or picking photos. */
public class PhotoJobsTest extends AppTestBase {

    /** The first view under root with the id that takes clicks, or null. */
    static View clickable(View root, int id) {
        if (root.getId() == id && root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((android.view.ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Tapping a review picture opens every review picture full screen at that one, with its
     * review under it; swiping to the end asks the server for more after the last review, and
     * there are none.
     */
    @Test
    public void reviewPicturesFullScreen() throws Exception {
        MainActivity_ main = startApp();
        RouteTo.productComment((FragmentBase) main.getTabHostCurTagFragment(), 1001, "", null);
        pass();
        ProductCommentsFragment comments = top(main, ProductCommentsFragment.class);
        layout(main);
        pass();
        layout(main);
        clickView(clickable(comments.getView(), R.id.imageView));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), open.getComponent().getClassName());

        ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, open).setup().get();
        pass();
        ViewPager pager = viewer.findViewById(R.id.mViewPager);
        TextView indicator = viewer.findViewById(R.id.tvIndicator);
        int total = pager.getAdapter().getCount();
        assertEquals(3, total);
        assertEquals("1/3", indicator.getText().toString());
        String review = ((TextView) viewer.findViewById(R.id.tvCommentContent)).getText().toString();
        assertTrue(review, review.startsWith("@大胃王") && review.contains("有一个磕碰了"));

        pager.setCurrentItem(total - 1);
        pass();
        assertEquals("3/3", indicator.getText().toString());
        review = ((TextView) viewer.findViewById(R.id.tvCommentContent)).getText().toString();
        assertTrue(review, review.startsWith("@果粉小王"));
        assertEquals(total, pager.getAdapter().getCount());
        screenshot(viewer, "image-viewer");
    }

    /** A picture as a camera or gallery leaves it: a JPEG of the size. */
    static void writePicture(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The profile screen of a new member, with camera and storage allowed. */
    static MyOrchardInfoFragment profile(MainActivity_ main, String mobile) {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login(main, mobile);
        tap(tab(main, 4), R.id.llAvatarArea);
        MyOrchardInfoFragment info = shown(main, MyOrchardInfoFragment.class);
        return info;
    }

    /**
     * Taps the avatar (a new member without one sees the smiling stand-in face in its place) and the
     * choice (0 camera, 1 album); returns the photo screen the app starts.
     */
    static PhotoViewActivity choose(MainActivity_ main, MyOrchardInfoFragment info, int choice) {
        tap(info, R.id.civGifSmileface);
        clickView(ShadowDialog.getLatestDialog().findViewById(choice == 0 ? R.id.ivButtom1 : R.id.ivButtom2));
        pass();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoViewActivity.class, start).setup().get();
    }

    /** The picture the server keeps as the member's avatar. */
    static Bitmap avatar(Store.User user) {
        assertTrue(user.userface, user.userface.startsWith("/files/"));
        Req.Upload upload = server.store().uploads.get(user.userface.substring("/files/".length()));
        return BitmapFactory.decodeByteArray(upload.data, 0, upload.data.length);
    }

    /**
     * A photo taken for the avatar: the camera writes where the app asks, the app scales the
     * picture to 800 pixels on its longer side and the server keeps it as the avatar.
     */
    @Test
    public void takeAPhotoForTheAvatar() throws Exception {
        MainActivity_ main = startApp();
        String mobile = newMobile();
        MyOrchardInfoFragment info = profile(main, mobile);
        PhotoViewActivity photo = choose(main, info, 0);
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Intent asked = photo.getIntent();
        writePicture(new File(asked.getStringExtra("imgPath"), asked.getStringExtra("imgName")), 1600, 1200);

        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        pass();
        assertTrue(photo.isFinishing());
        Bitmap kept = avatar(server.store().userByMobile(mobile));
        assertEquals(800, kept.getWidth());
        assertEquals(600, kept.getHeight());
    }

    /**
     * A picture picked from the album becomes the avatar; backing out of the album changes
     * nothing.
     */
    @Test
    public void pickAnAlbumPictureForTheAvatar() throws Exception {
        MainActivity_ main = startApp();
        String mobile = newMobile();
        MyOrchardInfoFragment info = profile(main, mobile);
        Store.User user = server.store().userByMobile(mobile);

        PhotoViewActivity album = choose(main, info, 1);
        Intent picker = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(album).receiveResult(picker, Activity.RESULT_CANCELED, null);
        pass();
        assertTrue(album.isFinishing());
        assertEquals("", user.userface);

        album = choose(main, info, 1);
        picker = shadowOf(album).getNextStartedActivityForResult().intent;
        File picked = new File(main.getCacheDir(), "album/orchard.jpg");
        writePicture(picked, 1200, 1920);
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        pass();
        Bitmap kept = avatar(user);
        assertEquals(500, kept.getWidth());
        assertEquals(800, kept.getHeight());
    }
}
