/*
 * Adds a list of member image strings to BaseBox; the setter keeps the caller's list itself, not a
 * copy.
 */
package com.selvovo.android.bean;

import java.util.List;

public class MyPicListBean extends BaseBox {

    private List<String> memberImages;

    public List<String> getMemberImages() {
        return memberImages;
    }

    public void setMemberImages(List<String> memberImages) {
        this.memberImages = memberImages;
    }


    public static class MemberImage {

    }
}
