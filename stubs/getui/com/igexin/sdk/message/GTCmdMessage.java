// Stand-in for GeTui push (not served; push is not rebuilt): the result of an SDK command.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
