/*
 * Serializable holder that pairs a list of AgeBO with a list of SkinBO; the setters store the
 * given list references without copying or validation.
 */
package com.branevo.auntsay.entity;

import java.io.Serializable;
import java.util.List;

public class ChartVO implements Serializable{

    private static final long serialVersionUID = -385484758424977966L;

    private List<AgeBO> age;

    private List<SkinBO> skin;

    public List<AgeBO> getAge() {
        return age;
    }

    public void setAge(List<AgeBO> age) {
        this.age = age;
    }

    public List<SkinBO> getSkin() {
        return skin;
    }

    public void setSkin(List<SkinBO> skin) {
        this.skin = skin;
    }

}
