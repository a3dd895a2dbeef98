package com.ixvera.weiwu.picker.entity;

/**
 * 第三级联动
 *
 * @see LinkageFirst
 */
public interface LinkageThird extends LinkageItem {

}
