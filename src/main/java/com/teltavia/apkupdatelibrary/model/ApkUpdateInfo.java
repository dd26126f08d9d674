/*
 * A plain mutable holder with no logic of its own: each snake_case field has a matching getter and
 * setter and nothing is checked or converted. It carries a full apk, with version, change log, url
 * and md5, alongside two patch sets, a normal one and a forced one tied to
 * patch_force_version_code, each with its own url, md5, size and restart flag. Unset strings read
 * as null and unset ints as 0.
 */
package com.teltavia.apkupdatelibrary.model;

public class ApkUpdateInfo {
    /**
     * Fields are package-private, so code in this package can read or write them directly without
     * going through the accessors.
     */
    String version;
    String change_log;
    String apk_url;
    String apk_md5;
    String patch_url;
    String patch_md5;
    /**
     * Held as an int, separate from the display string in version; no link between the two is
     * enforced here.
     */
    int version_code;
    int status;
    /**
     * Paired with the *_force fields below, which mirror patch_url, patch_md5, patch_size and
     * patch_show_restart for the forced patch.
     */
    int patch_force_version_code;
    String patch_md5_force;
    String patch_url_force;
    /**
     * Sizes are kept as strings and never parsed in this class, so any numeric use must convert
     * them and handle null.
     */
    String patch_size;
    String patch_size_force;
    /**
     * Kept as a String rather than a boolean, so callers decide how its text maps to yes or no.
     */
    String patch_show_restart;//是否直接重启
    String patch_show_restart_force;//强制补丁是否直接重启

    public String getPatch_show_restart() {
        return patch_show_restart;
    }

    public void setPatch_show_restart(String patch_show_restart) {
        this.patch_show_restart = patch_show_restart;
    }

    public String getPatch_show_restart_force() {
        return patch_show_restart_force;
    }

    public void setPatch_show_restart_force(String patch_show_restart_force) {
        this.patch_show_restart_force = patch_show_restart_force;
    }

    public String getPatch_size() {
        return patch_size;
    }

    public void setPatch_size(String patch_size) {
        this.patch_size = patch_size;
    }

    public String getPatch_size_force() {
        return patch_size_force;
    }

    public void setPatch_size_force(String patch_size_force) {
        this.patch_size_force = patch_size_force;
    }

    public int getPatch_force_version_code() {
        return patch_force_version_code;
    }

    public void setPatch_force_version_code(int patch_force_version_code) {
        this.patch_force_version_code = patch_force_version_code;
    }

    public String getPatch_md5_force() {
        return patch_md5_force;
    }

    public void setPatch_md5_force(String patch_md5_force) {
        this.patch_md5_force = patch_md5_force;
    }

    public String getPatch_url_force() {
        return patch_url_force;
    }

    public void setPatch_url_force(String patch_url_force) {
        this.patch_url_force = patch_url_force;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPatch_url() {
        return patch_url;
    }

    public void setPatch_url(String patch_url) {
        this.patch_url = patch_url;
    }

    public String getPatch_md5() {
        return patch_md5;
    }

    public void setPatch_md5(String patch_md5) {
        this.patch_md5 = patch_md5;
    }

    public String getApk_md5() {
        return apk_md5;
    }

    public void setApk_md5(String apk_md5) {
        this.apk_md5 = apk_md5;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChange_log() {
        return change_log;
    }

    public void setChange_log(String change_log) {
        this.change_log = change_log;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }
}
