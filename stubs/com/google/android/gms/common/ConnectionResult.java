// Stand-in for com.google.android.gms.common.ConnectionResult: the outcome of connecting to the
// (stand-in) Play services.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // Names only SUCCESS and SERVICE_MISSING, and every other code as UNKNOWN_ERROR_CODE(n);
        // Play services also names codes such as SERVICE_DISABLED.
        return "ConnectionResult{statusCode=" + (errorCode == SUCCESS ? "SUCCESS" : errorCode == SERVICE_MISSING ? "SERVICE_MISSING" : "UNKNOWN_ERROR_CODE(" + errorCode + ")") + "}";
    }
}
