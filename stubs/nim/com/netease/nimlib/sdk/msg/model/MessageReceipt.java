// Stand-in for NetEase NIM (served 3.2.0 lacks this API; IM cloud not rebuilt): a read receipt from the
// peer; no peer exists in process, so none is ever delivered.
package com.netease.nimlib.sdk.msg.model;

public class MessageReceipt {
}
