/*
 * Bean holding one list of Cityinfo entries.
 */
package com.first.youmishenghuo.widget.wheel;

import java.util.List;

public class CityList {
    /**
     * Setter stores the list as given, not a copy.
     */
    private List<Cityinfo> Province;

    public List<Cityinfo> getProvince() {
        return Province;
    }

    public void setProvince(List<Cityinfo> province) {
        Province = province;
    }
}
