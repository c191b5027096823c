/*
 * Plain holder for a skin combination: a list of integer ids, two name strings and a description
 * string, each reached only through its getter and setter.
 */
package com.branevo.auntsay.entity;

import java.util.List;

public class SkinCombinationVO {

    /**
     * A list here, whereas SkinTestVO keeps a single int under the same field name; the setter
     * stores the caller's list reference as is.
     */
    private List<Integer> skinDescId;

    private String cnCombinationName;

    private String enCombinationName;

    private String skinCombinationDesc;

    public List<Integer> getSkinDescId() {
        return skinDescId;
    }

    public void setSkinDescId(List<Integer> skinDescId) {
        this.skinDescId = skinDescId;
    }

    public String getCnCombinationName() {
        return cnCombinationName;
    }

    public void setCnCombinationName(String cnCombinationName) {
        this.cnCombinationName = cnCombinationName;
    }

    public String getEnCombinationName() {
        return enCombinationName;
    }

    public void setEnCombinationName(String enCombinationName) {
        this.enCombinationName = enCombinationName;
    }

    public String getSkinCombinationDesc() {
        return skinCombinationDesc;
    }

    public void setSkinCombinationDesc(String skinCombinationDesc) {
        this.skinCombinationDesc = skinCombinationDesc;
    }
}
