/*
 * Theme settings for the authorization page, built on AuthConfig. Almost every method overrides
 * its AuthConfig counterpart and only calls super, so the base class stores and interprets the
 * values. The overrides carry Android resource annotations (@ColorInt, @DrawableRes, @LayoutRes),
 * which let lint check the arguments callers pass. The one piece of real logic turns public
 * UserClause name/url pairs into the base class's ClauseLink objects.
 */
package org.sh.base;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import org.ox.base.AuthConfig;

public final class ShLoginThemeConfig extends AuthConfig {

    public ShLoginThemeConfig() {
    }

    /**
     * Intended arguments for setAuthWindowModel; that override passes any int through without
     * checking it against these two values.
     */
    public static final int WINDOW_MODEL_ACTIVITY = 0;
    public static final int WINDOW_MODEL_DIALOG = 1;

    @Override
    public void setAuthWindowModel(int windowModel) {
        super.setAuthWindowModel(windowModel);
    }

    @Override
    public void setNavText(String navText) {
        super.setNavText(navText);
    }

    @Override
    public void setLoginBtnText(String loginBtnText) {
        super.setLoginBtnText(loginBtnText);
    }

    @Override
    public void setPrivacyState(boolean privacyState) {
        super.setPrivacyState(privacyState);
    }

    @Override
    public void setNavColor(@ColorInt int navColor) {
        super.setNavColor(navColor);
    }

    @Override
    public void setNavTextColor(@ColorInt int navTextColor) {
        super.setNavTextColor(navTextColor);
    }

    @Override
    public void setNavReturnImgResId(@DrawableRes int navReturnImgResId) {
        super.setNavReturnImgResId(navReturnImgResId);
    }

    @Override
    public void setLogoImgResId(@DrawableRes int logoImgResId) {
        super.setLogoImgResId(logoImgResId);
    }


    @Override
    public void setNumberColor(@ColorInt int numberColor) {
        super.setNumberColor(numberColor);
    }

    @Override
    public void setLoginBtnTextColor(@ColorInt int loginBtnTextColor) {
        super.setLoginBtnTextColor(loginBtnTextColor);
    }

    @Override
    public void setLoginBtnBackgroundResId(@DrawableRes int loginBtnBackgroundResId) {
        super.setLoginBtnBackgroundResId(loginBtnBackgroundResId);
    }

    @Override
    public void setCheckBoxButtonResId(@DrawableRes int checkBoxButtonResId) {
        super.setCheckBoxButtonResId(checkBoxButtonResId);
    }

    @Override
    public void setClauseBaseColor(@ColorInt int clauseBaseColor) {
        super.setClauseBaseColor(clauseBaseColor);
    }

    @Override
    public void setClauseColor(@ColorInt int clauseColor) {
        super.setClauseColor(clauseColor);
    }

    @Override
    public void setSloganTextColor(@ColorInt int sloganTextColor) {
        super.setSloganTextColor(sloganTextColor);
    }

    @Override
    public void setAuthBackgroundResId(@DrawableRes int authBackgroundResId) {
        super.setAuthBackgroundResId(authBackgroundResId);
    }


    /**
     * Overload taking a second color for the operator clause; both values go to AuthConfig
     * unchanged.
     */
    @Override
    public void setClauseColor(@ColorInt int clauseColor, @ColorInt int clauseOperatorColor) {
        super.setClauseColor(clauseColor, clauseOperatorColor);
    }


    @Override
    public void setClausePageBackImgResId(@DrawableRes int clausePageBackRes) {
        super.setClausePageBackImgResId(clausePageBackRes);
    }

    @Override
    public void setClausePageBackImgParams(int widthDp, int heightDp) {
        // Both values pass through unconverted; the parameter names mark them as dp.
        super.setClausePageBackImgParams(widthDp, heightDp);
    }

    @Override
    public void setClausePageBackImgAlignParentLeft(boolean alignParentLeft) {
        super.setClausePageBackImgAlignParentLeft(alignParentLeft);
    }

    @Override
    public void setClausePageNavTextColor(@ColorInt int clausePageNavTextColor) {
        super.setClausePageNavTextColor(clausePageNavTextColor);
    }

    @Override
    public void setClausePageNavColor(@ColorInt int clausePageNavColor) {
        super.setClausePageNavColor(clausePageNavColor);
    }

    @Override
    public void setStatusBarColor(@ColorInt int color, boolean darkText) {
        super.setStatusBarColor(color, darkText);
    }

    /**
     * The float passes straight through; no conversion to sp or px happens here.
     */
    @Override
    public void setNumberSize(float dp) {
        super.setNumberSize(dp);
    }

    @Override
    public void setLoginBtnTextSize(float dp) {
        super.setLoginBtnTextSize(dp);
    }

    @Override
    public void setAuthBgLandResId(@DrawableRes int authBgLandResId) {
        super.setAuthBgLandResId(authBgLandResId);
    }

    @Override
    public void setDialogWindowBgResId(@DrawableRes int dialogWindowBgResId) {
        super.setDialogWindowBgResId(dialogWindowBgResId);
    }


    @Override
    public void setLogoFrames(int widthDp, int heightDp) {
        super.setLogoFrames(widthDp, heightDp);
    }

    @Override
    public void setLogoHidden(boolean hidden) {
        super.setLogoHidden(hidden);
    }

    @Override
    public void setPrivacyTextSize(float dp) {
        super.setPrivacyTextSize(dp);
    }

    @Override
    public void setPrivacyCheckBoxHidden(boolean privacyCheckBoxHidden) {
        super.setPrivacyCheckBoxHidden(privacyCheckBoxHidden);
    }

    @Override
    public void setSloganTextSize(float dp) {
        super.setSloganTextSize(dp);
    }

    @Override
    public void setLoginDialogLayoutResId(@LayoutRes int loginDialogLayoutResId) {
        // Takes an R.layout id, which is passed through unchanged.
        super.setLoginDialogLayoutResId(loginDialogLayoutResId);
    }

    /**
     * enterAnim and exitAnim carry no resource annotation, so lint does not check them as
     * animation ids.
     */
    @Override
    public void setStartActivityTransition(int enterAnim, int exitAnim) {
        super.setStartActivityTransition(enterAnim, exitAnim);
    }

    @Override
    public void setFinishActivityTransition(int enterAnim, int exitAnim) {
        super.setFinishActivityTransition(enterAnim, exitAnim);
    }

    /**
     * Factory for UserClause, whose constructor is private; no other code here builds one.
     */
    public static UserClause userClause(String name, String url) {
        return new UserClause(name, url);
    }


    /**
     * Public name/url pair; its conversion to ClauseLink is private, and only setClauseTextFormat
     * calls it.
     */
    public static final class UserClause {

        private String name;

        private String url;

        /**
         * Neither argument is checked, so a null name or url travels on into the ClauseLink.
         */
        private UserClause(String name, String url) {
            this.url = url;
            this.name = name;
        }

        private ClauseLink clause() {
            return new ClauseLink(name, url);
        }
    }

    // Converts the user clauses into the base config's clause links.
    public void setClauseTextFormat(String clauseTextFormat, UserClause... userClause) {
        // Order and length are preserved: two clauses give a two-element ClauseLink array in the
        // same order. With no clauses, an empty array is passed to super.
        ClauseLink[] clauses = new ClauseLink[userClause.length];
        for (int i = 0; i < userClause.length; i++) {
            // A null userClause array, or a null element in it, throws NullPointerException before
            // super is reached.
            clauses[i] = userClause[i].clause();
        }
        super.setClauseTextFormat(clauseTextFormat, clauses);
    }

    @Override
    public void setOperatorTermsPunctuationMarks(boolean operatorTermsPunctuationMarks) {
        super.setOperatorTermsPunctuationMarks(operatorTermsPunctuationMarks);
    }

    @Override
    public void setCbToastDuration(int duration) {
        // Duration, gravity, message and offsets all go to AuthConfig unchanged; nothing here maps
        // them to Toast constants.
        super.setCbToastDuration(duration);
    }

    @Override
    public void setCbToastGravity(int gravity) {
        super.setCbToastGravity(gravity);
    }

    @Override
    public void setCbToastMessage(String message) {
        super.setCbToastMessage(message);
    }

    @Override
    public void setCbToastOffsetX(int offsetX) {
        super.setCbToastOffsetX(offsetX);
    }

    @Override
    public void setCbToastOffsetY(int offsetY) {
        super.setCbToastOffsetY(offsetY);
    }

}
