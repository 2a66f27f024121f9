/*
 * Opens the evaluate screen from a done order in my orders and submits a rating and text, in one
 * test with a gallery photo. The photo comes through PicSelectionDialogActivity, and each result
 * between screens is handed over with receiveResult. The stored comment is then read back through
 * the same HttpInvoke call the product detail screen uses.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.R;
import com.selvovo.android.bean.CommentListBean_;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

/** Evaluating a done order from my orders: rating, text and a photo from the gallery. */
public class EvaluateActivityTest extends AppTestCase {

	/** The evaluate screen, opened from the done order's button in my orders. */
	private EvaluateActivity evaluateDoneOrder() {
		// The orders screen loads only for a logged-in user.
		logIn();
		OrderActivity orders = OrderActivityTest.openOrders();
		// Switches to the done tab and waits for that order to appear.
		OrderActivityTest.tab(orders, R.id.order_complect_rb, "PO2025052000004");
		OrderActivityTest.row(orders, 0).findViewById(R.id.order_complect_comment_btn).performClick();
		return Robolectric.buildActivity(EvaluateActivity.class, shadowOf(orders).getNextStartedActivity())
				.setup().get();
	}

	@Test
	public void ratedCommentWithPhotoIsStoredForTheOrdersItem() throws Exception {
		EvaluateActivity evaluate = evaluateDoneOrder();
		((RatingBar) evaluate.findViewById(R.id.insert_score_ratingbar)).setRating(4);
		((EditText) evaluate.findViewById(R.id.insert_score_content)).setText("土豆很新鲜");

		GridView photos = (GridView) evaluate.findViewById(R.id.evaluate_photo_gridview);
		// Cell 0 of the photo grid opens the picker while no photo is chosen yet.
		photos.performItemClick(null, 0, 0);
		// The evaluate screen starts the picker for a result, so that intent is needed to return
		// the picker's answer.
		Intent toPicker = shadowOf(evaluate).getNextStartedActivityForResult().intent;
		PicSelectionDialogActivity picker = Robolectric.buildActivity(PicSelectionDialogActivity.class, toPicker)
				.setup().get();
		picker.findViewById(R.id.pic_selection_dialog_photo_btn).performClick();
		Intent toGallery = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, toGallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picker reads the picked image through the content resolver, so the URI needs bytes
		// behind it.
		shadowOf(picker.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {1, 2, 3}));
		shadowOf(picker).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(picked));
		// The picker finishes as soon as it has handled the gallery result.
		assertTrue(picker.isFinishing());
		shadowOf(evaluate).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// The grid now holds the picked photo plus the add cell.
		assertEquals(2, photos.getAdapter().getCount());
		// Item 0 is the stored photo's path, which ends in .jpg.
		assertTrue(photos.getAdapter().getItem(0).toString().endsWith(".jpg"));

		evaluate.findViewById(R.id.action_bar_right_text).performClick();
		// Submitting posts the comment, and the screen finishes only when the shop accepts it.
		waitUntil(evaluate::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// The product's comments, as its detail screen loads them, now hold it.
		RequestParams params = new RequestParams();
		// Asks for the first page of comments on the done order's item.
		params.put("skuId", "2005");
		params.put("currentPage", "1");
		String[] json = new String[1];
		HttpInvoke.getInstance().itemComments(params, (status, result) -> json[0] = result);
		waitUntil(() -> json[0] != null);
		CommentListBean_.CommentData comment = ParseJson.fromJson(json[0], CommentListBean_.class)
				.getCommentDataList().get(0);
		assertEquals("土豆很新鲜", comment.getContent());
		assertEquals("李华", comment.getMemberName());
	}

	@Test
	public void commentWithoutTextIsRefused() throws Exception {
		EvaluateActivity evaluate = evaluateDoneOrder();
		((RatingBar) evaluate.findViewById(R.id.insert_score_ratingbar)).setRating(5);
		evaluate.findViewById(R.id.action_bar_right_text).performClick();
		// Waits for any toast, then checks it is the empty-text refusal.
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
	}
}
