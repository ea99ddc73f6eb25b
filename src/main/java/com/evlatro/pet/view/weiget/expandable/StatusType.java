/*
 * Expand state of ExpandableTextView, which starts at STATUS_CONTRACT and flips on each effective
 * click.
 */
package com.evlatro.pet.view.weiget.expandable;

/**
 * 展开 / 收起状态
 */
public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
