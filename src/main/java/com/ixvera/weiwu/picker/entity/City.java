/*
 * Middle level of the picker tree: a city with its id, name and counties, which it returns as its
 * thirds; it holds the given list itself, not a copy.
 */
package com.ixvera.weiwu.picker.entity;

import java.util.List;

/**
 * 城市
 */
public class City implements LinkageSecond<County> {

    private String id;
    private String name;
    private List<County> counties;

    public City(String id, String name, List<County> counties) {
        this.id = id;
        this.name = name;
        this.counties = counties;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<County> getThirds() {
        return counties;
    }
}
