/*
 * Request parameters adding an email address and a card id to the base Param; both stay null until
 * set.
 */
package com.lanvevan.datainfo.nettran.txdy.dy;

import com.quaviro.core.bean.Param;

/**
 * 网络传输——退休待遇订阅
 */
public class TxdyDyParam extends Param {

    private String email;
    private String cardId;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
