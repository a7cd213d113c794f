package com.priterio.artlive_android;

/**
 * 直播页面（发起直播、观看直播）的基类。AppCompat：子页面使用v7的AlertDialog。
 */
public class LiveBasicActivity extends BasicActivity {
}
