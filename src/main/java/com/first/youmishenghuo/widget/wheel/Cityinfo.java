/*
 * Gson fills these fields by name; the getters return the parsed lists as they are, so a list the
 * JSON omits comes back null.
 */
package com.first.youmishenghuo.widget.wheel;

import java.util.List;

/**
 * 一个省或一个市：省带它的市列表 City，市带它的区县名列表 Area（字段名与 assets/city.json 一致）
 */
public class Cityinfo {
    private String name;
    private List<Cityinfo> City;
    private List<String> Area;

    public String getName() {
        return name;
    }

    public List<Cityinfo> getCity() {
        return City;
    }

    public List<String> getArea() {
        return Area;
    }
}
