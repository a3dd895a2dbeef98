package com.ixvera.weiwu.picker.entity;

import java.io.Serializable;

/**
 * 滚轮数据项最顶层父类
 */
public interface WheelItem extends Serializable {
    /**
     * @return 当前的名字
     */
    String getName();
}
