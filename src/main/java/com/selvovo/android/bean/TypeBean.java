/*
 * Wraps one category name, with equals and hashCode based on that name, so sets and contains
 * checks treat beans with the same name as one.
 */
package com.selvovo.android.bean;

/**
 * 餐盒详情里的菜品类别，由 api/getMyDishList.htm 各菜的 productCategoryName 得来（不直接解析 json）；同名即相等，用来去重。
 */
public class TypeBean {

	private String typeName;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TypeBean)) {
			return false;
		}
		String other = ((TypeBean) o).typeName;
		// Two null names count as equal, and hashCode returns 0 for null to match; the instanceof
		// check also lets subclasses compare equal.
		return typeName == null ? other == null : typeName.equals(other);
	}

	@Override
	public int hashCode() {
		return typeName == null ? 0 : typeName.hashCode();
	}
}
