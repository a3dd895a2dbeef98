package com.ixvera.weiwu.picker.entity;

import java.util.List;

/**
 * 最顶级(一级)联动
 *
 * @see LinkageSecond
 */
public interface LinkageFirst<Snd> extends LinkageItem {
    /**
     * 获取所有子集
     *
     * @return 子集列表
     */
    List<Snd> getSeconds();
}
