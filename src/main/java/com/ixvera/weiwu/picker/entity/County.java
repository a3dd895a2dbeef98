/*
 * Leaf of the picker tree, holding only an id and a name.
 */
package com.ixvera.weiwu.picker.entity;

/**
 * 区县
 */
public class County implements LinkageThird {

    private String id;
    private String name;

    public County(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
