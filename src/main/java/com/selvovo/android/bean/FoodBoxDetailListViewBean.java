package com.selvovo.android.bean;

import java.util.List;

/**
 * Pairs a leafType string with a list of MyDishListBean.MyDishBean entries, set through the
 * constructor or the setters. The nested static holder pairs a leafName with a leafNumb in the
 * same way.
 */
public class FoodBoxDetailListViewBean {
    /** listview的实体 */
    private String leafType;
    private List<MyDishListBean.MyDishBean> foodBoxDetailLists;

    public String getLeafType() {
        return leafType;
    }

    public void setLeafType(String leafType) {
        this.leafType = leafType;
    }

    /**
     * Keeps the passed list reference without copying or null checks, so later changes to that
     * list show through getFoodBoxDetailLists.
     */
    public FoodBoxDetailListViewBean(String leafType, List<MyDishListBean.MyDishBean> foodBoxDetailLists) {
        this.leafType = leafType;
        this.foodBoxDetailLists = foodBoxDetailLists;
    }

    public List<MyDishListBean.MyDishBean> getFoodBoxDetailLists() {
        return foodBoxDetailLists;
    }

    public void setFoodBoxDetailLists(List<MyDishListBean.MyDishBean> foodBoxDetailLists) {
        this.foodBoxDetailLists = foodBoxDetailLists;
    }

    /** gridview的实体 */
    public static class FoodBoxDetailGridViewBean{
        private String leafName;
        /**
         * leafNumb is a String, so any count it holds must be parsed before use.
         */
        private String leafNumb;

        public String getLeafName() {
            return leafName;
        }

        public void setLeafName(String leafName) {
            this.leafName = leafName;
        }

        public String getLeafNumb() {
            return leafNumb;
        }

        public void setLeafNumb(String leafNumb) {
            this.leafNumb = leafNumb;
        }

        public FoodBoxDetailGridViewBean(String leafName, String leafNumb) {
            this.leafName = leafName;
            this.leafNumb = leafNumb;
        }
    }
}
