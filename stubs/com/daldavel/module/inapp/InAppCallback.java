/* Stand-in for the store module's callback interface and its result types (see InApp). */
package com.daldavel.module.inapp;

public interface InAppCallback {
    void GET_ITEM_LIST(String productID, int quantity, String uid, String transID, Object stateValue);
    void BUY_SUCCESS(String productID, int quantity, String uid, String transID, Object stateValue);
    void BUY_FAILED(String productID, int quantity, String uid, String transID, Object stateValue);
    void BUY_CANCELED(String productID, int quantity, String uid, String transID, Object stateValue);
    void RESTORE_SUCCESS(String productID, int quantity, String uid, String transID, Object stateValue);
    void SEND_LOG_SUCCESS(String productID, int quantity, String uid, String transID, Object stateValue);
    void SEND_LOG_FAILED(String productID, int quantity, String uid, String transID, Object stateValue);

    class ItemList {
        public String productID, formattedString, localizedTitle, localizedDescription;
    }

    class ErrorStateValue {
        public String errorCode, errorValue, errorMsg;

        public ErrorStateValue(String errorCode, String errorValue, String errorMsg) {
            this.errorCode = errorCode;
            this.errorValue = errorValue;
            this.errorMsg = errorMsg;
        }
    }
}
