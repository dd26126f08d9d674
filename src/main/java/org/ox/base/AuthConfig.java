/*
 * Holds the settings for the authorization page as plain mutable fields, each starting from a Java
 * default or a field initializer. Callers fill it in through setters and read it back through
 * getters, and no setter validates or normalizes its input, so null strings and out-of-range ints
 * are stored as given. For the nav, number, slogan and login-button text colors and for both
 * activity transitions, the setter also raises a matching isSet flag. That flag lets a reader tell
 * an explicit choice from the initial value, even when the two are equal. Clause links are kept as
 * an array of ClauseLink, which renders each link as an HTML anchor.
 */
package org.ox.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 授权页配置类
 */
public class AuthConfig {

    /**
     * Aliases of the android Gravity constants, so callers can pass them to setCbToastGravity
     * without importing Gravity; nothing in this class limits cbToastGravity to these three
     * values.
     */
    public static final int TOP = Gravity.TOP;
    public static final int CENTER = Gravity.CENTER;
    public static final int BOTTOM = Gravity.BOTTOM;

    /**
     * Same values as Toast.LENGTH_SHORT and Toast.LENGTH_LONG, meant for setCbToastDuration; the
     * cbToastDuration field starts at 0, which equals LENGTH_SHORT.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    /**
     * Activity方式
     */
    public static final int WINDOW_MODEL_ACTIVITY = 0x00;
    /**
     * Dialog方式
     */
    public static final int WINDOW_MODEL_DIALOG = 0x01;


    /**
     * 状态栏背景色
     */
    private int statusBarColor;
    /**
     * 是否为浅色状态栏
     */
    private boolean isLightColor = true;
    /**
     * 授权页背景图id
     */
    private int authBackgroundResId;


    /**
     * 授权页背景图资源
     */
    private Drawable authBackgroundResDrawable;

    /**
     * 授权页业务标题
     */
    private String navText = "\u767b\u5f55";
    /**
     * 授权页导航返回图标id
     */
    private int navReturnImgResId;

    /**
     * 授权页导航返回图标drawable资源
     */
    private Drawable navReturnImgResDrawable;
    /**
     * 授权页标题栏背景色
     */
    private int navColor = -1;

    /**
     * 授权页标题栏文字色
     */
    private int navTextColor = -16777216;

    /**
     * 授权页logo图片id
     */
    private int logoImgResId;
    /**
     * Logo size, written only together by setLogoFrames; both stay 0 until it is called, and this
     * class gives 0 no special meaning.
     */
    private int logoWidth;
    private int logoHeight;
    /**
     * False until setLogoHidden(true); it is independent of whether a logo id or Drawable was set.
     */
    private boolean logoHidden;

    /**
     * 授权页logo图片drawable资源
     */
    private Drawable logoImgResDrawable;

    /**
     * 授权页标语颜色
     */
    private int sloganTextColor = Color.parseColor("#ffa3a4a9");
    /**
     * Raised only by setSloganTextColor and never cleared, so it tells an explicit slogan color
     * from the initial value even if both are the same color.
     */
    private boolean isSetSloganTextColor;
    /**
     * Stays 0 until setSloganTextSize is called; numberSize, loginBtnTextSize and privacyTextSize
     * follow the same rule.
     */
    private float   sloganTextSize;

    /**
     * 授权页本机号码色
     */
    private int numberColor = -16777216;
    /**
     * Raised only by setNumberColor; like the other isSet flags it stays true for the life of the
     * object.
     */
    private boolean isSetNumberColor;
    private float   numberSize;

    /**
     * 授权页登录按钮文字
     */
    private String loginBtnText = "\u672c\u673a\u53f7\u7801\u4e00\u952e\u767b\u5f55";
    private float   loginBtnTextSize;

    /**
     * 授权页登录按钮文字色
     */
    private int loginBtnTextColor = -1;
    /**
     * Raised only by setLoginBtnTextColor, so passing the initial value -1 still marks the color
     * as chosen.
     */
    private boolean isSetLoginBtnTextColor;

    /**
     * 授权页登录按钮背景图id
     */
    private int loginBtnBackgroundResId;

    /**
     * 授权页登录按钮背景图
     */
    private Drawable loginBtnBackgroundResDrawable;


    /**
     * 协议的基准色
     */
    private int    clauseBaseColor = Color.parseColor("#ffa3a4a9");

    /**
     * 协议条款颜色
     */
    private int    clauseColor = Color.parseColor("#ff3a84ff");

    /**
     * 协议条款格式
     */
    private String clauseTextFormat = "\u540c\u610f?\uff0c\u4f7f\u7528\u672c\u673a\u53f7\u767b\u5f55";

    /**
     * 协议条款列表
     */
    private ClauseLink[] userClauseList = new ClauseLink[0];

    /**
     * 协议标点是否显示
     */
    private boolean operatorTermsPunctuationMarks = true;

    /**
     * 复选框初始状态
     */
    private boolean privacyState;
    /**
     * Separate from privacyState: this hides the checkbox, while privacyState gives its initial
     * checked state.
     */
    private boolean privacyCheckBoxHidden;
    /**
     * 复选框提示信息
     */
    private String cbToastMessage = "\u8bf7\u540c\u610f\u6388\u6743";
    /**
     * 复选框提示信息位置
     */
    private int cbToastGravity;
    /**
     * 复选框提示信息适用长短
     */
    private int cbToastDuration;
    /**
     * 复选框提示信息x轴偏移量
     */
    private int cbToastOffsetX;
    /**
     * 复选框提示信息y轴偏移量
     */
    private int cbToastOffsetY;

    /**
     * 复选框按钮图片id
     */
    private int checkBoxButtonResId;

    /**
     * 复选框按钮图片资源
     */
    private Drawable checkBoxButtonResDrawable;

    /**
     * 条款页导航栏背景色
     */
    private int clausePageNavColor = -1;

    /**
     * 条款页导航栏字体色
     */
    private int clausePageNavTextColor = -16777216;

    /**
     * Unlike the other resource ids here, which start at 0, the clause page back image id starts
     * at -1; its width and height stay 0 until setClausePageBackImgParams, and left alignment
     * defaults to true.
     */
    private int clausePageBackImgResId = -1;
    private int clausePageBackImgParamsWidth;
    private int clausePageBackImgParamsHeight;
    private boolean clausePageBackImgAlignParentLeft = true;

    /**
     * Drawable form of the clause page back image, stored apart from clausePageBackImgResId;
     * neither field overrides the other in this class.
     */
    private Drawable clausePageBackImgResDrawable;

    /**
     * isSetXXX() 列表
     */
    private boolean isSetStartActivityTransition;
    /**
     * Each of these flags is raised only by its own setter and no method clears it.
     */
    private boolean isSetFinishActivityTransition;
    private boolean isSetNavColor;
    private boolean isSetNavTextColor;

    /**
     * 授权页模式
     */
    private int authWindowModel;

    /**
     * 动画
     */
    private int startEnterAnim;
    /**
     * Animation resource ids, written only in pairs by setStartActivityTransition and
     * setFinishActivityTransition, which also raise the matching flag.
     */
    private int startExitAnim;
    private int finishEnterAnim;
    private int finishExitAnim;

    /**
     * 横屏图片
     */
    private int authBgLandResId;

    /**
     * Drawable counterpart of authBgLandResId; both are kept and this class does not choose
     * between them.
     */
    private Drawable authBgLandResDrawable;
    /**
     * 提示框背景
     */
    private int dialogWindowBgResId;
    /**
     * Drawable counterpart of dialogWindowBgResId, stored independently of it.
     */
    private Drawable dialogWindowBgResDrawable;

    /**
     * Layout resource id for the dialog window model; 0 until setLoginDialogLayoutResId is called.
     */
    private int loginDialogLayoutResId;

    /**
     * Starts as an empty HashMap, but setCustomView replaces the map itself rather than copying
     * entries. Later changes through the caller's reference therefore show up here, and passing
     * null makes getCustomView return null.
     */
    private Map<String, View> mCustomView = new HashMap<>();

    public String getCbToastMessage() {
        return cbToastMessage;
    }

    public void setCbToastMessage(String cbToastMessage) {
        this.cbToastMessage = cbToastMessage;
    }

    public int getCbToastGravity() {
        return cbToastGravity;
    }

    /**
     * Any int is stored; TOP, CENTER and BOTTOM are the named choices, and the field starts at 0.
     */
    public void setCbToastGravity(int cbToastGravity) {
        this.cbToastGravity = cbToastGravity;
    }

    public int getCbToastDuration() {
        return cbToastDuration;
    }

    /**
     * LENGTH_SHORT or LENGTH_LONG fit here; other ints are stored unchanged.
     */
    public void setCbToastDuration(int cbToastDuration) {
        this.cbToastDuration = cbToastDuration;
    }

    public int getCbToastOffsetX() {
        return cbToastOffsetX;
    }

    /**
     * The X and Y offsets are independent and both default to 0.
     */
    public void setCbToastOffsetX(int cbToastOffsetX) {
        this.cbToastOffsetX = cbToastOffsetX;
    }

    public int getCbToastOffsetY() {
        return cbToastOffsetY;
    }

    public void setCbToastOffsetY(int cbToastOffsetY) {
        this.cbToastOffsetY = cbToastOffsetY;
    }

    public Map<String, View> getCustomView() {
        return mCustomView;
    }

    public void setCustomView(Map<String, View> map) {
        this.mCustomView = map;
    }

    public Drawable getClausePageBackImgResDrawable() {
        return clausePageBackImgResDrawable;
    }

    /**
     * Each Drawable setter sits beside a resource-id setter for the same image; both values are
     * stored separately and the getters return them separately.
     */
    public void setClausePageBackImgResDrawable(Drawable clausePageBackImgResDrawable) {
        this.clausePageBackImgResDrawable = clausePageBackImgResDrawable;
    }

    public Drawable getNavReturnImgResDrawable() {
        return navReturnImgResDrawable;
    }

    public void setNavReturnImgResDrawable(Drawable navReturnImgResDrawable) {
        this.navReturnImgResDrawable = navReturnImgResDrawable;
    }

    public Drawable getLogoImgResDrawable() {
        return logoImgResDrawable;
    }

    public void setLogoImgResDrawable(Drawable logoImgResDrawable) {
        this.logoImgResDrawable = logoImgResDrawable;
    }



    public Drawable getAuthBgLandResDrawable() {
        return authBgLandResDrawable;
    }

    public void setAuthBgLandResDrawable(Drawable authBgLandResDrawable) {
        this.authBgLandResDrawable = authBgLandResDrawable;
    }


    public Drawable getDialogWindowBgResDrawable() {
        return dialogWindowBgResDrawable;
    }

    public void setDialogWindowBgResDrawable(Drawable dialogWindowBgResDrawable) {
        this.dialogWindowBgResDrawable = dialogWindowBgResDrawable;
    }



    public Drawable getLoginBtnBackgroundResDrawable() {
        return loginBtnBackgroundResDrawable;
    }

    public void setLoginBtnBackgroundResDrawable(Drawable loginBtnBackgroundResDrawable) {
        this.loginBtnBackgroundResDrawable = loginBtnBackgroundResDrawable;
    }

    public Drawable getCheckBoxButtonResDrawable() {
        return checkBoxButtonResDrawable;
    }

    public void setCheckBoxButtonResDrawable(Drawable checkBoxButtonResDrawable) {
        this.checkBoxButtonResDrawable = checkBoxButtonResDrawable;
    }


    public Drawable getAuthBackgroundResDrawable() {
        return authBackgroundResDrawable;
    }

    public void setAuthBackgroundResDrawable(Drawable authBackgroundResDrawable) {
        this.authBackgroundResDrawable = authBackgroundResDrawable;
    }

    public void setNumberSize(float numberSize) {
        this.numberSize = numberSize;
    }

    public void setLoginBtnTextSize(float loginBtnTextSize) {
        this.loginBtnTextSize = loginBtnTextSize;
    }

    /**
     * Separate image id described as the landscape background, held apart from
     * authBackgroundResId.
     */
    public void setAuthBgLandResId(@DrawableRes int authBgLandResId) {
        this.authBgLandResId = authBgLandResId;
    }

    public void setDialogWindowBgResId(@DrawableRes int dialogWindowBgResId) {
        this.dialogWindowBgResId = dialogWindowBgResId;
    }

    /**
     * Width and height are set in one call; there is no setter for only one of them.
     */
    public void setLogoFrames(int logoWidth, int logoHeight) {
        this.logoWidth = logoWidth;
        this.logoHeight = logoHeight;
    }

    public void setLogoHidden(boolean logoHidden) {
        this.logoHidden = logoHidden;
    }

    /**
     * An ordinary instance field even though it is declared among the methods; 0 until
     * setPrivacyTextSize is called.
     */
    private float privacyTextSize;

    public void setPrivacyTextSize(float privacyTextSize) {
        this.privacyTextSize = privacyTextSize;
    }

    public void setPrivacyCheckBoxHidden(boolean privacyCheckBoxHidden) {
        this.privacyCheckBoxHidden = privacyCheckBoxHidden;
    }

    public void setSloganTextSize(float sloganTextSize) {
        this.sloganTextSize = sloganTextSize;
    }

    public void setLoginDialogLayoutResId(@LayoutRes int loginDialogLayoutResId) {
        this.loginDialogLayoutResId = loginDialogLayoutResId;
    }

    /**
     * Stores both ids and raises isSetStartActivityTransition; the flag does not look at the
     * values, so passing 0 and 0 still counts as set.
     */
    public void setStartActivityTransition(@AnimRes int startEnterAnim, @AnimRes int startExitAnim) {
        this.startEnterAnim = startEnterAnim;
        this.startExitAnim = startExitAnim;
        this.isSetStartActivityTransition = true;
    }

    /**
     * Same rule as setStartActivityTransition, for the finish pair and
     * isSetFinishActivityTransition.
     */
    public void setFinishActivityTransition(@AnimRes int finishEnterAnim, @AnimRes int finishExitAnim) {
        this.finishEnterAnim = finishEnterAnim;
        this.finishExitAnim = finishExitAnim;
        this.isSetFinishActivityTransition = true;
    }

    /**
     * Any int is accepted; WINDOW_MODEL_ACTIVITY (0, also the field's initial value) and
     * WINDOW_MODEL_DIALOG (1) are the named choices.
     */
    public void setAuthWindowModel(int authWindowModel) {
        this.authWindowModel = authWindowModel;
    }

    /**
     * Replaces the initial title string; null is stored as is.
     */
    public void setNavText(String navText) {
        this.navText = navText;
    }

    public void setLoginBtnText(String loginBtnText) {
        this.loginBtnText = loginBtnText;
    }

    /**
     * Initial checked state of the privacy checkbox; false unless set here.
     */
    public void setPrivacyState(boolean privacyState) {
        this.privacyState = privacyState;
    }

    /**
     * Also raises isSetNavColor, which stays true even when the value passed equals the initial
     * -1.
     */
    public void setNavColor(@ColorInt int navColor) {
        this.navColor = navColor;
        this.isSetNavColor = true;
    }

    public void setNavTextColor(@ColorInt int navTextColor) {
        this.navTextColor = navTextColor;
        this.isSetNavTextColor = true;
    }

    public void setNavReturnImgResId(@DrawableRes int navReturnImgResId) {
        this.navReturnImgResId = navReturnImgResId;
    }

    public void setLogoImgResId(@DrawableRes int logoImgResId) {
        this.logoImgResId = logoImgResId;
    }

    /**
     * Also raises isSetNumberColor, so readers can prefer this value over their own default.
     */
    public void setNumberColor(@ColorInt int numberColor) {
        this.numberColor = numberColor;
        this.isSetNumberColor = true;
    }

    public void setLoginBtnTextColor(@ColorInt int loginBtnTextColor) {
        this.loginBtnTextColor = loginBtnTextColor;
        this.isSetLoginBtnTextColor = true;
    }

    public void setLoginBtnBackgroundResId(@DrawableRes int loginBtnBackgroundResId) {
        this.loginBtnBackgroundResId = loginBtnBackgroundResId;
    }

    public void setCheckBoxButtonResId(@DrawableRes int checkBoxButtonResId) {
        this.checkBoxButtonResId = checkBoxButtonResId;
    }

    /**
     * Unlike the nav and number colors, the clause colors have no isSet flag, so an explicit value
     * cannot be told apart from the initial one.
     */
    public void setClauseBaseColor(@ColorInt int clauseBaseColor) {
        this.clauseBaseColor = clauseBaseColor;
    }

    public void setClauseColor(@ColorInt int clauseColor) {
        this.clauseColor = clauseColor;
    }
    /**
     * Two-argument overload that sets the base color and the clause color in one call, with the
     * same effect as calling setClauseBaseColor and then setClauseColor.
     */
    public void setClauseColor(@ColorInt int clauseBaseColor, @ColorInt int clauseColor) {
        this.clauseBaseColor = clauseBaseColor;
        this.clauseColor = clauseColor;
    }

    public void setSloganTextColor(@ColorInt int sloganTextColor) {
        this.sloganTextColor = sloganTextColor;
        this.isSetSloganTextColor = true;
    }

    public void setAuthBackgroundResId(@DrawableRes int authBackgroundResId) {
        this.authBackgroundResId = authBackgroundResId;
    }

    /**
     * Factory for the varargs of setClauseTextFormat, for example setClauseTextFormat(format,
     * clause(textA, hrefA), clause(textB, hrefB)).
     */
    public static ClauseLink clause(String text, String href) {
        return new ClauseLink(text, href);
    }

    /**
     * 设置隐私协议格式
     * @param clauseTextFormat 文本格式
     * @param userClauseList 协议列表
     */
    public void setClauseTextFormat(String clauseTextFormat, AuthConfig.ClauseLink... userClauseList) {
        // A varargs call with no links stores an empty array, like the initial value, while
        // passing an explicit null array stores null. The array is kept by reference, so later
        // writes to the caller's array show up in getUserClauseList.
        this.clauseTextFormat = clauseTextFormat;
        this.userClauseList = userClauseList;
    }
    public boolean isOperatorTermsPunctuationMarks() {
        return operatorTermsPunctuationMarks;
    }

    public void setOperatorTermsPunctuationMarks(boolean operatorTermsPunctuationMarks) {
        this.operatorTermsPunctuationMarks = operatorTermsPunctuationMarks;
    }

    /**
     * Overwrites the initial -1 with the given id.
     */
    public void setClausePageBackImgResId(@DrawableRes int clausePageBackImgResId) {
        this.clausePageBackImgResId = clausePageBackImgResId;
    }

    public void setClausePageBackImgParams(int clausePageBackImgParamsWidth, int clausePageBackImgParamsHeight) {
        this.clausePageBackImgParamsWidth = clausePageBackImgParamsWidth;
        this.clausePageBackImgParamsHeight = clausePageBackImgParamsHeight;
    }

    public void setClausePageBackImgAlignParentLeft(boolean clausePageBackImgAlignParentLeft) {
        this.clausePageBackImgAlignParentLeft = clausePageBackImgAlignParentLeft;
    }

    public void setClausePageNavTextColor(@ColorInt int clausePageNavTextColor) {
        this.clausePageNavTextColor = clausePageNavTextColor;
    }

    public void setClausePageNavColor(@ColorInt int clausePageNavColor) {
        this.clausePageNavColor = clausePageNavColor;
    }

    /**
     * Color and light flag are only set together; until this is called statusBarColor is 0 and
     * isLightColor is true.
     */
    public void setStatusBarColor(@ColorInt int statusBarColor,boolean isLightColor) {
        this.statusBarColor = statusBarColor;
        this.isLightColor = isLightColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isLightColor() {
        return isLightColor;
    }

    public int getAuthWindowModel() {
        return authWindowModel;
    }

    public int getNavColor() {
        return navColor;
    }

    public String getNavText() {
        return navText;
    }

    public int getNavTextColor() {
        return navTextColor;
    }

    public int getNavReturnImgResId() {
        return navReturnImgResId;
    }

    public int getLogoImgResId() {
        return logoImgResId;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public String getLoginBtnText() {
        return loginBtnText;
    }

    public int getLoginBtnTextColor() {
        return loginBtnTextColor;
    }

    public int getLoginBtnBackgroundResId() {
        return loginBtnBackgroundResId;
    }

    public int getCheckBoxButtonResId() {
        return checkBoxButtonResId;
    }

    public int getClauseBaseColor() {
        return clauseBaseColor;
    }

    public int getClauseColor() {
        return clauseColor;
    }

    public String getClauseTextFormat() {
        return clauseTextFormat;
    }

    /**
     * Returns the stored array itself, not a copy, so writes to it change this configuration.
     */
    public ClauseLink[] getUserClauseList() {
        return userClauseList;
    }

    public int getSloganTextColor() {
        return sloganTextColor;
    }

    public int getAuthBackgroundResId() {
        return authBackgroundResId;
    }

    public boolean isPrivacyState() {
        return privacyState;
    }

    /**
     * These report whether the matching setter was ever called, not whether the value differs from
     * its initial one.
     */
    public boolean isSetNavColor() {
        return isSetNavColor;
    }

    public boolean isSetNavTextColor() {
        return isSetNavTextColor;
    }

    public boolean isSetNumberColor() {
        return isSetNumberColor;
    }

    public boolean isSetSloganTextColor() {
        return isSetSloganTextColor;
    }

    public boolean isSetLoginBtnTextColor() {
        return isSetLoginBtnTextColor;
    }

    /**
     * Returns -1 until setClausePageBackImgResId is called, otherwise whatever id was passed.
     */
    public int getClausePageBackImgResId() {
        return clausePageBackImgResId;
    }
    public int getClausePageBackImgParamsWidth() {
        return clausePageBackImgParamsWidth;
    }
    public int getClausePageBackImgParamsHeight() {
        return clausePageBackImgParamsHeight;
    }

    public boolean isClausePageBackImgAlignParentLeft() {
        return clausePageBackImgAlignParentLeft;
    }

    public int getClausePageNavTextColor() {
        return clausePageNavTextColor;
    }

    public int getClausePageNavColor() {
        return clausePageNavColor;
    }

    public int getLoginDialogLayoutResId() {
        return loginDialogLayoutResId;
    }

    public int getStartEnterAnim() {
        return startEnterAnim;
    }

    public int getStartExitAnim() {
        return startExitAnim;
    }

    public boolean isSetStartActivityTransition() {
        return isSetStartActivityTransition;
    }

    public int getFinishEnterAnim() {
        return finishEnterAnim;
    }

    public int getFinishExitAnim() {
        return finishExitAnim;
    }

    public boolean isSetFinishActivityTransition() {
        return isSetFinishActivityTransition;
    }

    public float getNumberSize() {
        return numberSize;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public boolean isLogoHidden() {
        return logoHidden;
    }

    public float getPrivacyTextSize() {
        return privacyTextSize;
    }

    public float getSloganTextSize() {
        return sloganTextSize;
    }

    public float getLoginBtnTextSize() {
        return loginBtnTextSize;
    }

    public int getAuthBgLandResId() {
        return authBgLandResId;
    }

    public int getDialogWindowBgResId() {
        return dialogWindowBgResId;
    }

    public boolean isPrivacyCheckBoxHidden() {
        return privacyCheckBoxHidden;
    }

    /**
     * Pairs a clause's visible text with its link target; the fields are package-private and have
     * no setters.
     */
    public static final class ClauseLink {
        String text;

        String href;

        /**
         * Arguments come in the order text then href, the same order clause(text, href) uses.
         */
        public ClauseLink(String text, String href) {
            this.href = href;
            this.text = text;
        }

        /**
         * Builds the anchor by plain concatenation with href in single quotes. For example, text
         * "Terms" with href "h" gives <a href='h'>Terms</a>, and a null field prints as null.
         */
        @Override
        public final String toString() {
            return "<a href='" + href + "'>" + text + "</a>";
        }
    }
}
