/*
 * Two parallel lists for one skin chart, where values.get(i) is the count for names.get(i).
 */
package com.branevo.auntsay.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 肤质图的一组数据：各肤质的名称和对应的人数。
 */
public class SkinBO2 implements Serializable {

    private List<Integer> values;
    private List<String> names;

    public List<Integer> getValues() {
        return values;
    }

    public List<String> getNames() {
        return names;
    }
}
