// Replaces NoHttp (com.yanzhenjie.nohttp), a library not served by Maven Central: the response headers of a download.
package com.yanzhenjie.nohttp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Headers extends LinkedHashMap<String, List<String>> {
    public Headers(Map<String, List<String>> fields) {
        super(fields);
    }
}
