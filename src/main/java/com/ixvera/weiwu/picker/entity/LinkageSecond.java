package com.ixvera.weiwu.picker.entity;

import java.util.List;

/**
 * 第二级联动
 *
 * @see LinkageFirst
 */
public interface LinkageSecond<Trd> extends LinkageItem {

    /**
     * @return 子集列表
     */
    List<Trd> getThirds();
}
