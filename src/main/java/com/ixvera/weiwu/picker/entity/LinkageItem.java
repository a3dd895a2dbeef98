package com.ixvera.weiwu.picker.entity;

/**
 * 联动抽象接口
 */
interface LinkageItem extends WheelItem {

    /**
     * @return 当前的id
     */
    Object getId();

}
