// Stand-in for the Velnetro broker server, used by tests and the start command:
// one request as the server received it (kept in BrokerServer's request log).
package stubs.server;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class RecordedRequest {
    public final String method;
    public final String path;
    public final Map<String, String> query;
    /** Header names are lower-case; first value of each. */
    public final Map<String, String> headers;
    public final String body;
    /** Fields of an application/x-www-form-urlencoded body, else empty. */
    public final Map<String, String> form;
    /** Values of the {name} parts of the matched route. */
    public final Map<String, String> pathParams = new LinkedHashMap<>();

    public RecordedRequest(String method, String path, Map<String, String> query,
                           Map<String, String> headers, String body, Map<String, String> form) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
        this.form = form;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public String query(String name) {
        return query.get(name);
    }

    public String param(String name) {
        return pathParams.get(name);
    }

    /** Two-letter language from the localization_code query or Accept-Language header; "en" if none. */
    public String language() {
        String lang = query.get("localization_code");
        if (lang == null || lang.isBlank()) lang = header("Accept-Language");
        if (lang == null || lang.isBlank()) return "en";
        lang = lang.split("[,;_-]")[0].trim().toLowerCase(Locale.ROOT);
        return lang.isEmpty() ? "en" : lang;
    }

    @Override
    public String toString() {
        return method + " " + path + " query=" + query + " form=" + form + " body=" + body;
    }
}
