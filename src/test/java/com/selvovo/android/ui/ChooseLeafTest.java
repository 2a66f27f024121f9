package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.R;
import com.selvovo.android.bean.TypeBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChooseLeafTest extends AppTestCase {

	private FoodBoxDetailActivity detail;
	private Intent chooseIntent;
	private ChooseLeafActivity choose;
	private ListView dishes;

	@Before
	public void openTheChoiceOfABox() throws Exception {
		BindMealTest.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodBoxDetailActivity.class);
		intent.putExtra("orderId", "B1002");
		intent.putExtra("orderState", "待选菜");
		intent.putExtra("canChooseDish", "true");
		detail = Robolectric.buildActivity(FoodBoxDetailActivity.class, intent).setup().get();
		waitUntil(() -> "还没有选择菜品".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.foodboxdetail_choose).performClick();
		chooseIntent = shadowOf(detail).getNextStartedActivity();
		choose = Robolectric.buildActivity(ChooseLeafActivity.class, chooseIntent).setup().get();
		dishes = (ListView) choose.findViewById(R.id.choose_listview);
		waitUntil(() -> dishes.getAdapter() != null);
		assertEquals("5", text(R.id.choose_sum));
	}

	private String text(int id) {
		return ((TextView) choose.findViewById(id)).getText().toString();
	}

	/** Taps + on the row of the dish at position, times times. */
	private void add(int position, int times) {
		ListAdapter adapter = dishes.getAdapter();
		android.view.View row = adapter.getView(position, null, dishes);
		for (int i = 0; i < times; i++) {
			row.findViewById(R.id.choose_item_add).performClick();
		}
	}

	@Test
	public void chosenDishesShowInTheBox() {
		add(0, 3);
		add(1, 2);
		add(5, 1);
		assertEquals("5", text(R.id.choose_numb));
		choose.findViewById(R.id.choose_done).performClick();
		waitUntil(choose::isFinishing);
		assertEquals("选菜成功", ShadowToast.getTextOfLatestToast());

		shadowOf(detail).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		ListView types = (ListView) detail.findViewById(R.id.foodbox_detail_listview);
		waitUntil(() -> types.getAdapter().getCount() == 2);
		assertEquals("叶菜", ((TypeBean) types.getAdapter().getItem(0)).getTypeName());
	}

	@Test
	public void stockAndTheBoxsCountLimitTheChoice() {
		add(2, 4);
		assertEquals("超过库存", ShadowToast.getTextOfLatestToast());
		add(0, 3);
		assertEquals("超过可选菜数量", ShadowToast.getTextOfLatestToast());
		assertEquals("5", text(R.id.choose_numb));
		choose.findViewById(R.id.afressh_choose).performClick();
		add(0, 1);
		choose.findViewById(R.id.choose_done).performClick();
		assertEquals("没有选完菜", ShadowToast.getTextOfLatestToast());
		assertFalse(choose.isFinishing());
	}
}
