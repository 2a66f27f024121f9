package com.selvovo.android.bean;

/**
 * 已选蔬菜清单bean
 * 
 */
public class ChoosedLeafBean extends BaseFoodBox{

}
