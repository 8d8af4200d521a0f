/*
 * Stand-in for the channel's (Xiaomi's) payment service, which can't be had here. The player
 * confirms or cancels the charge in a plain dialog; a confirmed charge answers unpaid, since no
 * money can be taken here. Only test code may make it answer paid, through answerWith.
 */
package standin.channel;

import android.app.Activity;

public final class ChannelPay {

	public static final int PAY_OK = 0;
	public static final int PAY_CANCEL = -1;
	public static final int PAY_FAIL = -2;

	/** One charge: the game's order id, the product and the game's player id. */
	public static final class Order {
		public final String orderId;
		public final String productId;
		public final String userId;

		public Order(String orderId, String productId, String userId) {
			this.orderId = orderId;
			this.productId = productId;
			this.userId = userId;
		}
	}

	/** Told the outcome on the UI thread. */
	public interface PayListener {
		void onPayFinished(int code, Order order);
	}

	/** Decides the answer to a confirmed charge (PAY_OK, PAY_FAIL). */
	public interface Answer {
		int charge(Order order);
	}

	private static Answer answer;

	private ChannelPay() {
	}

	/** For tests only: how confirmed charges are answered; null restores unpaid. */
	public static void answerWith(Answer a) {
		answer = a;
	}

	/** Shows the charge on act; call on the UI thread. */
	public static void pay(Activity act, final Order order, final PayListener listener) {
		Confirm.ask(act, "Payment", "Buy " + order.productId + "?", "Pay", new Runnable() {
			@Override
			public void run() {
				Answer a = answer;
				listener.onPayFinished(a == null ? PAY_FAIL : a.charge(order), order);
			}
		}, new Runnable() {
			@Override
			public void run() {
				listener.onPayFinished(PAY_CANCEL, order);
			}
		});
	}
}
