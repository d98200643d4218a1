/*
 * Turns a request failure into the text shown to the user; callers skip the toast when it is
 * blank.
 */
package com.lisa.mvvmframex.base.rxhttp;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * The text to show for a failed request: the server's msg (a {@link ParseException}), "网络连接失败" when
 * the request could not be sent or answered, otherwise the error's own message ("" if none).
 */
public class ErrorInfo {
    @NonNull
    private final String errorMsg;

    public ErrorInfo(Throwable throwable) {
        String message = throwable.getMessage();
        // Any IOException, such as a timeout or a refused connection, gets the fixed text whatever
        // its own message says.
        if (throwable instanceof IOException) {
            errorMsg = "网络连接失败";
        } else {
            errorMsg = message == null ? "" : message;
        }
    }

    @NonNull
    public String getErrorMsg() {
        return errorMsg;
    }
}
