/*
 * Profile of the logged-in user that can be serialized into a Bundle. Only nickname, gender, age
 * and avatar URL have setters, so these are the fields a profile edit can change locally; the skin
 * test result sits in the nested SkinInfo.
 */
package com.branevo.auntsay.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户的资料。gender 1 女 2 男；age 小于 0 为未填。Serializable：放进 Bundle（"userVO"）。
 */
public class UserInfoVO implements Serializable {

    /**
     * A fixed serialVersionUID keeps Bundle round trips working while the fields stay the same.
     */
    private static final long serialVersionUID = 7052412915638924087L;

    private long userId;
    private String nickname;
    private String phone;
    private int gender;
    /**
     * A negative age means unset, so callers must check for age < 0 before showing it.
     */
    private int age;
    private String headImgUrl;
    /**
     * Brand ids are held as a String array, and the getter hands back this same array.
     */
    private String[] brandIdList;
    /**
     * master is the flag the other VOs also carry, read through isMaster.
     */
    private boolean master;
    private SkinInfo skinInfo;

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String[] getBrandIdList() {
        return brandIdList;
    }

    public boolean isMaster() {
        return master;
    }

    public SkinInfo getSkinInfo() {
        return skinInfo;
    }

    /**
     * 测试得出的肤质组合：中英文名和各项肤质编号。
     */
    public static class SkinInfo implements Serializable {

        private String cnCombinationName;
        private String enCombinationName;
        /**
         * Numeric skin ids, paired with the combination names above.
         */
        private List<Integer> skinIdList;

        public String getCnCombinationName() {
            return cnCombinationName;
        }

        public String getEnCombinationName() {
            return enCombinationName;
        }

        public List<Integer> getSkinIdList() {
            return skinIdList;
        }
    }
}
