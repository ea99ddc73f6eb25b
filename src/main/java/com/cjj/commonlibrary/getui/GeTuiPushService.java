/*
 * An empty subclass of the GeTui SDK's PushService, so all of its behaviour comes from that class.
 */
package com.cjj.commonlibrary.getui;

import com.igexin.sdk.PushService;

public class GeTuiPushService extends PushService {
}
