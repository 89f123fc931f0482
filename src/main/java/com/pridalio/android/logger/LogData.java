package com.pridalio.android.logger;

import java.util.HashMap;
import java.util.Map;

/**
 * One log record as the collector receives it: a map of fields, with the type, level, message
 * and creation time under fixed keys. Serializable, so pending logs can be kept in files.
 */
public class LogData extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public LogData() {
        put("createTime", System.currentTimeMillis());
    }

    protected LogData(Map<String, Object> fields) {
        super(fields);
    }

    public void setLogType(String type) {
        put("logType", type);
    }

    public void setLogLevel(LogLevel level) {
        put("logLevel", level);
    }

    public void setLogMessage(String message) {
        put("body", message);
    }

    public void putField(String key, Object value) {
        put(key, value);
    }

    public String getType() {
        return (String) get("logType");
    }

    public LogLevel getLevel() {
        return (LogLevel) get("logLevel");
    }

    public String getMessage() {
        return (String) get("body");
    }

    public long getTimestamp() {
        Object time = get("createTime");
        return time instanceof Long ? (Long) time : 0L;
    }
}
