/*
 * Holds one distoryName; with only the one-argument constructor, every instance must be created
 * with a name.
 */
package com.selvovo.android.bean;

//分区bean
public class DistoryBean {

	private String	distoryName;		//   分区名称

	public String getDistoryName() {
		return distoryName;
	}

	public void setDistoryName(String distoryName) {
		this.distoryName = distoryName;
	}

	/**
	 *  构造函数
	 * @param distoryName 分区名称
	 */
	public DistoryBean(String distoryName) {
		super();
		this.distoryName = distoryName;
	}
	
}
