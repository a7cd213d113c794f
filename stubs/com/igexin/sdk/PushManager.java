// Stand-in for the GeTui push SDK: PushManager. initialize and registerPushIntentService only remember
// the app's push service and message service classes; nothing connects and nothing is
// delivered. A test delivers a message by calling the message service's callbacks itself.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends Service> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public <T extends Service> void initialize(Context context, Class<T> pushService) {
        pushServiceClass = pushService;
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> intentService) {
        intentServiceClass = intentService;
    }
}
