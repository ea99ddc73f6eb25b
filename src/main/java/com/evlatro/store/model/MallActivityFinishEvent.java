package com.evlatro.store.model;

/**
 * 在购买商品的流程中需要关闭的页面
 */
public class MallActivityFinishEvent {

}
