/*
 * Pairs a foodName with a loveState string, both set by the only constructor and changeable
 * through the setters. loveState is free text, with no fixed set of values enforced.
 */
package com.selvovo.android.bean;

public class LoveBean {
    private String foodName;
    private String loveState;

    public LoveBean(String foodName,String loveState)
    {
        this.foodName = foodName;
        this.loveState = loveState;
    }
    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getLoveState() {
        return loveState;
    }

    public void setLoveState(String loveState) {
        this.loveState = loveState;
    }
}
