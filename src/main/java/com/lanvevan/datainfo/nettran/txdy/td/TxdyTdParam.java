/*
 * Request parameters carrying only a card id on top of the base Param, for the cancellation call.
 */
package com.lanvevan.datainfo.nettran.txdy.td;

import com.quaviro.core.bean.Param;

/**
 * 网络传输——退休待遇退订
 */
public class TxdyTdParam extends Param {

    private String cardId;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
