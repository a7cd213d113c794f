// Stand-in for the Qiniu short video SDK: the upload settings handed to PLShortVideoUploader (defaults only).
package com.qiniu.pili.droid.shortvideo;

public class PLUploadSetting {
}
