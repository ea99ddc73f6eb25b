/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.cjj.commonlibrary.model.bean.pay;

import java.io.Serializable;

public class RefundBean implements Serializable {
}
