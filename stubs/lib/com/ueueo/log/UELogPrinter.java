// Replaces UELog (com.ueueo.log), a logging library not served by Maven Central: writes to android.util.Log
// under the printer's tag.
package com.ueueo.log;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

public class UELogPrinter {
    private final String tag;

    UELogPrinter(String tag) {
        this.tag = tag;
    }

    public UELogPrinter append(String msg) {
        Log.d(tag, msg);
        return this;
    }

    /** 格式化输出json，不是json时原样输出 */
    public void json(String json) {
        String text = json;
        try {
            text = new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (RuntimeException e) {
            // not json
        }
        Log.d(tag, text);
    }

    static String format(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }
}
