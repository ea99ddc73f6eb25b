/*
 * Holds a wallet snapshot: an account block with three PriceBean balances and a separate security
 * deposit. Every field is a nested object that is null when absent, so reading a balance passes
 * through two getters that can each return null.
 */
package com.cjj.commonlibrary.model.bean.pay;

import java.io.Serializable;

/**
 * 钱包
 */
public class WalletInfoBean implements Serializable {
    private AccountBean account;
    private PriceBean securityDeposit;

    public AccountBean getAccount() {
        return account;
    }

    public PriceBean getSecurityDeposit() {
        return securityDeposit;
    }

    public static class AccountBean implements Serializable {
        private PriceBean amount;
        private PriceBean cashAmount;
        private PriceBean freezeCashAmount;

        public PriceBean getAmount() {
            return amount;
        }

        public PriceBean getCashAmount() {
            return cashAmount;
        }

        public PriceBean getFreezeCashAmount() {
            return freezeCashAmount;
        }
    }
}
