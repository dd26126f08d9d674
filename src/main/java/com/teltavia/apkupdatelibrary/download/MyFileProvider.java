/*
 * Adds no behaviour to androidx FileProvider; all file-sharing logic is inherited.
 */
package com.teltavia.apkupdatelibrary.download;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
