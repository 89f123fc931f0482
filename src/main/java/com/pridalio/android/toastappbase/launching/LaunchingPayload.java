/*
 * Generic envelope that Gson fills from a launching response. It holds a header with the server's
 * result code, message and success flag, and a launching body whose type comes from the caller's
 * type token, such as JsonObject in RemoteConfigImpl.
 */
package com.pridalio.android.toastappbase.launching;

class LaunchingPayload<T> {
    Header header;
    T launching;

    public Header getHeader() {
        return header;
    }

    public T getLaunching() {
        return launching;
    }

    @Override
    public String toString() {
        return "LaunchingPayload("
                + "header=" + getHeader()
                + ", launching=" + getLaunching()
                + ")";
    }

    public static class Header {
        int resultCode;
        String resultMessage;
        boolean isSuccessful;

        public int getResultCode() {
            return resultCode;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        public boolean isSuccessful() {
            return isSuccessful;
        }

        @Override
        public String toString() {
            return "LaunchingPayload.Header("
                    + "resultCode=" + getResultCode()
                    + ", resultMessage=" + getResultMessage()
                    + ", isSuccessful=" + isSuccessful()
                    + ")";
        }
    }
}
