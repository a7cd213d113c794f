/*
 * Holds the short-video storage path, computed once from external storage when the class loads.
 */
package com.priterio.artlive_android.data;

import android.os.Environment;

public class Constant {
    //短视频录制目录，以分隔符结尾，文件名直接拼接在后面
    public static final String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory() + "/xyxy/";
}
