package com.hyron.game.payment;

import android.app.Activity;
import android.app.AlertDialog;

import com.beldatec.mi.R;

import standin.channel.ChannelPay;

/**
 * Charges a product to the player through the channel's payment service and shows the player
 * the outcome. The game's server learns of the charge from the channel, not from here.
 */
public class PaymentManager {

	public static void paymentManager(final Activity act, String userid, String m_product_id) {
		String orderId = userid + "_" + System.currentTimeMillis();
		ChannelPay.pay(act, new ChannelPay.Order(orderId, m_product_id, userid), new ChannelPay.PayListener() {
			@Override
			public void onPayFinished(int code, ChannelPay.Order order) {
				int message;
				if (code == ChannelPay.PAY_OK) {
					message = R.string.pay_dialog_success;
				} else if (code == ChannelPay.PAY_CANCEL) {
					message = R.string.pay_cancel;
				} else {
					message = R.string.pay_dialog_fild;
				}
				new AlertDialog.Builder(act)
						.setTitle(R.string.pay_dialog_title)
						.setMessage(message)
						.setPositiveButton(R.string.pay_ok, null)
						.show();
			}
		});
	}
}
