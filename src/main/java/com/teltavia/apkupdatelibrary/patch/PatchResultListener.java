package com.teltavia.apkupdatelibrary.patch;

import java.io.File;

/**
 * 结果回调接口 <br/>
 */
public interface PatchResultListener {

    /**
     * 查询成功 <br/>
     *
     * @param version 版本号
     */
    public abstract void onQuerySuccess(String version, String patchLogs);

    /**
     * 查询失败 <br/>
     *
     * @param exception
     */
    public abstract void onQueryFailure(Throwable exception);

    /**
     * 补丁成功 <br/>
     *
     * @param version 版本号
     * @param md5     新补丁的md5
     */
    public abstract void onPatchSuccess(String version, String md5);

    /**
     * 补丁失败 <br/>
     *
     * @param version
     */
    public abstract void onPatchFailure(String version, String reason);

    /**
     * 加载成功 <br/>
     *
     * @param origin 成功的补丁文件
     */
    public abstract void onLoadSuccess(File origin);

    /**
     * 加载失败 <br/>
     *
     * @param patch 失败的补丁文件
     */
    public abstract void onLoadFailure(File patch);

}
