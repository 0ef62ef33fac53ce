package com.elnetec.liaoqiuba.tencent;

/**
 * A member of an AV room, named by the identifier ("phone") it signed in with.
 */
public class MemberInfo {
    /**
     * Set only in the constructor. There is no setter.
     */
    private String userPhone;

    public MemberInfo(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
