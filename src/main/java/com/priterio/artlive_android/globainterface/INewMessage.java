/*
 * Callback type with a single no-argument, void method.
 */
package com.priterio.artlive_android.globainterface;

public interface INewMessage {
    //有新消息时回调
    void newMessageListener();
}
