// Stand-in for the GeTui push SDK: GTTransmitMessage, a pass-through message whose payload is the bytes
// the sender pushed.
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
