/*
 * Top level of the picker tree: a province with its id, name and cities, which it returns as its
 * seconds.
 */
package com.ixvera.weiwu.picker.entity;

import java.util.List;

/**
 * 省份
 */
public class Province implements LinkageFirst<City> {

    private String id;
    private String name;
    private List<City> cities;

    public Province(String id, String name, List<City> cities) {
        this.id = id;
        this.name = name;
        this.cities = cities;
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
    public List<City> getSeconds() {
        return cities;
    }
}
