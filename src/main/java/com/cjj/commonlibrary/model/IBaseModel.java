package com.cjj.commonlibrary.model;

/**
 * Description: 所有 Model 的父类，用来定义所有 Model 的行为
 */

public interface IBaseModel {

}
