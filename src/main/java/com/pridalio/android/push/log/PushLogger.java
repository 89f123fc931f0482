/*
 * Builds parameter maps for push error reports and passes them to AuditLogger under "toast-push".
 * logRequest and logHttpError narrow this to an HTTP failure with the request URL and body, and
 * logEvent sends a caller-supplied map. All three end in sendLog at ERROR level, while sendLog
 * itself accepts any level.
 */
package com.pridalio.android.push.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pridalio.android.audit.AuditLogger;
import com.pridalio.android.logger.LogLevel;

import java.util.HashMap;
import java.util.Map;

public final class PushLogger {
    
    /**
     * Only the event info and message are passed; push type, user ID, token and throwable are
     * absent.
     */
    public static void logEvent(Context context, String eventType, String message, Map<String, Object> eventInfo) {
        sendLog(context, LogLevel.ERROR, eventType, null, null, null, message, null, eventInfo);
    }
    
    public static void logRequest(Context context,
                                  String requestName,
                                  String message,
                                  String requestUrl,
                                  String requestBody,
                                  String responseBody) {
        // With push type, user ID, token and throwable all null, the report holds only the request
        // URL, body, optional response body, message and action.
        PushLogger.logHttpError(context,
                requestName,
                null,
                null,
                null,
                requestUrl,
                requestBody,
                responseBody,
                message,
                null);
    }
    
    public static void logHttpError(Context context,
                              String requestName,
                              String pushType,
                              String userId,
                              String token,
                              String requestUrl,
                              String requestBody,
                              String responseBody,
                              String message,
                              Throwable throwable) {
        Map<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("requestUrl", requestUrl);
        eventInfo.put("requestBody", requestBody);
        // A null response body leaves the key out instead of storing null.
        if (responseBody != null) {
            eventInfo.put("responseBody", responseBody);
        }
        sendLog(context, LogLevel.ERROR, requestName, pushType, userId, token, message, throwable, eventInfo);
    }
    
    public static void sendLog(Context context, LogLevel logLevel, String eventType, String pushType, String userId, String token, String message, Throwable throwable, Map<String, Object> eventInfo) {
        Map<String, Object> params = new HashMap<>();
        // Push type is added only when non-empty; the token and user ID below are added only when
        // non-null.
        if (!TextUtils.isEmpty(pushType)) {
            params.put("pushType", pushType);
        }
        
        if (token != null) {
            params.put("token", token);
        }
    
        if (eventInfo != null) {
            params.putAll(eventInfo);
        }
    
        if (throwable != null) {
            String stackTrace = Log.getStackTraceString(throwable);
            // Falls back to toString when the stack trace string is empty.
            params.put("throwable", TextUtils.isEmpty(stackTrace) ? throwable.toString() : stackTrace);
        }
    
        // The request or event name is stored under "action".
        params.put("action", eventType);
        if (userId != null) {
            params.put("userID", userId);
        }
        
        if (eventInfo != null) {
            params.putAll(eventInfo);
        }
        
        AuditLogger auditLogger = AuditLogger.getInstance(context);
        auditLogger.logEvent("toast-push", logLevel, message, params);
    }
}
