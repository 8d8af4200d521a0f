/*
 * Buys item_0100 for u1001 through Gaia.paymentLogin and checks the outcome message in the pay
 * dialog: pay_dialog_fild when ChannelPay has no answer set, pay_cancel when the confirmation is
 * refused, and success when ChannelPay answers PAY_OK.
 */
package com.hyron.game.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.beldatec.mi.R;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.channel.ChannelPay;

@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {

	@After
	public void tearDown() {
		// Resets ChannelPay's answer so one test's PAY_OK does not carry into the next.
		ChannelPay.answerWith(null);
	}

	/** Buys item_0100 for u1001 through paymentLogin, confirms or cancels the charge, returns the outcome shown. */
	private static String buy(boolean confirm) throws InterruptedException {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		GaiaFactory.getGaia().paymentLogin(act, "u1001", "item_0100");
		// Waits up to 500 rounds of 10 ms for the confirmation dialog, idling the looper so posted
		// work can show it.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(confirm ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the click the latest dialog is the outcome, which must carry the pay title.
		AlertDialog outcome = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(act.getString(R.string.pay_dialog_title), shadowOf(outcome).getTitle().toString());
		return shadowOf(outcome).getMessage().toString();
	}

	@Test
	public void paymentIsLeftUnpaid() throws Exception {
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_dialog_fild), buy(true));
	}

	@Test
	public void cancelledPaymentSaysSo() throws Exception {
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_cancel), buy(false));
	}

	@Test
	public void paidChargeShowsSuccess() throws Exception {
		// An array because the anonymous Answer can only write to captured locals through a final
		// reference.
		final String[] charged = new String[2];
		ChannelPay.answerWith(new ChannelPay.Answer() {
			@Override
			public int charge(ChannelPay.Order order) {
				charged[0] = order.userId;
				charged[1] = order.productId;
				return ChannelPay.PAY_OK;
			}
		});
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_dialog_success), buy(true));
		// The order reached the channel with the ids given to paymentLogin.
		assertEquals("u1001", charged[0]);
		assertEquals("item_0100", charged[1]);
	}
}
