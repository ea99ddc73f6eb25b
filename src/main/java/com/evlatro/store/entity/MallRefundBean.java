/*
 * Serializable holder for a refund's returned freight amount and its total refund amount.
 */
package com.evlatro.store.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;

import java.io.Serializable;

public class MallRefundBean implements Serializable {
   public PriceBean freightPrice;//退回运费金额   ,
   public PriceBean totalRefundPrice;//本笔退款总金额  ,

}
