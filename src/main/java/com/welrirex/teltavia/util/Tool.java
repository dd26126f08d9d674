package com.welrirex.teltavia.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrirex.teltavia.MainActivity;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.RouteToHomeTab;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.qrcode.QRCodeScanCallback;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.flashcard.FlashCardListFragment;
import com.welrirex.teltavia.flashcard.bean.FlashCardListReturn;
import com.welrirex.teltavia.main.HomeNewTabFragment;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.my.BindMobileFragment;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.order.OrderRecycleFragment;
import com.welrirex.teltavia.product.ProductContentFragmentNew2;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.share.ShareListener;
import com.welrirex.teltavia.share.ShareResource;
import com.welrirex.teltavia.share.ShareService;
import com.welrirex.teltavia.util.model.SelfUrlObject;
import com.welrirex.teltavia.util.view.ButtonDialog;
import com.welrirex.teltavia.util.view.ButtonDialogNew;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Has no instance state: every member is static. The WeChat API handle below is reassigned by each
 * isWeChatAppInstalled call, so callers cannot rely on its value between calls.
 */
public class Tool {

	/**
	 * As a whole-string match this accepts only text containing none of the characters . , @ _ * "
	 * ' ; and %. So "abc" passes and "a@b" fails, and the trailing star lets an empty string match
	 * too.
	 */
	public static String ILLEGAL_INPUT_PATTER = "[^.,@_*\"';%]*";
	/**
	 * Character class matching any single one of the four characters *, _, % or @.
	 */
	public static String SQL_REPLACE_PATTER = "[*_%@]";
	public final static String VALIDATE_LOCATION = "-1.0";
	/**
	 * Corner bit masks read by toRoundCorner, where 8 is top-left, 4 top-right, 2 bottom-right and
	 * 1 bottom-left. ROUND_ALL (15) rounds all four corners, ROUND_TOP (12) only the upper two and
	 * ROUND_BOTTOM (3) only the lower two.
	 */
	public static final int ROUND_ALL = 0xf;
	public static final int ROUND_TOP = 0xc;
	public static final int ROUND_BOTTOM = 0x3;

	/**
	 * Reassigned by each isWeChatAppInstalled call; launchMiniProgram builds its own local handle
	 * instead of reading this one.
	 */
	private static IWXAPI api;
	private static Location location;

	/**
	 * Builds a hyphen-free id from a random UUID, whose text form is 36 characters with hyphens at
	 * indexes 8, 13, 18 and 23. The first substring stops at index 7, so the result holds seven of
	 * the first group's eight characters plus the other four groups, 31 hex characters in all.
	 */
	public static String getUUID() {
		String uuid = UUID.randomUUID().toString();
		return uuid.substring(0, 7) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);
	}


	/**
	 * Formats a millisecond epoch time with the caller's pattern. Locale.CHINA fixes any month or
	 * weekday names regardless of device language, while the time zone stays the device default. A
	 * new SimpleDateFormat per call avoids sharing that non-thread-safe class.
	 */
	public static String getTime(final long time, final String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		return sdf.format(new Date(time));
	}

	/**
	 * True only when an active network exists and reports itself connected; a null NetworkInfo
	 * gives false. It says nothing about whether any particular server is reachable.
	 */
	@SuppressLint("NewApi")
	public static boolean hasInternet(Context context) {
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}



	/**
	 * app client version
	 *
	 * @param context
	 * @return
	 */
	public static String getAPPVersion(Context context) {
		// Prefers the manifest versionName, falls back to the versionCode as text when that is
		// positive, and otherwise keeps "1.0". Any exception from the package lookup is swallowed,
		// so the default also comes back when the lookup fails.
		String version = "1.0";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			if (info.versionName != null) {
				version = info.versionName;
			} else if (info.versionCode > 0) {
				version = String.valueOf(info.versionCode);
			}

		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * 获取手机型号
	 *
	 * @return
	 */
	public static String getMOBILE_MODEL(){
		// Build.MODEL, like the release and manufacturer values below, is replaced by "-1" when
		// null, so callers always get a non-null string.
		return android.os.Build.MODEL == null ? "-1" : android.os.Build.MODEL;
	}

	/**
	 * 获取android 版本
	 *
	 * @return
	 */
	public static String getSYSTEM(){
		return android.os.Build.VERSION.RELEASE == null ? "-1" : android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取 手机制造商
	 *
	 * @return
	 */
	public static String getManufacturer(){
		return android.os.Build.MANUFACTURER == null ? "-1" : android.os.Build.MANUFACTURER;
	}


	/**
	 *
	 * @param splitStr
	 *            分隔字符串
	 * @param originalStr
	 *            原始字符串
	 * @return 分割后的字符串数组
	 *
	 */
	public static String[] split(String splitStr, String originalStr) {
		// Splits on a literal separator, not a regex, and returns null when either argument is
		// null. Empty pieces before or between separators are kept, but an empty tail after a
		// trailing separator is dropped: split(",", "a,,b,") gives ["a", "", "b"]. A string
		// without the separator comes back as a one-element array. The separator must be
		// non-empty.
		if (splitStr == null || originalStr == null)
			return null;

		Vector<String> vec = new Vector<String>();

		int idx = originalStr.indexOf(splitStr);

		if (idx == -1) {
			vec.addElement(originalStr);
		} else {

			// Each pass cuts off the piece before the next separator and continues on the text
			// after it, so the remainder shrinks until no separator is left.
			while (idx != -1) {
				String subS = originalStr.substring(0, idx);
				vec.addElement(subS);
				originalStr = originalStr.substring(idx + splitStr.length());
				idx = originalStr.indexOf(splitStr);
			}
			// idx is -1 here, so the test reduces to whether the remainder is non-empty; only a
			// non-empty tail becomes the last element.
			if (!(idx == originalStr.length() - 1)) {
				vec.addElement(originalStr);
			}
		}
		String[] split = new String[vec.size()];
		vec.copyInto(split);
		return split;
	}

	/**
	 * 文件夹打包到zip
	 *
	 * @param outputZipFile
	 * @param filesPath
	 */
	public static void zipFiles(String outputZipFile, String filesPath) {
		// Packs the regular files found directly inside filesPath into a flat, deflated zip at
		// outputZipFile, each entry named by its bare file name; nested folders are not walked.
		// Any exception ends the loop silently and the finally block still closes the streams.
		// This includes the exception from opening a subfolder as a file, or the one raised when
		// list() is null for a missing folder.
		LogUtil.logd("test", "outputZipFile=" + outputZipFile);
		LogUtil.logd("test", "filesPath=" + filesPath);
		BufferedInputStream bis = null;
		FileOutputStream dest = null;
		ZipOutputStream out = null;

		try {
			dest = new FileOutputStream(outputZipFile);

			out = new ZipOutputStream(dest);
			out.setMethod(ZipOutputStream.DEFLATED);
			// 1 KB copy buffer, also used as the BufferedInputStream buffer size.
			byte data[] = new byte[1024];

			File f = new File(filesPath);
			String[] pathArray = f.list();

			for (int i = 0; i < pathArray.length; i++) {
				FileInputStream fi = new FileInputStream(filesPath + File.separator +
						pathArray[i]);
				bis = new BufferedInputStream(fi, data.length);
				ZipEntry entry = new ZipEntry(pathArray[i]);
				out.putNextEntry(entry);
				int count;
				while ((count = bis.read(data, 0, data.length)) != -1) {
					out.write(data, 0, count);
				}
				out.closeEntry();
				// Each file's streams are closed inside the loop; bis keeps pointing at the last
				// one so the finally block can close it again after an early exception.
				bis.close();
				fi.close();
			}
			// Closing the zip stream writes its central directory; the later closes in finally
			// then find the streams already closed.
			out.close();

		} catch (Exception e) {
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dest != null) {
				try {
					dest.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Returns "" for a null source or occurs of 0. When the source is at least occurs long, it
	 * keeps the first occurs - 1 characters and appends the trimmed hint. So ("abcdef", 4, "...")
	 * gives "abc...", while "abc" with 4 comes back unchanged. The hint must be non-null whenever
	 * a cut happens.
	 */
	public static String subString(String sourceString, int occurs,
			String stringHint) {
		if (sourceString == null || occurs == 0)
			return "";
		if (sourceString.length() >= occurs) {
			return sourceString.substring(0, occurs - 1)
					+ stringHint.trim();
		}
		return sourceString;
	}


	/**
	 * 日本的手机号规则
	 * @param phoneNum
	 * @return
	 */
	public static boolean matchPhoneNum(String phoneNum){
		// Whole-string match for eleven digits: a 0, one digit 1-9, another 0, then eight digits.
		// So "09012345678" passes and "0312345678" fails. A null argument throws, since it goes to
		// the matcher directly.
		return Pattern.compile("^[0][1-9]{1}[0][0-9]{8}$").matcher(phoneNum).matches();
	}

	/**
	 * 判断是否是电话号
	 * @param phoneNum
	 * @return
     */
	public static boolean isTelephone(String phoneNum){
		// Allows an optional leading +, up to two 2-4 digit groups each ending in a hyphen, a 4-13
		// digit body, and an optional hyphen with 2-4 trailing digits. "+86-21-12345678" passes,
		// while "12 3456" fails on the space. Null input returns false through match.
		return match("^(\\+)?(\\d{2,4}-)?(\\d{2,4}-)?\\d{4,13}(-\\d{2,4})?$", phoneNum);
	}


	/**
	 * 显示星号手机号码中间四位为星号n,手机号为11位时
	 * */
	public static String getSecretPhoneNum(String phone) {
		// Masks the middle digits only for exactly eleven digits, so "13812345678" becomes
		// "138****5678". Anything else, including numbers with spaces or a + prefix, is returned
		// as given. Null input throws at the matcher.
		Pattern pattern = Pattern.compile("^[0-9]{11}$");
		Matcher matcher = pattern.matcher(phone);

		if (matcher.matches()) {
			CharSequence preCharSequence = phone.subSequence(0, 3);
			CharSequence postCharSequence = phone.subSequence(7, 11);
			phone = new StringBuffer().append(preCharSequence)
					.append("****").append(postCharSequence).toString();

		}
		return phone;
	}

	/**
	 * Null-tolerant whole-string match used by isTelephone: a null regex or input yields false
	 * instead of throwing. The pattern is compiled anew on every call.
	 */
	private static boolean match(String regex, String input) {
		if (input == null) {
			return false;
		}
		if (regex == null) {
			return false;
		}
		return Pattern.compile(regex).matcher(input).matches();
	}

	/**
	 * The local part may hold letters, digits, underscore, hyphen and dot. The domain is either
	 * one or more name labels each followed by a dot, or a bracket plus three dotted numbers. The
	 * end is 2-4 letters or 1-3 digits with an optional closing bracket, so a five-letter top
	 * level fails. Null input throws.
	 */
	public static boolean matchEmail(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		return Pattern.compile(regex).matcher(email).matches();
	}

	//密码是否包含字母
	private static boolean hasLetter(String pwd) {

		// Scans until the first ASCII letter; accented, full-width or CJK letters do not count. An
		// empty string gives false and null throws.
		int len = pwd.length();
		int letterNum = 0;
		for (int i = 0; i < len; i++) {
			char ch = pwd.charAt(i);
			if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
				letterNum = 1;
				break;
			}

		}
		if (letterNum != 0) {
			return true;
		} else {
			return false;
		}
	}

	//密码是否包含数字
	private static boolean hasNumeric(String pwd) {

		// Same scan as hasLetter for the ASCII digits 0-9; full-width digits do not count.
		int len = pwd.length();
		int numNum = 0;
		for (int i = 0; i < len; i++) {
			char ch = pwd.charAt(i);
			if (ch >= '0' && ch <= '9') {
				numNum = 1;
				break;
			}
		}
		if (numNum != 0) {

            return true;
		} else {
			return false;
		}
	}

	//判断密码是否符合规则
	public static boolean matchPwdRule(String pwd) {
		// 是否包含数字
		boolean isContainsNumeric = hasNumeric(pwd);
		//是否包含字母
		boolean isContainsLetter = hasLetter(pwd);

		// Passes when the text holds at least one ASCII letter and one ASCII digit, with no check
		// on length or other characters. "abc123" passes, while "abcdef", "123456" and "" fail.
		if (isContainsNumeric && isContainsLetter) {
			return true;
		} else {
			return false;
		}

	}


	/**
	 * 获取旋转后的图片
	 * @param originBitmap
	 * @param degress
	 * @return
	 */
	public static Bitmap getRotateBitmap(Bitmap originBitmap, float degress) {
		// Returns a new bitmap holding the rotated pixels, with filtering for smoother edges at
		// non-right angles. createBitmap sizes it to the rotated bounds, so turning a 200x100
		// image by 90 degrees gives 100x200. With a rotation of 0 createBitmap can hand back the
		// source object itself.
		Matrix m = new Matrix();
		m.postRotate(degress);
		Bitmap roatebBitmap = Bitmap.createBitmap(originBitmap, 0, 0,
				originBitmap.getWidth(), originBitmap.getHeight(), m, true);
		return roatebBitmap;
	}

	/**
	 * image bitmap 2 file
	 *
	 * @param bitmap
	 * @param fileName
	 * @return
	 */
	public static File bitmapToFile(Bitmap bitmap, String fileName) {
		// Writes the bitmap as PNG to the app folder as fileName.png, replacing any file of that
		// name, and returns the File only when it exists with non-zero length. makeBizDir runs
		// first so the folder is there, and any exception yields null. The quality of 100 has no
		// effect for PNG, which is lossless.
		makeBizDir();
		File file = new File(getFileDir() + fileName + ".png");
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bb = baos.toByteArray();

			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bb);
			fos.flush();
			fos.close();

			if (file.exists() && file.length() > 0) {
				return file;
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return null;
	}

	/**
	 * With storage mounted, returns the primary external directory. "/mnt/flash" is remapped to
	 * "/mnt/sdcard" or else "/sdcard", and "/" is the fallback when neither exists. When not
	 * mounted, it drops the last character of the directory path and lets getSdCardPath probe
	 * numbered siblings. getFileDir, makeBizDir and bitmapToFile all build on this value.
	 */
	public static String getExternalStoragePath() {
		String path = "";
		boolean notNullFlag = true;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			if (path != null) {
				if ("/mnt/flash".equalsIgnoreCase(path)) {
					path = "/mnt/sdcard";
					if (!new File(path).exists()) {
						path = "/sdcard";
						if (!new File(path).exists()) notNullFlag = false;
					}
				}
			} else {
				notNullFlag = false;
			}
		} else {
			// Example: "/storage/emulated/0" is cut to "/storage/emulated/", and getSdCardPath
			// then tries "/storage/emulated/0" through "/storage/emulated/4".
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			path = path.substring(0, path.length() - 1);
			path = getSdCardPath(path);
		}
		if (!notNullFlag) path = "/";
		return path;
	}

	//获取SD卡可挂载的路径
	@SuppressLint("NewApi")
	private static String getSdCardPath(String path) {
		String currPath;
		// Tries path + 0 up to path + 4 and returns the first whose usable space is positive.
		// getUsableSpace is 0 for a path that names no partition, so missing candidates are
		// skipped. "/" comes back when none qualify.
		for (int i = 0; i < 5; i++) {
			currPath = path + i;
			File file = new File(currPath);
			//通过可用空间判断该路径是否是一个有效可以存储的路径
			if (file.getUsableSpace() > 0) {
				return file.getAbsolutePath();
			}
		}
		return "/";
	}

	/**
	 * Returns the app folder under external storage with a trailing slash, so callers append file
	 * names directly. Any missing parents are created with mkdirs. A failed mkdirs is not
	 * reported, and the path comes back either way.
	 */
	public static String getFileDir() {
		String path = getExternalStoragePath() + "/teltavia/";
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
		return path;
	}


	/**
	 * Deletes a file, or a folder depth-first; children go before their parent because File.delete
	 * fails on a non-empty folder. Individual delete results are ignored. Any exception is
	 * rethrown wrapped in a plain Exception, such as the NullPointerException when list() is null
	 * for an unreadable folder.
	 */
	public static void delFolder(String folderPath) throws Exception {
		try {
			File file = new File(folderPath);
			if (!file.isDirectory()) {
				file.delete();
			} else if (file.isDirectory()) {
				String[] filelist = file.list();
				for (int i = 0; i < filelist.length; i++) {
					File delfile = new File(folderPath + "/" + filelist[i]);
					if (!delfile.isDirectory()) {
						delfile.delete();
					} else if (delfile.isDirectory()) {
						delFolder(folderPath + "/" + filelist[i]);
					}
				}
				file.delete();
			}
		} catch (Exception e) {
			throw new Exception(e);
		}
	}


	/**
	 * 创建文件目录
	 */
	public static void makeBizDir() {
		// Creates the app folder and its temp subfolder with mkdir, which makes one level only, so
		// the external storage root must already exist. Results are not checked.
		String path = getExternalStoragePath() + "/teltavia/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		File tempDir = new File(path + "temp");
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
	}

	/**
	 * Formats as yyyy-MM-dd in the device time zone; null gives "".
	 */
	public static String formatDate(Date date) {
		if (date != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			return dateFormat.format(date);
		} else {
			return "";
		}
	}

	/**
	 * Left-pads a single character to two, so "7" becomes "07"; longer and empty strings pass
	 * through, and null throws.
	 */
	public static String formatFillZero2(String str) {
		String format_str = str;
		if (str.length() == 1)
			format_str = "0" + format_str;

		return format_str;
	}

	/**
	 * Pads to three characters: "7" gives "007" and "42" gives "042"; any other length is returned
	 * unchanged.
	 */
	public static String formatFillZero3(String str) {
		String format_str = str;

		switch (str.length()) {
		case 1:
			format_str = "00" + format_str;
			break;
		case 2:
			format_str = "0" + format_str;
			break;
		}
		return format_str;
	}

	/**
	 * Uses the same yyyy-MM-dd HH:mm:ss pattern that parseTime reads, so the two round-trip to
	 * whole seconds. A null date throws.
	 */
	public static String dateFormat(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(date);
	}

	/**
	 * Parses yyyy-MM-dd HH:mm:ss in the device time zone and returns null, after printing the
	 * stack trace, when the text does not fit. Callers that dereference the result, such as
	 * checkTimeValid, must pass parseable text, and a null string throws.
	 */
	public static Date parseTime(String time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = dateFormat.parse(time);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Same as parseTime with the caller's pattern. An invalid pattern throws
	 * IllegalArgumentException from the SimpleDateFormat constructor rather than returning null.
	 */
	public static Date parseTime(String time, String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		Date date = null;
		try {
			date = dateFormat.parse(time);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}


	/**
	 * Formats milliseconds with the Chinese year, month and day markers and minute precision, in
	 * the device time zone.
	 */
	public static String dateTime(long time) {
		SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return simpleTimeFormat.format(new Date(time));
	}

	/**
	 *
	 * @param jsonObject
	 * @param name
	 * @return
	 */
	public static String getString(JSONObject jsonObject, String name) {
		// opt returns JSONObject.NULL for an explicit JSON null, for which Android's optString
		// would give the text "null"; that case is mapped to "". A missing key makes opt return
		// Java null, and optString then supplies its own "" default.
		Object obj = jsonObject.opt(name);// 转换成json获取key的值取出JSONObject.Null
		return obj != JSONObject.NULL ? jsonObject.optString(name) : "";
	}

	/**
	 * Drops the first character whatever it is and prefixes +81, so "09012345678" becomes
	 * "+819012345678". Null gives "", but an empty string throws on the substring.
	 */
	public static String getFullPhoneNum(String phone) {
		if (phone != null) {
			return "+81" + phone.substring(1, phone.length());
		} else {
			return "";
		}
	}

	/**
	 * Rounds all four corners; see the three-argument form.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		return toRoundCorner(bitmap, pixels, ROUND_ALL);
	}

	/**
	 * Draws an opaque rounded-rectangle mask into a new ARGB bitmap and paints squares over
	 * corners whose bit is missing from type, so they stay sharp. It then draws the source with
	 * SRC_IN, so source pixels survive only where the mask was painted. The mask colour never
	 * shows, since SRC_IN keeps the source colour and uses the mask's alpha. Null input returns
	 * null, and the source is not modified.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels, int type) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		// Clearing to fully transparent makes everything outside the mask drop out under SRC_IN.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// 左上
		if ((type & 8) != 8) {
			// A missing bit fills that corner's roundPx square, undoing the rounding there. With
			// type ROUND_TOP (12) bits 2 and 1 are absent, so both bottom corners are squared.
			final Rect rectRT = new Rect(0, 0, (int)roundPx, (int)roundPx);
			canvas.drawRect(rectRT, paint);
		}
		// 右上
		if ((type & 4) != 4) {
			final Rect rectLT = new Rect((int)(bitmap.getWidth() - roundPx), 0, bitmap.getWidth(), (int)roundPx);
			canvas.drawRect(rectLT, paint);
		}
		// 右下
		if ((type & 2) != 2) {
			final Rect rectLB = new Rect((int)(bitmap.getWidth() - roundPx), (int)(bitmap.getHeight() - roundPx), bitmap.getWidth(), bitmap.getHeight());
			canvas.drawRect(rectLB, paint);
		}
		// 左下
		if ((type & 1) != 1) {
			final Rect rectRB = new Rect(0, (int)(bitmap.getHeight() - roundPx), (int)roundPx, bitmap.getHeight());
			canvas.drawRect(rectRB, paint);
		}

		// The transfer mode is set only after the mask is complete, so the mask itself is drawn
		// normally and only the final bitmap draw is clipped to it.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}


	/**
	 * 将文本中特定字符串替换
	 *
	 * @param sourceString
	 *            要替换字符串的原字符串
	 * @param destString
	 *            要替换的字符串
	 * @param replaceString
	 *            替换为的字符串
	 * @return 替换后的字符串
	 */
	public static String replaceString(String sourceString, String destString,
									   String replaceString) {
		// Replaces every non-overlapping occurrence of destString from left to right, so ("aaa",
		// "aa", "b") gives "ba". Unlike String.replaceAll, the target is taken literally, not as a
		// regex. A null or empty source is returned as is, and destString must be non-null and
		// non-empty.
		String resultString = sourceString;
		if (resultString != null && resultString.length() != 0) {
			StringBuffer result = new StringBuffer();
			int startIndex = 0;
			int idx = resultString.indexOf(destString);
			if (idx == -1)
				result.append(resultString);
			else {
				int srcLen = destString.length();
				while (idx < resultString.length() && idx != -1) {
					result.append(resultString.substring(startIndex, idx));
					result.append(replaceString);
					startIndex = idx + srcLen;
					// The search resumes right after the matched text, which keeps matches from
					// overlapping; startIndex marks where the next unchanged stretch begins.
					idx = resultString.indexOf(destString, idx + srcLen);
				}
				result.append(resultString.substring(startIndex));
			}
			resultString = result.toString();
		}
		return resultString;
	}



	//得到当前时间与传入时间的差值
	private static long getDeltaTimeByNow(Location location) {
		// Absolute gap in milliseconds between the location fix time and now, so a fix stamped in
		// the future counts the same as one in the past.
		Date dateNow = new Date();
		long currentLocationTime = dateNow.getTime();
		long dateLocation = location.getTime();
		return Math.abs(dateLocation - currentLocationTime);
	}



	/**
	 *  去掉所有空格
	 * @param str
	 * @return  返回已去掉所有空格后的字符串
     */
	public static String replaceBlank(String str) {
		if (str == null)
			return str;
		// \s* already covers tabs, carriage returns and newlines, so every run of whitespace is
		// removed: "a b c" becomes "abc" and line breaks vanish as well. Null is returned as null.
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}


	/**
	 * @param listView
	 *            <br>
	 *            动态改变ScrollView+ListView高度，防止ListView只显示一行和ListView内容显示不完整的问题
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Sets the ListView's layout height to the sum of every row's natural height plus the
		// dividers between rows. Rows come from adapter.getView with no recycled view, so every
		// row is inflated on each call. With three rows of 100 px and a 2 px divider the height
		// becomes 304. No adapter leaves the list untouched, and zero rows give height 0.
		if (listAdapter == null) {
			// adapter未设置，直接返回
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (len == 0) {
			params.height = 0;
		} else {
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes an UNSPECIFIED spec of size 0 in both directions, so each
				// row reports its wrap-content height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			// n rows have n - 1 dividers between them.
			totalHeight += listView.getDividerHeight()
					* (listAdapter.getCount() - 1);
			params.height = totalHeight;
		}
		listView.setLayoutParams(params);
		listView.invalidate();
	}

	/**
	 * 对模块中的标题进行加粗显示
	 * @param tv
	 */
	public static void setBoidTextView(TextView tv){
		// Fake bold is applied to the TextView's own Paint, so it stays on that view until reset
		// and needs no bold font file.
		Paint pt = tv.getPaint();
		pt.setFakeBoldText(true);	//中等字体设置(false为正常)
	}




	/**
	 * isNull is true both for a missing key and for an explicit JSON null, and both give ""
	 * instead of the text "null".
	 */
	public static String optNotNullString(JSONObject object, String key) {
		return object.isNull(key) ? "" : object.optString(key);
	}

	/**
	 * Missing or JSON-null keys give 0, and a value that is not numeric also gives 0 through
	 * optInt's default.
	 */
	public static int optNotNullInt(JSONObject object, String key) {
		return object.isNull(key) ? 0 : object.optInt(key);
	}

	/**
	 * 通用的合并方法
	 *
	 * @param first_name 合并的第一部分内容
	 * @param last_name 合并的第二部分内容
	 * @param space 合并两部分内容的字符串
     * @return
     */
	public static String getMergedStr(String first_name, String last_name, String space) {
		// Joins two parts with space only when both are non-blank: ("A", "B", "-") gives "A-B",
		// (null, "B", "-") gives "B", and two blanks give "". Blank means null or only whitespace;
		// non-blank parts are appended untrimmed.
		String namestr = "";

		if (first_name == null || first_name.trim().equals(""))
			namestr += "";
		else
			namestr += first_name;

		if (last_name == null || last_name.trim().equals(""))
			namestr += "";
		else {
			if (!namestr.trim().equals(""))
				namestr += space;

			namestr += last_name;
		}

		return namestr;
	}
	/**
	 * Passes last_name first, so the family name leads: first "B" and last "A" give "A B".
	 */
	public static String getShowName(String first_name, String last_name) {
		return getMergedStr(last_name, first_name, " ");
	}

	/**
	 * Counts above 20 collapse to "20+"; zero and negative counts are printed as they are.
	 */
	public static String getUnreadCountStr(int count) {
		if (count <= 20) {
			return String.valueOf(count);
		} else {
			return "20+";
		}
	}


	// byte 与 int 的相互转换
	public static byte[] int2bytes(int a) {
		// Little-endian: the lowest byte goes first, so 0x01020304 becomes {0x04, 0x03, 0x02,
		// 0x01}. bytes2int reverses it.
		byte[] result = new byte[4];
		result[0] = (byte) (a & 0xFF);
		result[1] = (byte) (a >> 8 & 0xFF);
		result[2] = (byte) (a >> 16 & 0xFF);
		result[3] = (byte) (a >> 24 & 0xFF);
		return result;
	}

	/**
	 * Reads the first four bytes little-endian. Masking each with 0xFF stops sign extension, so a
	 * byte 0xFF adds 255 rather than -1. The array needs at least four elements.
	 */
	public static int bytes2int(byte[] buf) {
		int result = buf[0] & 0xFF | (buf[1] & 0xFF) << 8
				| (buf[2] & 0xFF) << 16 | (buf[3] & 0xFF) << 24;
		return result;
	}


	// byte 与 long 的相互转换
	public static byte[] long2bytes(long a) {
		// Big-endian, the opposite byte order from int2bytes: the highest byte lands at index 0,
		// so 1L becomes seven zero bytes followed by 0x01. It pairs with bytes2long.
		byte[] result = new byte[8];
		result[7] = (byte) (a & 0xFF);
		result[6] = (byte) (a >> 8 & 0xFF);
		result[5] = (byte) (a >> 16 & 0xFF);
		result[4] = (byte) (a >> 24 & 0xFF);
		result[3] = (byte) (a >> 32 & 0xFF);
		result[2] = (byte) (a >> 40 & 0xFF);
		result[1] = (byte) (a >> 48 & 0xFF);
		result[0] = (byte) (a >> 56 & 0xFF);
		return result;
	}

	/**
	 * Rebuilds a long from eight big-endian bytes. 0xFFL promotes each byte to an unsigned long
	 * value before shifting, so shifts of 32 and more keep their bits.
	 */
	public static long bytes2long(byte[] buf) {
		long result = (0xFFL & buf[0]) << 56 | (0xFFL & buf[1]) << 48
				| (0xFFL & buf[2]) << 40 | (0xFFL & buf[3]) << 32
				| (0xFFL & buf[4]) << 24 | (0xFFL & buf[5]) << 16
				| (0xFFL & buf[6]) << 8 | (0xFFL & buf[7]) << 0;
		return result;
	}

	/**
	 * Picks one dash-separated field, so ("a-b-c", 1) gives "b". An index past the end gives "", a
	 * negative index throws, and null input gives "".
	 */
	public static String getDateStr(String date_str, int index) {
		if (date_str == null) {
			return "";
		}

		String[] date_list = date_str.split("-");
		if (index < date_list.length) {
			return date_list[index];
		} else {
			return "";
		}
	}


	/**
	 * Adds through each float's decimal text so binary rounding does not build up. 0.1f + 0.2f
	 * goes through "0.1" + "0.2" = 0.3 before converting back to the nearest float.
	 */
	public static float floatAdd(float f1,float f2) {
		BigDecimal b1 = new BigDecimal(Float.toString(f1));
		BigDecimal b2 = new BigDecimal(Float.toString(f2));
		return b1.add(b2).floatValue();
	}

	/**
	 * Both strings must be valid BigDecimal text such as "1.5"; empty, null or non-numeric input
	 * throws rather than defaulting.
	 */
	public static float stringAdd(String f1,String f2) {
		BigDecimal b1 = new BigDecimal(f1);
		BigDecimal b2 = new BigDecimal(f2);
		return b1.add(b2).floatValue();
	}


	//将float格式化为指定的位数2,50.00
	public static String floatFormat(float result){
		// Always two decimals with DecimalFormat's default half-even rounding, so 2.5f gives
		// "2.50"; the decimal separator follows the device locale.
		DecimalFormat   df   =new DecimalFormat  ("0.00");
		return df.format(result);
	}

	//将double格式化为指定的位数2,50.00
	public static String doubleFormat(double result){
		// Same two-decimal format, except an exact zero gives "0" instead of "0.00"; -0.0 also
		// compares equal to 0 and gives "0".
		if(result == 0) {
			return "0";
		}

		DecimalFormat   df   =new DecimalFormat  ("0.00");
		return df.format(result);
	}


	/**
	 * 隐藏自定义键盘或者系统键盘
	 */
	public static void hideSoftInput(Activity mActivity) {
		// Does nothing for a null or finishing activity. If the window's soft input mode equals
		// exactly SOFT_INPUT_STATE_VISIBLE, the keyboard is toggled. It is then also hidden
		// through the focused view's window token, a step skipped when nothing has focus. The mode
		// check compares the whole field, so a mode combined with an adjust flag does not match.
		if (!Tool.isEffective(mActivity)) {
			return;
		}
		WindowManager.LayoutParams layoutParams = mActivity.getWindow()
				.getAttributes();
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (layoutParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}

		imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && mActivity != null && mActivity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 隐藏自定义键盘或者系统键盘
	 */
	public static void hideSoftInput(Activity mActivity, View view) {
		// Either toggles, when the mode is exactly SOFT_INPUT_STATE_VISIBLE, or hides through the
		// given view's window token, never both. The view must be attached for its token to be
		// non-null.
		if (!Tool.isEffective(mActivity)) {
			return;
		}
		WindowManager.LayoutParams layoutParams = mActivity.getWindow()
				.getAttributes();
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (layoutParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}


	/**
	 * 显示自定义键盘或者系统键盘
	 */
	public static void showSoftInput(Activity mActivity, View edit) {
		// Focuses the edit view first so the input method has a target. It then toggles when the
		// window mode is exactly SOFT_INPUT_STATE_HIDDEN, and otherwise asks for the keyboard on
		// that view. A null or finishing activity is ignored.
		if (!Tool.isEffective(mActivity)) {
			return;
		}
		WindowManager.LayoutParams layoutParams = mActivity.getWindow()
				.getAttributes();
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm != null) {
			edit.requestFocus();
			if (layoutParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				imm.showSoftInput(edit, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}


	/**
	 * 从本地读取图片
	 *@param url
	 * @return
	 */
	public static Bitmap getLocalBitmap(String url) {
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		// Decodes the whole file at full size in RGB_565, two bytes per pixel instead of four,
		// which halves memory but drops transparency. A missing or undecodable file gives null.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeFile(url, opt);
		return bitmap; // 把流转化为Bitmap图片
	}

	/**
	 * Scales by display density and adds 0.5 before truncating, which rounds to nearest: 10 dp at
	 * density 2.75 is 27.5 + 0.5, giving 28 px. A null context returns the input truncated, as if
	 * density were 1.
	 */
	public static int dip2px(Context context, float dpValue) {
		if (context == null) {
			return (int) dpValue;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding: 100 px at density 3 gives 33.3 + 0.5, truncated to
	 * 33 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		if (context == null) {
			return (int) pxValue;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	// 判断这个服务是不是正在在后台运行
	public static boolean isServiceWork(Context mContext, String serviceName) {
		// Looks for serviceName, a fully qualified class name, among at most 40 running services
		// reported by ActivityManager, so a service past those 40 is not seen. The comparison is
		// exact, so a short class name never matches.
		boolean isWork = false;
		ActivityManager myManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(40);
		if (runningService.size() <= 0) {
			return false;
		}
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}

	/**
	 * 判断用户是否将应用切换到后台
	 *
	 */

	public static boolean isBackground(Context context){
		// Finds this app's process by matching process name to package name. It reports background
		// when that process's importance is anything but IMPORTANCE_FOREGROUND, which includes
		// visible but unfocused states. A null process list or no matching entry gives false.
		ActivityManager activityManager = (ActivityManager)
				context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
			if (appProcess.processName.equals(context.getPackageName())){
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
					return true;
				}else{
					return false;
				}
			}
		}
		return false;
	}


	/** 控制tag 的标签 **/
	/**
	 * stroke border 的标签
	 * */
	public static boolean setTextViewTagStyle(Context context,String tag,TextView tagTv){
		// The text is set before the switch, so an unrecognised tag keeps the text but returns
		// false with no background or colour change. Three fixed labels map to the green, orange
		// and grey stroke shapes. A null tag makes the string switch throw, which the catch turns
		// into false.
		try {

			tagTv.setText(tag);

			switch (tag) {
			case "当日达":
				tagTv.setBackgroundResource(R.drawable.shape_tag_stroke_green);
				tagTv.setTextColor(context.getResources().getColor(R.color.main_green6));
				break;
			case "次日达":
				tagTv.setBackgroundResource(R.drawable.shape_tag_stroke_orange);
				tagTv.setTextColor(context.getResources().getColor(R.color.main_orange3));
				break;
			case "预售":
				tagTv.setBackgroundResource(R.drawable.shape_tag_stroke_gray);
				tagTv.setTextColor(context.getResources().getColor(R.color.gray_text2));
				break;
			default:
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}


	/**
	 * Only deliver type 3 is styled, with its label read from preferences. The view is made
	 * visible first and hidden again for any other type, which then returns false. An exception
	 * also returns false but leaves the view visible.
	 */
	public static boolean setProductDeliverTypeTagStyle(Context context, int deliver_type, TextView tagTv) {
		try {
			MyPref_ mypref = new MyPref_(context);
			tagTv.setVisibility(View.VISIBLE);
			switch (deliver_type) {
				case 3:
					tagTv.setText(mypref.deliverTypeText3().get());
					tagTv.setBackgroundResource(R.drawable.shape_tag_stroke_gray);
					tagTv.setTextColor(ContextCompat.getColor(context, R.color.gray_text2));
					break;
				default:
					tagTv.setVisibility(View.GONE);
					return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Like the product variant, but background and visibility go on the parent, so the parent acts
	 * as the visible chip around the text view; other types hide the parent and return false.
	 */
	public static boolean setHomeDeliverTypeTagStyle(Context context, int deliver_type, TextView tagTv, ViewGroup tagTvParent) {
		try {
			MyPref_ mypref = new MyPref_(context);
			switch (deliver_type) {
				case 3:
					tagTv.setText(mypref.deliverTypeText3().get());
					tagTvParent.setBackgroundResource(R.drawable.shape_tag_stroke_gray);
					tagTv.setTextColor(ContextCompat.getColor(context, R.color.gray_text2));
					tagTvParent.setVisibility(View.VISIBLE);
					break;
				default:
					tagTvParent.setVisibility(View.GONE);
					return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Same as the overload above with the label passed in instead of read from preferences.
	 */
	public static boolean setHomeDeliverTypeTagStyle(Context context, int deliver_type, String tagText, TextView tagTv, View tagTvParent) {
		try {
			switch (deliver_type) {
				case 3:
					tagTv.setText(tagText);
					tagTvParent.setBackgroundResource(R.drawable.shape_tag_stroke_gray);
					tagTv.setTextColor(ContextCompat.getColor(context, R.color.gray_text2));
					tagTvParent.setVisibility(View.VISIBLE);
					break;
				default:
					tagTvParent.setVisibility(View.GONE);
					return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns the stored label for type 3 and "" for every other type.
	 */
	public static String getDeliverType(Context context, int deliver_type) {
		MyPref_ mypref = new MyPref_(context);
		String text = "";
		switch (deliver_type) {
			case 3:
				text = mypref.deliverTypeText3().get();
				break;
		}

		return text;
	}



	/** 以上 — 控制tag 的标签 **/


	/**
	 * 检测通知权限是否开启
	 * @return 返回true表示通知权限已经开启，返回false表示通知权限未开启
     */
	public static boolean isNotificationEnabled(Context context) {
		// Below API 19 it assumes notifications are allowed. Otherwise it reflectively reads
		// AppOpsManager's OP_POST_NOTIFICATION code and calls checkOpNoThrow with it, the app uid
		// and the package. Only MODE_ALLOWED counts as enabled. Any reflection failure, such as a
		// platform that hides those members, is logged and reported as disabled.
		if (Build.VERSION.SDK_INT < 19) return true;
		String CHECK_OP_NO_THROW = "checkOpNoThrow";
		String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

		AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getApplicationContext().getPackageName();
		int uid = appInfo.uid;

		Class appOpsClass = null;
		try {
			appOpsClass = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
			Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

			// The field is static, so the object passed to get is ignored.
			int value = (Integer)opPostNotificationValue.get(Integer.class);
			return ((Integer)checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Adding zero days leaves today, so this is the current date as yyyy-MM-dd in the device time
	 * zone.
	 */
	public static String getYToday() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 0);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * Delegates with the fixed default destination label.
	 */
	public static void goToBaiduMap(Context context, double[] latLng) {
		goToBaiduMap(context, latLng, "我的目的地");
	}

	/**
	 * Index 0 of latLng is the latitude and index 1 the longitude, joined into a driving-route URI
	 * for the map app. A name failing isEffective is replaced by the default label, and the name
	 * is inserted without URL encoding. A missing or outdated map app shows a long toast instead
	 * of throwing.
	 */
	public static void goToBaiduMap(Context context, double[] latLng, String name) {
		String destName = isEffective(name) ? name : "我的目的地";
		try {
			String uriStr = "baidumap://map/direction?destination=latlng:" + latLng[0] + "," + latLng[1] + "|name:" + destName
					+ "&mode=driving";
			LogUtil.logi("Alex", "goToBaiduMap  uriStr:" + uriStr);
			context.startActivity(Intent.parseUri(uriStr, 0));
		} catch (URISyntaxException e) {
			LogUtil.loge("Alex", "goToBaiduMap  URISyntaxException:" + e.getMessage());
		} catch (ActivityNotFoundException e) {
			LogUtil.loge("Alex", "goToBaiduMap  ActivityNotFoundException:" + e.getMessage());
			Toast.makeText(context, "您尚未安装百度地图或地图版本过低", Toast.LENGTH_LONG).show();
		}
	}

	public static void goToGaodeMap(Context context, double[] latLng) {
		goToGaodeMap(context, latLng, "我的目的地");
	}

	/**
	 * Same contract as goToBaiduMap, with dlat and dlon taken from indexes 0 and 1 and the other
	 * query values fixed.
	 */
	public static void goToGaodeMap(Context context, double[] latLng, String name) {
		String destName = isEffective(name) ? name : "我的目的地";
		try {
			String uriStr = "amapuri://route/plan/?dname=" + destName + "&dlat=" + latLng[0] + "&dlon=" + latLng[1] + "&t=0&dev=0";
			LogUtil.logi("Alex", "goToGaodeMap  uriStr:" + uriStr);
			context.startActivity(Intent.parseUri(uriStr, 0));
		} catch (URISyntaxException e) {
			LogUtil.loge("Alex", "goToBaiduMap  URISyntaxException:" + e.getMessage());
		} catch (ActivityNotFoundException e) {
			LogUtil.loge("Alex", "goToGaodeMap  ActivityNotFoundException:" + e.getMessage());
			Toast.makeText(context, "您尚未安装高德地图或地图版本过低", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Logs the whole view tree under tag; a null parent logs nothing.
	 */
	public static void printChilds(String tag, ViewGroup parent) {
		if (parent == null) {
			return;
		}
		printChilds(tag, parent, "");
	}

	// 递归打印子View, index为层级序号拼接
	private static void printChilds(String tag, ViewGroup parent, String prefix) {
		// Recursive step: logs this group, then each child labelled with its index path,
		// descending into child groups.
		if (parent == null) {
			return;
		}
		LogUtil.logi(tag, "printChilds  parent:" + parent);
		int childCount = parent.getChildCount();
		if (childCount <= 0) {
			return;
		}
		for (int i = 0; i < childCount; i++) {
			// Indexes are concatenated with no separator, so the second child of the first child
			// is labelled "01".
			String index = prefix + i;
			View child = parent.getChildAt(i);
			LogUtil.logi(tag, "printChilds  child[" + index + "]:" + child);
			if (child instanceof ViewGroup) {
				printChilds(tag, (ViewGroup) child, index);
			}
		}
	}

	/**
	 * True only when now lies strictly between the two yyyy-MM-dd HH:mm:ss times, and empty or
	 * null text gives false. Both strings must parse, because the Date from parseTime is used
	 * without a null check.
	 */
	public static boolean checkTimeValid(String startTime, String endTime) {
		boolean valid = false;
		if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
			long start = parseTime(startTime).getTime();
			long end = parseTime(endTime).getTime();
			long now = new Date().getTime();
			if (now > start && now < end) {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * Serialises the object with Gson and writes that JSON through the String overload.
	 */
	public static void writeLogToSdCard(Object object) {
		writeLogToSdCard(new Gson().toJson(object));
	}

	/**
	 * Writes content to a new file in the Log folder under FileUtils' storage path, named with the
	 * current time to the second plus the millisecond timestamp. So calls within one second get
	 * different names unless they share a millisecond. mkdir creates only the last folder level,
	 * and every failure is logged rather than thrown.
	 */
	public static void writeLogToSdCard(String content) {
		try {
			long timestamp = System.currentTimeMillis();
			String fileName = "log-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + "-"
					+ timestamp + ".txt";
			String path = FileUtils.getExternalStorageDirectoryPath() + "Log/";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdir();
			}
			FileOutputStream fos = new FileOutputStream(path + fileName);
			fos.write(content.getBytes());
			fos.close();
		} catch (Exception e) {
			Log.e("Alex", "an error occured while writing report file...", e);
		}
	}

	/**
	 * Rejects null, "", a single space and the literal text "null"; two spaces or a tab still
	 * count as effective.
	 */
	public static boolean isEffective(String content) {
		if( content != null && !"".equals(content) && !" ".equals(content) && !"null".equals(content) )
			return true;
		else 
			return false;
	}

	/**
	 * True for a non-null list with at least one element.
	 */
	public static boolean isEffective(List list) {
		if( list != null && list.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * True for a non-null activity that is not finishing; isDestroyed is not consulted.
	 */
	public static boolean isEffective(Activity activity){
		if(activity != null && !activity.isFinishing())
			return true;
		else
			return false;
	}

	/**
	 * isDetached is true only after an explicit detach, so a fragment that was removed or never
	 * added still counts as effective.
	 */
	public static boolean isEffective(Fragment fragment){
		if(fragment != null && !fragment.isDetached())
			return true;
		else
			return false;
	}

	/**
	 * Only positive prices count: "12.5" is true. "0", "-3", null and text that does not parse all
	 * give false, the last two through parseDouble's default of 0.
	 */
	public static boolean isEffectiveOriginalPrice(String originalPrice) {
		double price = Tool.parseDouble(originalPrice);
		return price > 0 ? true : false;
	}




	/**
	 * Lowercase 32-character hex MD5 of the string's bytes. Each digest byte becomes two
	 * characters, high nibble first, so 0xAB gives "ab". Null input or a missing algorithm yields
	 * "" through the catch.
	 */
	public static String getMd5(String origStr) {
		String retStr = "";
		try {
			char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
			byte[] strTemp = origStr.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// byte0 is sign-extended to an int, but after >>> 4 the & 0xf keeps only bits 4-7,
				// so negative bytes still index 0-15.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			retStr = new String(str);
		}catch (Exception e){
			return "";
		}
		return retStr;
	}

	/**
	 * Plain String.valueOf, so 5.0 prints as "5.0".
	 */
	public static String doubleToStr(double d){
		return doubleToStr(d,false);
	}

	/**
	 * With convertInt, a whole number drops its fraction, so 5.0 gives "5" and 5.5 gives "5.5".
	 * The int cast saturates at Integer.MAX_VALUE or MIN_VALUE, so whole values beyond int range
	 * print as those limits.
	 */
	public static String doubleToStr(double d, boolean convertInt){
		if (convertInt) {
			double tmp = d%1;
			if (tmp == 0) {
				return String.valueOf((int)d);
			} else {
				return String.valueOf(d);
			}
		} else {
			return String.valueOf(d);
		}
	}


	/**
	 * 绑定手机的提示文案
	 */
	public static String giftText(MyPref_ mypref_) {
		// Puts the stored gift description inside the bind-phone prompt when it passes
		// isEffective, and otherwise uses the plain question.
		String content ="是否绑定手机?";
		if(isEffective(mypref_.giftDesc().get()))
			content ="绑定手机"+mypref_.giftDesc().get()+", 是否绑定?";
		return content;

	}


	/**
	 * Called by checkURL with the parsed link after a recognised action has run; unknown actions
	 * and links that fail to parse never reach it.
	 */
	public interface urlCallBackListener{
		void afterUrlCheck(SelfUrlObject selfUrlObject);
	}

	/**
	 * 移除addOnGlobalLayoutListener()回调
	 * @param view 一般传rootView
	 * @param listener 从哪里加进去就从那里remove
     */
	public static void removeGlobalOnLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		// Below API 16 only the older removeGlobalOnLayoutListener name exists, so the method is
		// picked by SDK level; a null view is ignored.
		if (view == null) {
			return;
		} else {
			if (Build.VERSION.SDK_INT < 16) {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
			} else {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
			}
		}
	}

	/**
	 * Shorthand with no login callback, store list, share or H5 callbacks and no listener, so
	 * actions that need an H5 callback do nothing.
	 */
	public static boolean checkURL(String url, FragmentBase fragmentFrom, FragmentManager fm) {
		return checkURL(url,fragmentFrom,fm,null,null,null,null,null);
	}

	/**
	 * 解析 teltavia:// 链接并执行对应的跳转, 处理完后回调 listener
	 * */
	public static boolean checkURL(String jsonStr, FragmentBase fromFragment, FragmentManager fm
			, LoginFragment.LoginCallback callback
			, String store_id_list
			, ImageFragment.ShareCallBack shareCallBack, ImageFragment.H5CallBack h5CallBack, urlCallBackListener listener) {
		LogUtil.logi("Alex", "[Tool] checkURL storeId:" + store_id_list);

		SelfUrlObject object = new SelfUrlObject();
		if (parserUrl(jsonStr, object) == false) {
			return false;
		}
		else {
			// The share, dial and browser branches use the fragment's activity, so a detached
			// fragment stops here with false.
			if (fromFragment == null || fromFragment.getActivity() == null) return false;
		}

		LogUtil.logi("Alex", "[Tool] checkURL url:" + jsonStr);
		LogUtil.logi("Alex", "[Tool] checkURL object.getAction() = " + object.getAction());
		if(object.getAction() == null) {
			// teltavia://
			return false;
		}
		else if (object.getAction().equals("Cart")) {
			RouteTo.cart(fromFragment, fromFragment.getFragmentFrom());
		}
		else if (object.getAction().equals("Login")) {
			LogUtil.loge("Login");
			RouteTo.login(fromFragment, callback);
		}
		else if (object.getAction().equals("Product")) {
			// Product opens only when productId is present; parseInt turns a non-numeric id into
			// 0.
			if (object.checkParameter("productId")) {
				RouteTo.product(fromFragment, Tool.parseInt(object.keyAt("productId")), store_id_list);
			}
		}
		else if (object.getAction().equals("GiftDetail")) {
			if (object.checkParameter("giftId")) {
				// A storeId in the link overrides the caller's store_id_list.
				String store_id = null;
				if (object.checkParameter("storeId")){
					store_id = object.keyAt("storeId");
				}
				else{
					store_id = store_id_list;
				}
				RouteTo.productGiftInfo(fromFragment,  Tool.parseInt(object.keyAt("giftId")),store_id);
			}
		}
		else if(object.getAction().equals("Back")) {
			if (fromFragment != null) {
				if (fromFragment instanceof ImageFragment) {
					((ImageFragment) fromFragment).setShouldClose(true);
				}
				fromFragment.back();
			}
		}
		else if(object.getAction().equals("Share")) {
			LogUtil.logi("Alex", "[Tool] checkURL  getValueList:" + object.getValueList().toString());
			// Runs only when iconUrl is present. The three URLs pass through exchangeSymbols, and
			// the title and text are URL-decoded. If either decode throws, including on a missing
			// value, both fall back to the same placeholder text. The resource, then a listener
			// carrying the JS callback name and share callback, then the service are wired up
			// before openShare picks the channel from the resource's share key.
			if (object.checkParameter("iconUrl")) {
				String target_url = SelfUrlObject.exchangeSymbols(object.keyAt("shareUrl"));	//h5分享的url
				String webpage_url = SelfUrlObject.exchangeSymbols(object.keyAt("webpageUrl"));
				String share_url = SelfUrlObject.exchangeSymbols(object.keyAt("path"));
				LogUtil.logi("Alex", "[Tool] checkURL  shareType:" + object.keyAt("shareType"));

				String callBackJs = object.keyAt("callback");

				String shareTitle = object.keyAt("shareTitle");
				String shareText = object.keyAt("shareText");
				String imageUrl = object.keyAt("iconUrl");
				LogUtil.logi("Alex", "[Tool] checkURL imageUrl:" + imageUrl);
				LogUtil.logi("Alex", "[Tool] checkURL shareUrl:" + target_url);
				LogUtil.logi("Alex", "[Tool] checkURL callBackJs:" + callBackJs);
				try {
					shareTitle = URLDecoder.decode(shareTitle, "UTF-8");
					shareText = URLDecoder.decode(shareText, "UTF-8");
				}catch (Exception e){
					LogUtil.logi("Alex", "[Tool] checkURL Exception:" + e.toString());

					shareTitle = "暂无";
					shareText = "暂无";
				}

				LogUtil.logi("Alex", "[Tool] checkURL title:" + shareTitle+", content:"+shareText);
				ShareResource shareResource = new ShareResource(shareTitle, shareText, target_url, imageUrl);
				shareResource.setWebpageUrl(webpage_url).setPath(share_url)
					.setUserName(object.keyAt("userName"))
					.setMiniQrUrl(object.keyAt("miniQrUrl"))
					.setShareType(object.keyAt("shareType"));
				ShareService shareService = new ShareService(fromFragment.getActivity(), shareResource, fromFragment);
				ShareListener listener1 = new ShareListener(fromFragment, ShareListener.SocialShareType.INNER_HTML5, target_url);
				listener1.setCallBackJs(callBackJs);
				listener1.setShareCallBack(shareCallBack);
				LogUtil.logi("Alex", "[Tool] checkURL Share listener:" + listener1);
				shareService.registerListener(listener1);
				shareService.openShare(shareResource.getShareKey());

			}
		}
		else if(object.getAction().equals("O2O")) {
			RouteTo.offlineHome(fromFragment);
		}else if (object.getAction().equals("TopUp")) {
			RouteTo.chargeTabCheckLogin(fromFragment);
		}else if (object.getAction().equals("BoundMobile")) {
			RouteTo.bindMobile(fromFragment, new BindMobileFragment.BindMobileCallback() {
				@Override
				public void onSuccess(BindMobileFragment fragment) {
				}
			});
		}
		else if (object.getAction().equals("OrderComplete")) {
			if (object.checkParameter("orderName")) {
				RouteTo.orderRecycle(fromFragment, object.keyAt("orderName"), OrderRecycleFragment.OrderAction.PAY);
			}
		}
		else if (object.getAction().equals("Gift")) {
			RouteTo.giftList(fromFragment);
		}
		else if (object.getAction().equals("Coupon")) {
			RouteTo.couponListCheckLogin(fromFragment, null);
		}
		else if (object.getAction().equals("TraceScan")) {
			RouteTo.trackScan(fromFragment);
		}
		else if (object.getAction().equals("Trace")) {
			if (object.checkParameter("traceCode")) {
				RouteTo.trackViewPage(fromFragment, object.keyAt("traceCode"));
			}
		}
		else if (object.getAction().equals("CreditHistory")) {
			// CreditHistory and UserLevel open only when preferences exist and the stored
			// connectId is non-empty. Otherwise nothing happens, but the action still counts as
			// handled.
			if (fromFragment.getMyPref() != null && !"".equals(fromFragment.getMyPref().connectId().get())) {
				RouteTo.userScore(fromFragment, -10);
			}
		}
		else if (object.getAction().equals("UserLevel")) {
			if (fromFragment.getMyPref() != null && !"".equals(fromFragment.getMyPref().connectId().get())) {
				RouteTo.mylevel(fromFragment, null);
			}
		}
		else if (object.getAction().equals("FreeTaste")){
		}
		else if (object.getAction().equals("ExternalUrl")){
			if (object.checkParameter("url")) {
				// The url parameter is URL-decoded and opened with ACTION_VIEW; decode errors and
				// a missing handler are only logged.
				try {
					String url = object.keyAt("url");
					url = URLDecoder.decode(url, "UTF-8");
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// The Custom Tabs session extra, even with a null binder, marks the intent for
					// the Custom Tabs protocol, so browsers that support it open the page as a
					// custom tab.
					if (Build.VERSION.SDK_INT >= 18) {
						Bundle bundle = new Bundle();
						bundle.putBinder("android.support.customtabs.extra.SESSION", null);
						intent.putExtras(bundle);
					}
					fromFragment.startActivity(intent);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		else if (object.getAction().equals("Guoshi_Baike")) {
			if (object.checkParameter("targetId")) {
				RouteTo.article(fromFragment, Tool.parseInt(object.keyAt("targetId")));
			}
		}
		else if (object.getAction().equals("Guoshi_Shequ")) {
			if (object.checkParameter("targetId")) {
				RouteTo.article(fromFragment, Tool.parseInt(object.keyAt("targetId")));
			}
		}
		else if (object.getAction().equals("Guoshi_Activity")) {
			if (object.checkParameter("targetId")) {
				RouteTo.topicDetail(fromFragment, Tool.parseInt(object.keyAt("targetId")));
			}
		}
		else if (object.getAction().equals("O2OCartRefresh")) {
			HardWare.getInstance(fromFragment.getActivity()).sendMessage(HardWare.FragmentMsg.RefreshBasket);
		}
		else if(object.getAction().equals("RefreshCartRedDot")){
			ServiceNotification.getInstance().asyncCartNum();
		}
		else if (object.getAction().equals("addToCartInH5")) {
			// Hands action code 0 and the product id to the page callback when both exist, and
			// refreshes the cart badge count in every case.
			if (h5CallBack != null) {
				if (object.checkParameter("product_id")) {
					h5CallBack.onAction(0, object.keyAt("product_id"));
				}
			}
			ServiceNotification.getInstance().asyncCartNum();
		}
		else if (object.getAction().equals("closeRocketWebView")) {
			// HomeNewTabFragment handles this with closeH5Flash instead of going back; any other
			// fragment is closed the same way as Back.
			if (fromFragment instanceof HomeNewTabFragment) {
				((HomeNewTabFragment) fromFragment).closeH5Flash();
			} else {
				if (fromFragment != null) {
					LogUtil.logi("Alex", "[Tool] checkURL closeRocketWebView  from:" + fromFragment);
					if (fromFragment instanceof ImageFragment) {
						((ImageFragment) fromFragment).setShouldClose(true);
					}
					fromFragment.back();
				}
			}
		}
		else if (object.getAction().equals("ContactService")) {
			if (h5CallBack != null) {
				h5CallBack.onService();
			}
		}
		else if (object.getAction().equals("PullToRefresh")) {

		}else if (object.getAction().equals("CategoryProductList")) {
			// A usable c2Id wins and is sent as the second-level id with "0" for the first level.
			// Otherwise cId goes as the first-level id with no second level. defaultSort passes
			// through either way.
			String categoryId = object.keyAt("cId");
			String category2Id = object.keyAt("c2Id");
			if (Tool.isEffective(category2Id)) {
				RouteTo.categoryTab(fromFragment, category2Id, "0", object.keyAt("defaultSort"));
			}
			else {
				RouteTo.categoryTab(fromFragment, null, categoryId, object.keyAt("defaultSort"));
			}
		}
		else if (object.getAction().equals("Search")) {
			// Needs key; sort and type are optional. The key is URL-decoded, and if decoding
			// throws, the raw key is searched instead.
			if (object.checkParameter("key")) {
				String sort = null, type = null;
				if (object.checkParameter("sort")) {
					sort = object.keyAt("sort");
				}
				if (object.checkParameter("type")) {
					type = object.keyAt("type");
				}
				try{
					RouteTo.search(fromFragment, URLDecoder.decode(object.keyAt("key"), "UTF-8"), sort, type);
				}catch (Exception e){
					RouteTo.search(fromFragment, object.keyAt("key"), sort, type);
				}

			}
		}
		else if (object.getAction().equals("CallCashierDesk")) {
			if (h5CallBack != null) {
				if (object.checkParameter("orderName")) {
					h5CallBack.onPay(object.keyAt("orderName"));
				}
			}
		}
		else if (object.getAction().equals("buyFreightVipSuccess")) {	//免运费会员开通成功
			if (h5CallBack != null) {
				h5CallBack.onBuyFreightVipSuccess();
			}
		}
		else if (object.getAction().equals("CloseCashierDesk")) {
			if (h5CallBack != null) {
				h5CallBack.onCloseCashierDesk();
			}
		}
		else if (object.getAction().equals("CityboxScan")) {
			// Opens the scanner. On success the scanner fragment is closed first. Scanned text
			// with the FTU:: prefix is then appended to a fixed voucher page address, while any
			// other text is opened as a full-screen URL as it is.
			RouteTo.qrCodeScan(fromFragment, new QRCodeScanCallback() {
				@Override
				public void onScanSuccess(Result result, Bitmap decodedBitmap, Fragment fromContext) {
					if (fromContext instanceof FragmentBase){
						((FragmentBase)fromContext).back();
					}
					if (result.getText().startsWith("FTU::")) {
						String voucherUrl = "https://m.shop.example/statics/ticket/check-voucher.html?topup="
								+ result.getText();
						RouteTo.image(fromFragment, MoreType.URL_FULLSCREEN, voucherUrl);
					} else {
						RouteTo.image(fromFragment, MoreType.URL_FULLSCREEN, result.getText());
					}
				}
			});
		}
		else if(object.getAction().equals("GoToSandCard")){
			RouteTo.flashCardList(fromFragment,new FlashCardListFragment.OnSelectedListener(){
				@Override
				public void onSelected(FragmentBase fragment, FlashCardListReturn.DataBean.FlashCardBean flashCard) {

				}},null,false);
		}

		else if (object.getAction().equals("h5withNoNav")) {
			RouteTo.image(fromFragment, MoreType.URL_FULLSCREEN, object.keyAt("url"));
		}
		else if (object.getAction().equals("h5withNav")) {
			LogUtil.logi("Alex", "[Tool] checkURL h5withNav url:" + object.keyAt("url"));
			RouteTo.image(fromFragment, MoreType.URL, object.keyAt("url"));
		}
		else if(object.getAction().equals("GoToChat")) {
			RouteTo.toChat(fromFragment);
		}
		else if (object.getAction().equals("GoToDial")) {
			// Opens the dialer, without placing the call, on the customer-service number from
			// string resources; Tel below does the same for the link's tel parameter.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(fromFragment.getString(R.string.cs_tel_uri)));
			fromFragment.getMainActivity().startActivity(intent);
		}
		else if(object.getAction().equals("Tel")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + object.keyAt("tel")));
			fromFragment.getMainActivity().startActivity(intent);
		}
		else if (object.getAction().equals("ShareMiniProgram")) {
			// Builds a resource with only the page URL, path and user name, then opens share
			// channel 4 directly instead of reading the resource's share key.
			ShareResource shareResource = new ShareResource();
			shareResource.setWebpageUrl(object.keyAt("webpageUrl"))
				.setPath(object.keyAt("path"))
				.setUserName(object.keyAt("userName"));
			ShareService shareService = new ShareService(fromFragment.getActivity(), shareResource, fromFragment);
			ShareListener listener1 = new ShareListener(fromFragment, ShareListener.SocialShareType.INNER_HTML5, "");
			listener1.setShareCallBack(shareCallBack);
			shareService.registerListener(listener1);
			shareService.openShare(4);
		}
		else if (object.getAction().equals("LaunchMiniProgram")) {
			String userName = SelfUrlObject.exchangeSymbols(object.keyAt("userName"));
			String path = SelfUrlObject.exchangeSymbols(object.keyAt("path"));
			launchMiniProgram(fromFragment.getContext().getApplicationContext(), userName, path, fromFragment.getMyPref());
		}
		else if (object.getAction().equals("CookbookList")) {
			if (object.checkParameter("targetId")) {
				RouteTo.goKitchenSubject(fromFragment, object.keyAt("targetId"));
			}
		}
		else if (object.getAction().equals("CookbookHome")) {
			RouteTo.goKitchenHome(fromFragment);
		}
		else if (object.getAction().equals("CookbookDetail")) {
			// Accepts either cookId or target_id, preferring cookId when it has text.
			if (object.checkParameter("cookId") || object.checkParameter("target_id")) {
				String target_id = object.keyAt("cookId");
				if (TextUtils.isEmpty(target_id)) {
					target_id = object.keyAt("target_id");
				}
				RouteTo.kitchenDetail(fromFragment, target_id);
			}
		}
		else if (object.getAction().equals("ChargeOffline")) {
			RouteTo.chargeTabCheckLogin(fromFragment, 0);
		}
		else if (object.getAction().equals("Tihuoquan")) {
			if (h5CallBack != null) {
				h5CallBack.tihuoquanOcrResult();
			}
		}else if(object.getAction().equals("TihuoquanSuccess")){
			if (h5CallBack != null) {
				h5CallBack.tihuoquanSuccess(object.keyAt("number"),object.keyAt("password"));
			}
		}else if(object.getAction().equals("OrderList")){
			RouteTo.orderList(fromFragment, OrderStatus.ALL);
		}
		else if (object.getAction().equals("BackToHome")) {
			RouteToHomeTab.home(fromFragment.getMainActivity());
		}
		else if (object.getAction().equals("openVipNotification")) {
			LogUtil.logi("Alex", "[Tool]  checkURL openVipNotification");
			EventBus.getDefault().post("", "needLogin");
		}
		else if(object.getAction().equals("GoToMyWallet")) {

			// stack=clear selects the myAssets overload with true; any other value uses the
			// one-argument call.
			if("clear".equals(object.keyAt("stack"))) {
				RouteTo.myAssets(fromFragment, true);
			}else {
				RouteTo.myAssets(fromFragment);
			}
		}
		else if(object.getAction().equals("FoodieInvoice")){
			RouteTo.invoiceListPlus(fromFragment);
		}
		else if (object.getAction().equals("ChargeFreshCardOffline")) {
			RouteTo.chargeFreshCardOffline(fromFragment);
		}
		else if (object.getAction().equals("ChargeFreshCardOnline")) {
			RouteTo.chargeFreshCardOnline(fromFragment);
		}
		else if (object.getAction().equals("ChargeHistory")) {
			RouteTo.chargeHistory(fromFragment);
		}
		else if (object.getAction().equals("ChargeFreshCardHistory")) {
			RouteTo.freshCardHistory(fromFragment);
		}
		else if (object.getAction().equals("OpenAppStore")) {
			onMenuRatingInMarket(fromFragment.getActivity(),object.keyAt("package_id"));
		}
		else if(object.getAction().equals("RankingList")){
			RouteTo.productLeaderBoardTab(fromFragment,object.keyAt("targetId"));
		}
		else if(object.getAction().equals("ProductComment")){
			// Opens the product page first unless the caller already is a
			// ProductContentFragmentNew2, then opens the comments page.
			if (! (fromFragment instanceof ProductContentFragmentNew2)) {
				RouteTo.product(fromFragment,Tool.parseInt(object.keyAt("productId")),store_id_list);
			}
			RouteTo.productComment(fromFragment,Tool.parseInt(object.keyAt("productId")),object.keyAt("volume"),null);
		}
		else if(object.getAction().equals("promotionList")){
			RouteTo.productListPromotion(fromFragment,Tool.parseInt(object.keyAt("pmtId")));
		}
		else if (object.getAction().equals("feedback")) {
			RouteTo.spitslotCheckLogin(fromFragment,null);
		}else{
			// 未知的action: 不回调listener
			return true;
		}

		// Reached only by recognised actions, since the unknown-action branch returns before this.
		if (listener != null) {
			listener.afterUrlCheck(object);
		}
		return true;
	}

	public static boolean parserUrl(String url, SelfUrlObject object) {
		if (url == null) {
			return false;
		}

		// A null object gets a local instance, so the caller then has only the return value.
		if(object == null) {
			object = new SelfUrlObject();
		}


		String protocol = "teltavia://";
		if (url.startsWith(protocol)) {
			url = url.substring(protocol.length());
		}
		else {
			return false;
		}

		// Web-page actions carry a whole URL as a parameter, so only the first ? separates action
		// from parameters and later ? characters stay inside the value. A single trailing ? is
		// trimmed first so it adds no empty parameter part. An & inside that URL still splits it
		// into separate pairs.
		if (url.contains("h5withNoNav") || url.contains("h5withNav")) {
			if(url.endsWith("?")) {
				url = url.substring(0,url.length()-1);
			}
			String[] actionAndParam = url.split("\\?",2);
			if (actionAndParam.length == 1) {
				// 没有界面参数
				object.setAction(actionAndParam[0]);
				return true;
			}
			else if (actionAndParam.length == 2) {
				object.setAction(actionAndParam[0]);
				String[] params = actionAndParam[1].split("&");
				for (int j = 0; j < params.length; j++) {
					String[] keyAndValue = params[j].split("=",2);
					if (keyAndValue.length == 2) {
						object.add(keyAndValue[0], keyAndValue[1]);
					}
				}
				return true;
			}
		}
		else {
			// Other actions split on every ?. One part is an action with no parameters, two parts
			// are parsed as above, and more than two fall back to cutting at the first ?.
			String[] actionAndParam = url.split("\\?");
			if (actionAndParam.length == 1) {
				// 没有界面参数
				object.setAction(actionAndParam[0]);
				return true;
			}
			else if (actionAndParam.length == 2) {
				object.setAction(actionAndParam[0]);
				String[] params = actionAndParam[1].split("&");
				for (int j = 0; j < params.length; j++) {
					String[] keyAndValue = params[j].split("=",2);
					if (keyAndValue.length == 2) {
						object.add(keyAndValue[0], keyAndValue[1]);
					}
				}
				return true;
			}
			else if (actionAndParam.length > 2) {
				// Everything after the first ? is split on &. A pair is kept only when it has an =
				// followed by at least one character, so "k=" is dropped here although the
				// two-part branch keeps it with an empty value.
				int index = url.indexOf("?");
				object.setAction(url.substring(0,index));
				String[] params = url.substring(index + 1).split("&");
				LogUtil.test(params.toString());
				for(int j = 0 ;j<params.length;j++){
					int index2 =params[j].indexOf("=");
					if(index2>-1&&params[j].length()>index2+1){
						object.add(params[j].substring(0,index2), params[j].substring(index2+1));
					}

				}
				return true;
			}
		}
		// Reached only when the split yields no parts, as for a remainder of just "?". The text is
		// logged and true is still returned with no action set, which checkURL then rejects.
		LogUtil.loge(url);
		return true;
	}


	/**
	 * 解析建行返回结果
	 * @param jsonStr
	 * @param object  解析完毕后的object
     */
	public static boolean parserJianHangResulr(String jsonStr, SelfUrlObject object) {
		// Splits a plain a=1&b=2 result on & and keeps each piece split at its first =, dropping
		// pieces without one. It returns false only when the split yields no parts, as for a
		// string made only of & characters. Null input throws, and a null object is replaced
		// locally as in parserUrl.
		if(object == null) {
			object = new SelfUrlObject();
		}

		String[] params = jsonStr.split("&");
		if (params.length > 0) {
			for (int j = 0; j < params.length; j++) {
				String[] keyAndValue = params[j].split("=", 2);
				if (keyAndValue.length == 2) {
					object.add(keyAndValue[0], keyAndValue[1]);
				}
			}
		}
		else {
			LogUtil.loge(jsonStr);
			return false;
		}
		return true;
	}



	/**
	 * 0 for null, empty or non-numeric text.
	 */
	public static int parseInt(String str) {
		return parseInt(str, 0);
	}

	/**
	 * Integer.parseInt is strict: " 12", "12.0" and values beyond int range all fail and give
	 * defaultValue after a log line.
	 */
	public static int parseInt(String str, int defaultValue) {
		if (str == null || "".equals(str)) {
			return defaultValue;
		}

		int data = defaultValue;
		try {
			data = Integer.parseInt(str);
		} catch (Exception e) {
			LogUtil.logi("Alex", "parseInt  Exception:" + e.toString());
		}
		return data;
	}

	/**
	 * Widens the int to double without change.
	 */
	public static double parseDouble(int intValue) {
		return intValue;
	}


	public static int parseInt16(String str) {
		return parseInt16(str, 0);
	}

	/**
	 * Hex parse: "ff" gives 255 and "-1a" gives -26, but a "0x" or "#" prefix fails and yields
	 * defaultValue.
	 */
	public static int parseInt16(String str, int defaultValue) {
		if (str == null || "".equals(str)) {
			return defaultValue;
		}

		int data = defaultValue;
		try {
			data = Integer.parseInt(str, 16);
		} catch (Exception e) {
			LogUtil.logi("Alex", "parseInt16  Exception:" + e.toString());
		}
		return data;
	}

	public static long parseLong(String str) {
		return parseLong(str, 0);
	}

	/**
	 * The default is an int widened to long; null, empty or non-numeric text returns it.
	 */
	public static long parseLong(String str, int defaultValue) {
		if (str == null || "".equals(str)) {
			return defaultValue;
		}

		long data = defaultValue;
		try {
			data = Long.parseLong(str);
		} catch (Exception e) {
			LogUtil.logi("Alex", "parseLong  Exception:" + e.toString());
		}
		return data;
	}


	public static double parseDouble(String str) {
		return parseDouble(str, 0);
	}

	/**
	 * Accepts anything Double.parseDouble does, including "1e3" and "NaN"; null, empty or invalid
	 * text gives defaultValue.
	 */
	public static double parseDouble(String str, double defaultValue) {
		if (str == null || "".equals(str)) {
			return defaultValue;
		}

		double data = defaultValue;
		try {
			data = Double.parseDouble(str);
		} catch (Exception e) {
			LogUtil.logi("Alex", "parseDouble  Exception:" + e.toString());
		}
		return data;
	}

	public static float parseFloat(String str) {
		return parseFloat(str, 0);
	}

	/**
	 * No null or empty pre-check: both make Float.parseFloat throw, and the catch returns
	 * defaultValue just the same.
	 */
	public static float parseFloat(String str, float defaultValue) {
		float data = defaultValue;
		try {
			data = Float.parseFloat(str);
		} catch (Exception e) {
			data = defaultValue;
		}
		return data;
	}


	/**
	 * Both arguments are Unix times in seconds. Over six days prints the date. One to six days
	 * compares against midnight of the now day. Shorter gaps give whole hours, then minutes, then
	 * seconds plus one, so 3 hours 20 minutes reads "3小时前" and a gap of 0 reads "1秒前".
	 */
	public static String getTimeLast(long unix_time, long unix_timeNow) {
		StringBuffer sb = new StringBuffer();
		long time = unix_timeNow - unix_time;
		//判断今天的天数
		Calendar todayStart = Calendar.getInstance();
		// Midnight of the now day in the device time zone; milliseconds are already 0 because
		// unix_timeNow is whole seconds times 1000.
		todayStart.setTimeInMillis(unix_timeNow*1000);
		todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		// 秒为单位的数据
		long day = time / (24 * 60 * 60);
		long remain = time % (24 * 60 * 60);
		long hour = remain / (60 * 60);
		remain = remain % (60 * 60);
		long min = remain / (60);
		long sec = remain % (60);
		if (day > 6) {
			sb.append(Tool.getTime(unix_time * 1000, "yyyy-MM-dd"));
		} else if (day > 1 || day == 1) {
			// Whole days from unix_time to that midnight. With now at 10:00, unix_time 30 hours
			// earlier gives a 20-hour gap to midnight, so 0 days and "昨天". 40 hours earlier gives
			// 30 hours, so 1 day and "2天前".
			long daysBeforeToday = (todayStart.getTimeInMillis() / 1000 - unix_time) / (24 * 60 * 60);
			LogUtil.loge("&&&6 "+daysBeforeToday);
			if(daysBeforeToday<1&&daysBeforeToday>=0) {
				sb.append("昨天");
			}else{
				if(daysBeforeToday>1||daysBeforeToday==1){
					sb.append((int)daysBeforeToday+1 + "天前");
				}else{
					sb.append(Tool.getTime(unix_time * 1000, "yyyy-MM-dd"));
				}

			}
		} else if (hour > 1 || hour == 1) {
			sb.append((int)hour + "小时前");
		} else if (min > 1 || min == 1) {
			sb.append((int)min + "分钟前");
		} else if (sec > 0 || sec == 0) {
			// (int)sec + 1 is integer addition before the string join, so 0 seconds shows as 1 and
			// 59 as 60.
			sb.append((int)sec+1 + "秒前");
		} else {
			sb.append(Tool.getTime(unix_time * 1000, "yyyy-MM-dd"));
		}

		return sb.toString();
	}


	// 将content部分设置为resId对应的文字样式
	public static SpannableString textStyleInit(Activity activity, int resId, String head, String content, String tail) {

		// Joins head, content and tail and applies the resId text appearance only from
		// head.length() to head.length() + content.length(). So head "Total " with content "12"
		// styles indexes 6 and 7. A null or finishing activity gets the plain joined text.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(head).append(content).append(tail);

		SpannableString spannableString = new SpannableString(stringBuffer.toString());
		if (isEffective(activity)) {
			TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(activity, resId);
			spannableString.setSpan(textAppearanceSpan, head.length(), head.length() + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}


	/**
	 * 复制内容到剪贴板
	 * */
	public static void copy(Context context, String content) {
		// Puts the trimmed text on the clipboard through the older text API; null content throws
		// on trim.
		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setText(content.trim());
	}

	/**
	 * 从剪贴板中获取内容
	 * @param context
	 * @return
	 */
	public static String paste(Context context){
		// Returns the clipboard text trimmed, or "" when the clip has no text.
		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence text = clipboardManager.getText();
		return text == null ? "" : text.toString().trim();
	}

	/**
	 * Copies the listed UserInfo fields into preferences in one editor chain ending with a single
	 * apply. Nothing is written when either argument is null, and stored fields not listed here
	 * keep their values.
	 */
	public static void saveUnserInfo(MyPref_ pref,UserInfo userinfo){
		if(pref != null && userinfo != null){
			pref.edit().credit().put(userinfo.getJf()).
					is_enterprise().put(userinfo.getIs_enterprise()).
					mobile().put(userinfo.getMobile()).
					mobile_status().put(userinfo.getMobile_status()).
					userId().put(userinfo.getId()).
					userPhotoUrl().put(userinfo.getUserface()).
					pushGroup().put(userinfo.getPush_group()).
					money().put(userinfo.getMoney()).
					freshMoney().put(userinfo.getFresh_money()).
					categoryCardMoney().put(userinfo.getUser_category_money()).
					isBindCityShop().put(userinfo.isBindCityShop()).
					onlineRank().put(userinfo.getUser_rank())
					.apply();
		}
	}



	/**
	 * Takes "#RRGGBB" or "#AARRGGBB", keeps the alpha (255 for the short form) and lightens each
	 * colour channel by 50, capped at 255. So "#336699" becomes channels 101, 152 and 203. Any
	 * other length returns -1. The first character is not checked, and a channel failing hex
	 * parsing counts as 0 before the 50 is added.
	 */
	public static int getColorStart(String colorStr) {
		LogUtil.logi("Alex", "getColorStart  colorStart:" + colorStr);
		int length = colorStr.length();
		if (length != 7 && length != 9) {
			return -1;
		}
		int alpha = 255;

		String c12, c34, c56;
		if (length == 7) {
			c12 = colorStr.substring(1, 3);
			c34 = colorStr.substring(3, 5);
			c56 = colorStr.substring(5, 7);
		}
		else {
			LogUtil.logi("Alex", "getColorStart  alpha:" + colorStr.substring(1, 3));
			alpha = parseInt16(colorStr.substring(1, 3));
			c12 = colorStr.substring(3, 5);
			c34 = colorStr.substring(5, 7);
			c56 = colorStr.substring(7, 9);
		}
		LogUtil.logi("Alex", "getColorStart  c12:" + c12 + ", c34:" + c34 + ", c56:" + c56+", alpha:"+alpha);

		int d_max_value = 50;
		int color12 = Math.min(Tool.parseInt16(c12) + d_max_value, 255);
		int color34 = Math.min(Tool.parseInt16(c34) + d_max_value, 255);
		int color56 = Math.min(Tool.parseInt16(c56) + d_max_value, 255);

		LogUtil.logi("Alex", "getColorStart  color12:" + color12 + ", color34:" + color34 + ", color56:" + color56);

		return Color.argb(alpha, color12, color34, color56);
	}


	/**
	 * 获取状态栏高度
	 * @param context
	 * @return
     */
	public static int getStatusBarHeight(Context context) {
		// Reads the platform status_bar_height dimension in pixels; returns 0 for a null context
		// or when the resource is absent.
		if (context == null) return 0;
		int result = 0;
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			result = context.getResources().getDimensionPixelSize(resId);
		}
		return result;
	}

	/**
	 * 获取actionbar高度
	 * @param context
	 * @return
     */
	public static int getActionBarHeight(Context context) {
		//1. 获取默认的actionBar的高度
		int actionBarHeight = 0;
		// Resolves the theme's actionBarSize attribute and converts it to pixels, or 0 when the
		// theme does not define it. A null context throws here, unlike in getStatusBarHeight.
		TypedValue typedValue = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data,
					context.getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}

	// 整个布局距顶部的距离: actionbar高度, API 19及以上再加上状态栏高度
	public static int getWholeLayoutMarginTop(Context context){
		// A null context gives 0.
		int all = 0;
		if(context != null){
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				all = getActionBarHeight(context) + getStatusBarHeight(context);
			}else{
				all = getActionBarHeight(context);
			}
		}
		return all;
	}

	/**
	 * Null on either side gives false, even when both are null.
	 */
	public static boolean stringEqual(String aString, String bString){
		if (aString == null || bString == null) {
			return false;
		}

		return aString.equals(bString);
	}


	/**
	 *
	 * 显示多少时间之前的时间模式
	 *
	 * @param time
	 * @return
	 */
	public static String checkTime(String time) {
		// Compares the text fields of a yyyy-MM-dd HH:mm:ss time with the current clock rather
		// than a real time difference. An earlier year returns the date part, and a different
		// month returns MM-dd. The same day gives hours or minutes ago, or the just-now text for
		// gaps of one minute or less. The previous day gives the yesterday label with HH:mm, and
		// any other day MM-dd. Input needs date and time separated by one space.
		if( time == null || time.length() <= 0 ) {
			return "";
		}
		SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date( System.currentTimeMillis() ); // 获取当前时间
		String cDate = simpleTimeFormat.format(curDate);

		LogUtil.logd("Sam", cDate.substring(0, 4));
		String[] timeArrayDetail = time.split(" ");
		//获取刚刚字符串 和现在的时间 一样的split 然后开始比较
		String[] cTimeArrayDetail = cDate.split(" ");
		String[] timeArray = timeArrayDetail[0].split("-");
		String[] cTimearray = cTimeArrayDetail[0].split("-");
		//天的时间比较
		// 比较最大的时间 年
		int yearTip = parseInt(cDate.substring(0, 4)) - parseInt(time.substring(0, 4));
		if(yearTip > 0) {
			return timeArrayDetail[0];
		}
		int  month = parseInt(cTimearray[1]) - parseInt(timeArray[1]); // 月
		int  day = parseInt(cTimearray[2]) - parseInt(timeArray[2]);

		LogUtil.logd("Sam", day + "  day");
		if(month == 0) {
			String[] timeArrayClock = timeArrayDetail[1].split(":");
			String[] cTiemArrayClock = cTimeArrayDetail[1].split(":");
			if(day == 0) {
				int min = parseInt(cTiemArrayClock[1]) - parseInt(timeArrayClock[1]);
				int hour = parseInt(cTiemArrayClock[0]) - parseInt(timeArrayClock[0]);
				// Hours are corrected by the minutes. Now 14:10 against 13:50 gives hour 1 and min
				// -20, reported as 40 minutes. Now 15:10 against 13:50 gives hour 2 and min -40,
				// reported as 1 hour.
				if(hour > 0) {
					if(hour == 1 && min < 0) {
						min = 60 + min;
						return min+"分钟前";
					}
					if(min < 0) {
						return hour-1+"小时前";
					}
					return hour+"小时前";

				}
				else {
					if(min > 1) {
						return min+"分钟前";
					} else {
						return "刚刚";
					}
				}

			}
			else if(day == 1) {
				return "昨天"+" "+timeArrayClock[0]+":"+timeArrayClock[1];
			}

			return timeArray[1] + "-" + timeArray[2];
		}
		return timeArray[1] + "-" + timeArray[2];
	}


	/**
	 *
	 * 显示多少时间之前的时间模式
	 *
	 * @param time
	 * @return
	 */
	public static String findCheckTime(String time) {
		// Field-by-field comparison like checkTime, with seconds added. On the same day it reports
		// seconds, minutes or hours. On the previous day it converts the hour gap as 24 - earlier
		// hour + current hour, and returns the date part when that sum exceeds 24.
		if( time == null || time.length() <= 0 ) {
			return "";
		}
		SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date( System.currentTimeMillis() ); // 获取当前时间
		String cDate = simpleTimeFormat.format(curDate);

		LogUtil.logd("Sam", cDate.substring(0, 4));
		String[] timeArrayDetail = time.split(" ");
		//获取刚刚字符串 和现在的时间 一样的split 然后开始比较
		String[] cTimeArrayDetail = cDate.split(" ");
		String[] timeArray = timeArrayDetail[0].split("-");
		String[] cTimearray = cTimeArrayDetail[0].split("-");
		//天的时间比较
		// 比较最大的时间 年
		int yearTip = parseInt(cDate.substring(0, 4)) - parseInt(time.substring(0, 4));
		if(yearTip > 0) {
			return timeArrayDetail[0];
		}
		int  month = parseInt(cTimearray[1]) - parseInt(timeArray[1]); // 月
		int  day = parseInt(cTimearray[2]) - parseInt(timeArray[2]);

		LogUtil.logd("Sam", day + "  day");
		if(month == 0) {
			String[] timeArrayClock = timeArrayDetail[1].split(":");
			String[] cTiemArrayClock = cTimeArrayDetail[1].split(":");
			int  min = parseInt(cTiemArrayClock[1]) - parseInt(timeArrayClock[1]); // 分钟
			int  hour = parseInt(cTiemArrayClock[0]) - parseInt(timeArrayClock[0]); // 小时
			int  sec = parseInt(cTiemArrayClock[2]) - parseInt(timeArrayClock[2]); // 秒

			if(day == 0) {

				if(hour > 0) {
					if(hour == 1 && min < 0) {
						min = 60 + min;
						return min+"分钟前";
					}
					if(min < 0) {
						return hour-1+"小时前";
					}
					return hour+"小时前";

				} else {
					if(min > 1) {
						return min+"分钟前";
					} else if(min == 1){
						// At min 1 with negative seconds, less than a minute has passed: 10:05:10
						// against 10:04:50 gives 10 + 60 - 50 = 20 seconds.
						if(sec < 0){
							return (parseInt(cTiemArrayClock[2])+60-parseInt(timeArrayClock[2]))+"秒前";
						}else{
							return 1+"分钟前";
						}
					} else if(min == 0){
						return sec + "秒前";
					}
				}
				return sec+"秒前";
			} else if(day == 1) {
				if(24-parseInt(timeArrayClock[0])+parseInt(cTiemArrayClock[0])>24){
					if(min>1){
						return timeArrayDetail[0];
					}else{
						if(24-parseInt(timeArrayClock[0])+parseInt(cTiemArrayClock[0])==24){
							return "23小时前";
						}else{
							return timeArrayDetail[0];
						}
					}
				}else{
					// Example: 22:00:00 yesterday against 03:30:00 now gives 24 - 22 + 3 = 5 with
					// min 30, so "5小时前"; when the minute gap is 1 or less, every branch below
					// reports one hour fewer.
					if(min>1){
						return 24-parseInt(timeArrayClock[0])+parseInt(cTiemArrayClock[0])+"小时前";
					}else if(min==1){
						if(sec<0){
							return 24-parseInt(timeArrayClock[0])+parseInt(cTiemArrayClock[0])-1+"小时前";
						}else if(sec==0){
							return 24-parseInt(timeArrayClock[0])+parseInt(cTiemArrayClock[0])-1+"小时前";
						}else{
							return 24-parseInt(timeArrayClock[0])+parseInt(cTiemArrayClock[0])-1+"小时前";
						}
					}else if(min==0){
						if(sec<0){
							return 24-parseInt(timeArrayClock[0])+parseInt(cTiemArrayClock[0])-1+"小时前";
						}else if(sec==0){
							return 24-parseInt(timeArrayClock[0])+parseInt(cTiemArrayClock[0])-1+"小时前";
						}else{
							return 24-parseInt(timeArrayClock[0])+parseInt(cTiemArrayClock[0])-1+"小时前";
						}
					}else{
						if(sec<0){
							return 24-parseInt(timeArrayClock[0])+parseInt(cTiemArrayClock[0])-1+"小时前";
						}else if(sec==0){
							return 24-parseInt(timeArrayClock[0])+parseInt(cTiemArrayClock[0])-1+"小时前";
						}else{
							return 24-parseInt(timeArrayClock[0])+parseInt(cTiemArrayClock[0])-1+"小时前";
						}
					}
				}
			}
			return timeArrayDetail[0];
		}
		return timeArrayDetail[0];
	}

	/***
	 * 初始化url，加上各种参数
	 *
	 * @param url
	 * @return
	 */
	public static String decorateUrl(String url, MyPref_ mypref) {
		// Appends version, connect_id, store_id_list, platform=android and device_id query
		// parameters. Each is added only when the URL does not already contain that key and,
		// except for platform, when preferences hold a value. Only the store id is URL-encoded. A
		// URL without ? gets one, so "page" with only version 5.0 stored becomes
		// "page?version=5.0&platform=android". Null returns null.
		if (url == null) {
			return url;
		}

		if (!url.contains("?")) {
			url += "?";
		}

		//version
		if (!url.contains("version=") && mypref.versionName().exists()) {
			// An & goes in before each new pair unless the URL still ends with the ?. The contains
			// tests match anywhere in the URL, so a key appearing inside another value also counts
			// as present.
			if (!url.endsWith("?")) {
				url += "&";
			}
			String version = mypref.versionName().get();
			if (Tool.isEffective(version)) {
				url += "version=" + version;
			}
		}
		//userId
		if (!url.contains("connect_id=") && mypref.connectId().exists()) {
			if (!url.endsWith("?")) {
				url += "&";
			}
			String connectId = mypref.connectId().get();
			if (Tool.isEffective(connectId)) {
				url += "connect_id=" + connectId;
			}
		}
		//storeId
		if (!url.contains("store_id_list=") && mypref.storeId().exists()) {
			if (!url.endsWith("?")) {
				url += "&";
			}
			String storeId = mypref.storeId().get();
			String urlStoreId = "";
			String param_storeId =  "" + storeId;
			try {
				urlStoreId = URLEncoder.encode(param_storeId, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (Tool.isEffective(urlStoreId)) {
				url += "store_id_list=" + urlStoreId;
			}
		}

		//platform
		if (!url.contains("platform=android")) {
			if (!url.endsWith("?")) {
				url += "&";
			}
			url += "platform=android";
		}

		//url_uid
		if (!url.contains("device_id=") && mypref.deviceId().exists()) {
			if (!url.endsWith("?")) {
				url += "&";
			}
			String deviceId = mypref.deviceId().get();
			if (Tool.isEffective(deviceId)) {
				url += "device_id=" + deviceId;
			}
		}

		return url;
	}

    //需要传进来 年月日（如20150707）  和  时间段（如14:30-15:30）
     public static String orderTime(String time_year_month_day, String time_start) {
		 // Expects an eight-digit yyyyMMdd string and a time-slot string, and returns month, day,
		 // weekday and slot in the form MM月dd日|weekday slot. For month 7 and day 7 it begins with
		 // "07月07日|". Short or non-digit input throws from substring or parseInt.
		 Calendar c = Calendar.getInstance();
		 String str_month_day = time_year_month_day.substring(4);
		 String str_month = str_month_day.substring(0, 2);
		 String str_day = str_month_day.substring(2, 4);
		 int year = Integer.parseInt(time_year_month_day.substring(0, 4));
		 int month = Integer.parseInt(str_month);
		 int day = Integer.parseInt(str_day);

		 // Calendar months are 0-based, hence month - 1. DAY_OF_WEEK runs from 1 for Sunday to 7
		 // for Saturday, so subtracting 1 indexes a week array that starts with Sunday.
		 c.set(year, month - 1, day); // 西方的周是从周日开始
		 int weekDay = c.get(Calendar.DAY_OF_WEEK) - 1;  // 获取当前周几
		 if (weekDay < 0) {
			 weekDay = 0;
		 }
		 String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		 // Padding is redone because parseInt dropped the leading zeros of month and day.
		 String strDay = day < 10 ? "0" + day : "" + day;  // 日：一位数的时候补0

		 String strMonth = month < 10 ? "0" + month : "" + month;  // 月：一位数的时候补0

		 LogUtil.logd("Sam", month + "月" + day + "日 " + week[weekDay] + " " + time_start);
		 return strMonth + "月" + strDay + "日" + "|" + week[weekDay] + " " + time_start;
	 }

	/**
	 * 旋转动画
	 *
	 * @param img_head_arrow
	 */
	public static void startAnimation(View img_head_arrow, float fromAngle, float toAngle) {
		// Rotates the view about its centre from fromAngle to toAngle in 50 ms and holds the end
		// angle through setFillAfter. A later call starts from its own fromAngle, not from the
		// held angle. Null views are ignored.
		if (img_head_arrow == null )
			return;

		RotateAnimation a = new RotateAnimation(fromAngle, toAngle,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(50);
		a.setFillAfter(true);
		img_head_arrow.startAnimation(a);
	}

	/**
	 * @param photoString
	 * @param limitText
	 * @param defaultValue 如：...
	 * @return
	 */
	public static String trimStringTidy(String photoString, int limitText, String defaultValue) {
		// Cuts to limitText characters and adds the suffix only when something was cut: ("abcdef",
		// 3, "...") gives "abc...", while "abc" is returned as is. A suffix failing isEffective,
		// such as "" or "null", is left off. Null text throws.
		if (photoString.length() > limitText) {
			if (Tool.isEffective(defaultValue)) {
				return photoString.substring(0, limitText) + defaultValue;
			}
			return photoString.substring(0, limitText);
		}
		return photoString;
	}


	/**
	 * 判断是否是暗色
	 * @param color
	 * @return
	 */
	public static boolean isColorDark(int color) {
		// Darkness is 1 minus the weighted luma (0.299 red, 0.587 green, 0.114 blue) over 255, and
		// alpha is ignored. A colour counts as dark from 0.3 up, that is luma at or below 178.5.
		// Mid grey 128 gives 0.498, dark, while grey 200 gives 0.216, light.
		double darkness = (1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color))/255);
		LogUtil.logi("Alex", "isColorDark  Color.red(color):" + Color.red(color) +", Color.green(color):"+ Color.green(color)+", Color.blue(color):"+ Color.blue(color));
		LogUtil.logi("Alex", "isColorDark  darkness:"+ darkness);
		if(darkness < 0.3){
			return false; // It's a light color
		}else{
			return true; // It's a dark color
		}
	}


	/**
	 * 判断是否是白色
	 * @param color
	 * @return
	 */
	public static boolean isColorWhite(int color) {
		// Same darkness measure with a stricter cut below 0.1, which needs luma above 229.5: grey
		// 235 gives 0.078 and counts as white, while grey 220 gives 0.137 and does not.
		double darkness = (1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color))/255);
		if(darkness < 0.1){
			return true; // It's white color
		}else{
			return false; // It's a normal color
		}
	}


	//这个方法用于比较两个url 是否相同，需要先将协议部分去掉，再进行比较

	/*
	 *去除URL的协议和域名部分, 没有路径时返回原串*/
	public static String getUrlNoDomain(String photo){
		if (photo == null) return null;
		String noProtocol = photo.replaceFirst("://","");
		if (noProtocol.contains("/")){
			return noProtocol.substring(noProtocol.indexOf("/"));
		}
		return  photo;
	}
	/*
	* 比较两个URL是否相等*/
	public static boolean picEqual(String photo1,String photo2){
		// Two image URLs are equal when their paths after the host match, so one path on two hosts
		// compares equal. photo1 must be non-null, and a null photo2 just gives false.
		if (getUrlNoDomain(photo1).equals(getUrlNoDomain(photo2))){
			return  true;
		}
		else return  false;
	}

	/**
	 * data is parsed as a full URI, so it must already carry the tel: scheme. The dialer opens
	 * without placing the call, and a missing handler is ignored.
	 */
	public static void call(Activity activity, String data) {
		if (Tool.isEffective(activity) && !TextUtils.isEmpty(data)) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(data)));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Hands the URL to whatever app handles ACTION_VIEW for it; empty input, a null or finishing
	 * activity and a missing handler all do nothing.
	 */
	public static void openBrowser(Activity activity, String url) {
		if (Tool.isEffective(activity) && !TextUtils.isEmpty(url)) {
			try {
				// 这里用intent打开手机已有的软件，进行 使用。并没有引入第三方插件
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
			}
		}
	}

	/**
	 *
	 * @param activity
	 * @param phoneNum 不带tel
     */
	public static void callPhone(Activity activity, String phoneNum) {
		// Adds the tel: scheme that call expects and passes the result on.
		if (Tool.isEffective(activity) && !TextUtils.isEmpty(phoneNum)) {
			String phoneNumBack = "";
			phoneNumBack = "tel:" + phoneNum;
			Tool.call(activity, phoneNumBack);
		}
	}

	/**
	 * Shows a contact chooser only for a live activity and a non-empty phone, which must already
	 * be a tel: URI because openDIAL parses it directly. When the online-service preference is not
	 * "1", a two-button dialog offers dialling and WeChat. Otherwise a three-button dialog adds
	 * online chat. Button indexes map onto customerServiceClick's scheme of 0 chat, 1 WeChat, 2
	 * dial.
	 */
	public static void callCustomerService(final FragmentBase frag, final String phone, final ArrayList<String> listCall) {
		final Activity act = frag.getActivity();

		if (isEffective(act) && !TextUtils.isEmpty(phone)) {
			if (!TextUtils.equals("1", new MyPref_(act).isSupport_online_service().get())) {
				frag.showAlertDialog4Image(null, R.drawable.callservicebtn, R.drawable.weichatcallservicebtn, new ButtonDialog.ButtonOnClickListener() {

					@Override
					public void onClick(Dialog dlg, int which) {
						// In this dialog button 0 is the call button, so it is renumbered to 2,
						// the dial index in customerServiceClick; button 1 already means WeChat.
						if (which == 0)
							which = 2;
						customerServiceClick(frag, phone, listCall, dlg, which);
					}
				});
			} else {

				frag.showAlertDialog5Image(R.drawable.onlinebtn, R.drawable.weichatcallservicebtn, R.drawable.callservicebtn, new ButtonDialogNew.ButtonOnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						customerServiceClick(frag, phone, listCall, dialog, which);
					}
				});
			}
		}
	}

	public static void customerServiceClick(final FragmentBase frag, final String phone, final ArrayList<String> listCall, Dialog dlg, int which) {
		final Activity act = frag.getActivity();
		// Acts only when the host is a live MainActivity and the phone is non-empty. Index 0
		// closes the dialog and opens chat, 1 shows the follow-the-account dialog, and 2 dials.
		// Order fragments also record a collection point for the choice.
		if (!isEffective(act) || TextUtils.isEmpty(phone) || !(act instanceof MainActivity)) {
			return;
		}

		if (which == 0) {
			if(frag instanceof OrderRecycleFragment){
				frag.addCollectionPoint("onlineCS");
			}
			dlg.dismiss();
			RouteTo.toChat(frag);
		}else if(which == 1){
			openWeixinShareDialog(act, dlg, frag);
		}else if (which == 2) {
			openDIAL(act, dlg, frag, phone);
		}
	}

	/**
	 * Two-button variant without online chat: WeChat is button 0 and dialling button 1, so no
	 * renumbering is needed.
	 */
	public static void callCustomerService(final FragmentBase frag, final Activity act, final String phone) {
		if (isEffective(act) && !TextUtils.isEmpty(phone)) {
			frag.showAlertDialog4Image(null, R.drawable.weichatcallservicebtn, R.drawable.callservicebtn, new ButtonDialog.ButtonOnClickListener() {

				@Override
				public void onClick(Dialog dlg, int which) {
					if (which == 0) {
						openWeixinShareDialog(act, dlg, frag);
					} else if (which == 1) {
						openDIAL(act, dlg, frag, phone);
					}
				}
			});
		}
	}

	/**
	 * 检查Tags和List是否一样
	 * @param tagList List
	 * @param key Tag
     * @return true:完全一样, false: 不一样
     */
	public static boolean isTagListEquals(List<String> tagList, List<String> key){
		// Null equals only null. Otherwise the sizes must match and every tagList element must
		// appear in key, in any order. Duplicates are not counted, so ["a", "a"] equals ["a", "b"]
		// but not the reverse.
		if(tagList == null){
			if(key == null){
				return true;
			}else {
				return false;
			}
		}else {
			if(key == null){
				return false;
			}

			if(key.size() != tagList.size()){
				return false;
			}

			for(String tag: tagList){
				if(!key.contains(tag)){
					return false;
				}
			}

			return true;

		}
	}

	//用来判断是否安装微信
	public static boolean isWeChatAppInstalled(Context context) {
		// Asks the WeChat SDK first and, if it says no, scans every installed package for the name
		// com.tencent.mm, ignoring case. The static api field is replaced on each call.
		LogUtil.loge("Alex", "Tool  isWeChatAppInstalled  !!");
		api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");
		if (api.isWXAppInstalled()) {
			return true;
		} else {
			//获取系统里所有的应用,判断微信的包名com.tencent.mm 是否存在
			final PackageManager packageManager = context.getPackageManager();//获取packagemanager
			//获取所有已安装程序的包信息
			List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
			if (pinfo != null) {
				for (int i = 0; i < pinfo.size(); i++) {
					if ((pinfo.get(i).packageName).equalsIgnoreCase("com.tencent.mm"))
						return true;
				}
			}
		}
		return false;
	}


	/**
	 * Each launch helper from here fixes only the mini-program id and page path, adding order or
	 * amount parameters where needed, and leaves the rest to launchMiniProgram.
	 */
	public static void launchMiniProgramHomePage(Context context, MyPref_ mypref_) {
		String userName = "MINI_PROGRAM_ID_A";
		String path = "pages/index/main";
		Tool.launchMiniProgram(context, userName, path, mypref_);
	}


	public static void launchMiniProgramCityShopMall(Context context, MyPref_ mypref_) {
		String userName = "MINI_PROGRAM_ID_A";
		String path = "pages/category/index/category";
		Tool.launchMiniProgram(context, userName, path, mypref_);
	}

	public static void launchMiniProgramGiftOrderDetail(Context context, String order_code, MyPref_ mypref_) {
		String userName = "MINI_PROGRAM_ID_B";
		String path = "pages/order/detail/detail?order_no=" + order_code;
		Tool.launchMiniProgram(context, userName, path, mypref_);
	}

	public static void launchMiniProgramOrderDetail(Context context, String orderName, MyPref_ mypref_) {
		String userName = "MINI_PROGRAM_ID_C";
		String path = "pages/order/detail/index?orderName=" + orderName;
		Tool.launchMiniProgram(context, userName, path, mypref_);
	}


	/**
	 * The amount is joined as a double, so 12 appears as "12.0" in the path.
	 */
	public static void launchMiniProgramWXPay(Context context, String orderName, double amount, MyPref_ mypref_) {
		String userName = "MINI_PROGRAM_ID_C";
		String path = "packageA/pages/order-pay/order-pay?orderNo=" + orderName + "&amount="+amount;
		Tool.launchMiniProgram(context, userName, path, mypref_);
	}

	/**
	 * Stops on a null path and shows a toast when WeChat is missing. A non-empty connectId is
	 * appended with ? or &, depending on whether the path already has a query. So
	 * "pages/index/main" becomes "pages/index/main?connectid=" plus the id. The request goes out
	 * with type 0, and the boolean result is only logged.
	 */
	public static void launchMiniProgram(Context context, String userName, String path, MyPref_ mypref) {
		LogUtil.logi("Alex", "launchMiniProgram  userName:"+userName+", path:"+path);
		if (path == null) return ;

		if (!isWeChatAppInstalled(context)) {
			Toast.makeText(context, "未检测到您的手机安装微信,请您安装完微信后再重试打开~~", Toast.LENGTH_SHORT).show();
			return;
		}
		String connectId = mypref.connectId().get();
		if (connectId != null && !connectId.isEmpty()) {
			if (path.contains("?")) {
				path += "&connectid="+connectId;
			} else {
				path += "?connectid="+connectId;
			}
		}

		IWXAPI api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = userName; // 小程序原始id
		req.path = path;

		LogUtil.logi("Alex", "launchMiniProgram  BuildConfig.FLAVOR:formal");
		req.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2

		boolean result = api.sendReq(req);
		LogUtil.logi("Alex", "launchMiniProgram  result:"+result);
	}


	/**
	 * Shows a confirm dialog over the chooser. Confirming copies a fixed account name to the
	 * clipboard, closes both dialogs, shows a tip, and launches WeChat's launcher activity in a
	 * new task, falling back to an alert when that activity is missing. Cancel closes both
	 * dialogs. Order fragments record a collection point first.
	 */
	private static void openWeixinShareDialog(final Activity act, final Dialog dlg, final FragmentBase fr) {
		if(fr instanceof OrderRecycleFragment){
			fr.addCollectionPoint("wechatCS");
		}
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(act);
		View view = act.getLayoutInflater().inflate(R.layout.dialog_m, null);
		((TextView) view.findViewById(R.id.dialog_m_title)).setText("温馨提示");
		((TextView) view.findViewById(R.id.dialog_m_content)).setText("关注公众号:天天果园FRUITDAY, 即可联系天天果园微信客服,点击下方按钮复制公众号名称并跳转微信。");
		((TextView) view.findViewById(R.id.dialog_m_confirm)).setText("复制并打开微信");
		((TextView) view.findViewById(R.id.dialog_m_cancel)).setText("取消");
		alertDialog.setView(view);
		// The dialog is created before the click listeners are attached so both listeners can
		// capture and dismiss it.
		final android.app.AlertDialog alert = alertDialog.create();
		view.findViewById(R.id.dialog_m_confirm).setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				String text = "天天果园FRUITDAY";
				ClipboardManager cmb = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText("text",text));

				alert.dismiss();
				dlg.dismiss();
				fr.showTips("\"" + text + "\"已复制到剪贴板。");

				try {
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					act.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					fr.showAlertDialog("请安装微信后关注");
				}
			}
		});
		view.findViewById(R.id.dialog_m_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
				dlg.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Closes the chooser first. When the stored phone-alert flag equals the Integer 1, the stored
	 * alert text is shown with continue and cancel buttons, and only confirming dials. Otherwise
	 * it dials straight away. phone must be a full tel: URI, and any exception is swallowed.
	 */
	private static void openDIAL(final Activity act, final Dialog dlg, final FragmentBase fr, final String phone) {
		if(fr instanceof OrderRecycleFragment){
			fr.addCollectionPoint("telCS");
		}
		try {
			dlg.dismiss();
			// equals(1) boxes 1 as an Integer, so this branch runs only when the preference holds
			// an Integer 1.
			if(fr.getMyPref().service_phone_alert().get().equals(1)) {
				fr.
						showAlertDialog(fr.getMyPref().service_alert_text().get(), "继续拨打", "好的", new DialogL.ClickListener() {
							@Override
							public void onConfirmClick() {
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
								act.startActivity(intent);
							}
							@Override
							public void onCancelClick() {

							}

						});
			}else {
				act.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phone)));
			}
		} catch (Exception e) {
		}
	}





	/**
	 * Memory footprint in bytes. API 19 and up report the allocation, which can exceed the pixel
	 * size for a reused bitmap. API 12 to 18 use getByteCount, and older platforms compute row
	 * bytes times height. Null gives 0.
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		if(bitmap == null) {
			return 0;
		}
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			return bitmap.getAllocationByteCount();
		}
		if (android.os.Build.VERSION.SDK_INT >= 12) {
			return bitmap.getByteCount() ;
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}




	/**
	 * 传进来的URL，用来获取签名部分
	 * */
	public static String fetchImgUrlSignature(String url)
	{
		// Returns the path right after the fixed host fragment, up to its first dot, with slashes
		// removed. If the text after that fragment is "/ab/cd.jpg", the result is "abcd".
		// Ineffective input or a URL without the fragment gives "".
		if(!Tool.isEffective(url)){
			return "";
		}
		String[] split=url.split("shop\\.example");
		if (split.length<=1){
			return "";
		}
		return split[1].split("\\.")[0].replaceAll("/","");
	}

	/**
	 * 用字符串生成二维码
	 *
	 * @param str
	 * @param size   核心字串尺寸大小，返回的矩阵长宽是其加一个空边后值
	 * @param margin 边距大小
	 * @return
	 * @throws WriterException
	 */
	public static Bitmap createQRCode(String str, int size, int margin, boolean useGrayColor) throws WriterException {
		// Encodes str as UTF-8 into a size-by-size QR matrix and paints set modules black or grey,
		// the rest white, into an RGB_565 bitmap. It then crops margin pixels from every side. The
		// writer may return a larger matrix than requested when the code needs more room, so width
		// and height are read back. width - 2 * margin must stay positive.
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

		QRCodeWriter writer = new QRCodeWriter();
		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放
		BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, size, size, hst);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		LogUtil.loge("DDD", width + "  " + height+"  "+size);

		//二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];
		// Pixels are stored row by row, so module (x, y) lands at index y * width + x.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					if (useGrayColor) {
						pixels[y * width + x] = GRAY;
					} else {
						pixels[y * width + x] = BLACK;
					}
				} else {
					pixels[y * width + x] = WHITE;
				}
			}

		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		// 去掉两侧的边距
		return Bitmap.createBitmap(bitmap, margin, margin, width - 2 * margin, height - 2 * margin, null, false);
	}

	/**
	 * Opaque colours used by the code renderers, with GRAY as the lighter option.
	 */
	private static final int BLACK = 0xff000000;
	private static final int WHITE = 0xffffffff;
	private static final int GRAY = 0xffbfbfbf;

	/**
	 * Bar code on a white background.
	 */
	public static Bitmap createBarCode(String str, int size1, int size2, boolean useGrayColor) {
		return createBarCode(str, size1, size2, useGrayColor, WHITE);

	}

	/**
	 * Encodes str as CODE_128 into a size1-wide, size2-high matrix and paints bars black or grey
	 * on backgroundColor in an ARGB bitmap, so a transparent background is possible. If encoding
	 * fails, for example on characters CODE_128 cannot hold, the matrix stays null and the next
	 * step throws.
	 */
	public static Bitmap createBarCode(String str, int size1, int size2, boolean useGrayColor, int backgroundColor) {
		MultiFormatWriter writer = new MultiFormatWriter();
		BarcodeFormat format = BarcodeFormat.CODE_128;
		BitMatrix matrix = null;
		try {
			matrix = writer.encode(str, format, size1, size2, null);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				if (useGrayColor) {
					pixels[offset + x] = matrix.get(x, y) ? Tool.GRAY : backgroundColor;
				} else {
					pixels[offset + x] = matrix.get(x, y) ? Tool.BLACK : backgroundColor;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}



	/**
	 * Black-on-white form of createQRCode. The crop uses the width for both sides, which holds
	 * because the QR matrix is square.
	 */
	public static Bitmap createQRCode(String str, int size, int margin) throws WriterException {
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

		QRCodeWriter writer = new QRCodeWriter();
		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放
		BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, size, size, hst);
		int width = matrix.getWidth();
		int height = matrix.getHeight();

		//二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xff000000;
				} else {
					pixels[y * width + x] = 0xffffffff;
				}
			}

		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		int cropSize = width - 2 * margin;//去掉两侧边距后的大小
		return Bitmap.createBitmap(bitmap, margin, margin, cropSize, cropSize, null, false);
	}

	/**
	 * 用字符串生成去掉空白边的二维码
	 *
	 * @param str
	 * @param size   核心字串尺寸大小
	 * @return
	 * @throws WriterException
	 */
	public static Bitmap createQRCodeNoPadding(String str, int size) throws WriterException {
		// Renders the whole matrix, then crops to the smallest rectangle holding set modules,
		// removing the quiet zone entirely.
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

		QRCodeWriter writer = new QRCodeWriter();
		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放
		BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, size, size, hst);
		int width = matrix.getWidth();
		int height = matrix.getHeight();

		// getEnclosingRectangle returns left, top, width and height. The symbol is square and
		// centred, so left serves as both offsets and width as both sides.
		int[] bounds = matrix.getEnclosingRectangle();


		//二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xff000000;
				} else {
					pixels[y * width + x] = 0xffffffff;
				}
			}

		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		int offset = bounds[0];
		int cropSize = bounds[2];//有效内容区域的大小
		return Bitmap.createBitmap(bitmap, offset, offset, cropSize, cropSize, null, false);
	}

	/**
	 * Draws the view at its current size onto a white canvas, so transparent parts come out white.
	 * The view must already be laid out, since a zero width or height makes createBitmap throw.
	 */
	public static Bitmap getBitmapFromView(View view)
	{
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		/** 如果不设置canvas画布为白色，则生成透明 */

		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 获取view的bitmap
	 *
	 * @param view
	 * @return
	 */
	public static Bitmap getBitmapFromView2(View view) {
		// Returns the drawing cache when one exists. Otherwise it measures and lays out the view
		// at its current size and draws it onto a new, initially transparent bitmap. A cached
		// bitmap belongs to the view and can change when the cache is rebuilt.
		Bitmap bitmap = view.getDrawingCache();
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// From API 11 the current x and y keep the view where it is; older platforms measure
			// with unspecified size and lay out at the origin.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
				view.layout((int) view.getX(), (int) view.getY(), (int) view.getX() + view.getMeasuredWidth(),
						(int) view.getY() + view.getMeasuredHeight());
			} else {
				view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			}
			view.draw(canvas);
		}

		return bitmap;
	}


	/**
	 * Parses the stored rank, 0 when missing or non-numeric, and lets UserInfo.isPlus decide.
	 */
	public static boolean isPlus(MyPref_ mypref_ ) {
		boolean isPlus = false;
		String onlineRank = mypref_.onlineRank().get();
		int rank = Tool.parseInt(onlineRank);
		isPlus = UserInfo.isPlus(rank);

		return isPlus;
	}


	/**
	 * Any stored server address other than the fixed production gateway counts as test mode; a
	 * null stored value throws.
	 */
	public static boolean isTestMode(MyPref_ mypref_) {

		boolean isTestMode = false;
		String serverUrl = mypref_.requestStoreAddress().get();
		isTestMode = !serverUrl.equals("https://apigateway.shop.example/app/v2");
		return isTestMode;
	}

	public static void onMenuRatingInMarket(Activity activity, String packageId) {
		try {
			Uri uri = Uri.parse("market://details?id=" + packageId);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * vector 列表红点播放
	 * @param imageView
	 * @param animId
	 * @param changeId
	 */
	public static void vectorAnimPlay(ImageView imageView, @DrawableRes int animId, @DrawableRes int changeId) {
		// Sets animId and starts it, whether it inflated as the support
		// AnimatedVectorDrawableCompat or, from API 21, the platform AnimatedVectorDrawable. If
		// neither, changeId is shown as a static replacement.
		imageView.setImageResource(animId);
		final Drawable drawable = imageView.getDrawable();
		if (drawable instanceof AnimatedVectorDrawableCompat) {
			((AnimatedVectorDrawableCompat) drawable).start();
		} else if (Build.VERSION.SDK_INT >= 21 && drawable instanceof AnimatedVectorDrawable) {
			((AnimatedVectorDrawable) drawable).start();
		} else {
			imageView.setImageResource(changeId);
		}
	}

	/**
	 * vector 列表红点播放
	 * @param imageView
	 * @param animId
	 */
	public static void vectorAnimPlay(ImageView imageView, @DrawableRes int animId) {
		// Same start logic without a fallback, so a drawable that is not animated just stays as
		// set.
		imageView.setImageResource(animId);
		final Drawable drawable = imageView.getDrawable();
		if (drawable instanceof AnimatedVectorDrawableCompat) {
			((AnimatedVectorDrawableCompat) drawable).start();
		} else if (Build.VERSION.SDK_INT >= 21 && drawable instanceof AnimatedVectorDrawable) {
			((AnimatedVectorDrawable) drawable).start();
		}
	}


	/**
	 * 跳转至本地设置
	 * @param context
     */
	public static void toSelfSetting(Context context) {
		// FLAG_ACTIVITY_NEW_TASK lets this run from any context, not just an activity. From API 9
		// the standard details action takes a package: URI. The older branch targets the settings
		// app's details activity by class name.
		Intent mLocalIntent = new Intent();
		mLocalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= 9) {
			mLocalIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			mLocalIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			mLocalIntent.setAction(Intent.ACTION_VIEW);
			mLocalIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
			mLocalIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
		}
		context.startActivity(mLocalIntent);
	}

	@SuppressLint("NewApi")
	public static String getVcards(Context mContext) {
		StringBuilder builder = new StringBuilder();
		return builder.toString();
	}


	@SuppressLint("NewApi")
	public static void getVcardsToFile(Context mContext,String fileName) {

	}

}
