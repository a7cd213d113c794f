package com.priterio.artlive_android.service;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务，由 PushManager.initialize 指定
 */
public class GeTuiPushService extends PushService {
}
