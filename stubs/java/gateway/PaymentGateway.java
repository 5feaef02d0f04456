package gateway;

import android.content.Context;

/**
 * Stand-in for the SDK of the app's second payment gateway, a billing service that is not rebuilt
 * here. It takes no payment: every transaction is answered unpaid.
 */
public class PaymentGateway {
    public interface Callback {
        void onResult(boolean paid, String transactionId);
    }

    /** The gateway the app pays through. */
    public static PaymentGateway instance = new PaymentGateway();

    public void pay(Context context, String orderId, String amount, String checksum, Callback callback) {
        callback.onResult(false, null);
    }
}
