/*
 * Stand-in for the LG U+ carrier billing library. It answers unpaid: Buy in the purchase dialog
 * gives lguIABonError unless a test has called setPaymentMade(true), which gives the query and
 * purchase completions; nothing else sets it.
 */
package com.feelingk.lguiab;

import android.app.Activity;
import android.app.AlertDialog;

import com.feelingk.lguiab.vo.IAPLibSetting;
import com.feelingk.lguiab.vo.ProductItemInfo;
import com.feelingk.lguiab.vo.UseItemInfo;

import java.util.List;

public class LguIAPLib extends Activity {
    public static final int ERROR_NOT_PAID = 1;
    private static boolean paymentMade = false;

    public interface OnClientListener {
        boolean lguIABonItemQueryComplete();
        void lguIABonItemPurchaseComplete();
        void lguIABonError(int errorCode, int status);
        void lguIABonWholeQuery(List<ProductItemInfo> items);
        void lguIABonItemUseQuery(UseItemInfo item);
        void lguIABonItemAuthInfo(ProductItemInfo item);
        void lguIABonDlgPurchaseCancel();
    }

    /** The billing switch: only a test calls this. */
    public static void setPaymentMade(boolean made) {
        paymentMade = made;
    }

    public void LguIAPLibInit(IAPLibSetting setting) {
    }

    public void lguIABpopPurchaseDlg(Activity activity, String appID, String itemID, String bpUri, String bpData,
            final IAPLibSetting setting) {
        final OnClientListener l = setting.listener;
        new AlertDialog.Builder(activity).setTitle(appID).setMessage(itemID)
                .setNegativeButton("Cancel", (d, w) -> l.lguIABonDlgPurchaseCancel())
                .setPositiveButton("Buy", (d, w) -> {
                    if (!paymentMade) l.lguIABonError(ERROR_NOT_PAID, 0);
                    else if (l.lguIABonItemQueryComplete()) l.lguIABonItemPurchaseComplete();
                })
                .show();
    }
}
