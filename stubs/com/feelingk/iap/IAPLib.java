/* Stand-in for the SKT billing library's listener (see IAPActivity). */
package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class IAPLib {
    public interface OnClientListener {
        void onDlgError();
        void onDlgPurchaseCancel();
        void onError(int what, int extra);
        void onItemAuthInfo(ItemAuthInfo info);
        void onItemPurchaseComplete();
        Boolean onItemQueryComplete();
        void onItemUseQuery(ItemUse use);
        void onWholeQuery(ItemAuth[] items);
        void onJuminNumberDlgCancel();
        void onPurchaseDismiss();
        void onDlgAutoPurchaseInfoCancel();
        void onJoinDialogCancel();
    }
}
