// Stand-in for the GeTui push SDK: GTCmdMessage, the result of a command sent to GeTui (no fields read).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
