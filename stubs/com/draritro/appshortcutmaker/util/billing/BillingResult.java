/* Part of the billing stand-in (a billing service, not rebuilt): the outcome of a billing call. */
package com.draritro.appshortcutmaker.util.billing;

public class BillingResult {
    public static final int OK = 0;
    public static final int ERROR = 6;
    private final int response;

    public BillingResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
