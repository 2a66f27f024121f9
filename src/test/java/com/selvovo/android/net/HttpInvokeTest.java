/*
 * Checks the merchant-login request sent through HttpInvoke.getShopId against the seeded stub
 * server. A correct password should yield a shop id and a nested province/city/district list; a
 * wrong one should yield the server's error message.
 */
package com.selvovo.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestParams;
import com.selvovo.android.AppTestCase;
import com.selvovo.android.bean.GetShopIDListBean;

import org.junit.Test;

public class HttpInvokeTest extends AppTestCase {

	/**
	 * JUnit creates a new instance for each test, so this starts null every time and waitUntil can
	 * poll for it.
	 */
	private String json;

	private GetShopIDListBean shopIdentity(String passwd) {
		RequestParams params = new RequestParams();
		params.put("merchantcode", "GreenValley");
		params.put("shoptype", "app-sh");
		params.put("username", "user@mail.example");
		params.put("passwd", passwd);
		// The callback stores "status result", so after the 200 check, substring(4) cuts off "200
		// " and leaves the JSON body.
		HttpInvoke.getInstance().getShopId(params, (status, result) -> json = status + " " + result);
		waitUntil(() -> json != null);
		assertTrue(json, json.startsWith("200 "));
		return ParseJson.fromJson(json.substring(4), GetShopIDListBean.class);
	}

	@Test
	public void merchantLoginGivesShopIdAndRegions() {
		GetShopIDListBean bean = shopIdentity("YOUR_PASSWORD");
		assertTrue(bean.isSuccess());
		assertEquals("10001", bean.getShopid());
		GetShopIDListBean.ProvinceBean jiangsu = bean.getProvinces().get(1);
		assertEquals("江苏省", jiangsu.getProvince());
		assertEquals("苏州市", jiangsu.getCities().get(1).getCity());
		assertEquals("姑苏区", jiangsu.getCities().get(1).getDistricts().get(1).getDistrict());
	}

	@Test
	public void wrongPasswordGivesServersError() {
		GetShopIDListBean bean = shopIdentity("wrong");
		assertFalse(bean.isSuccess());
		assertEquals("商户账号或密码错误", bean.getError());
	}
}
