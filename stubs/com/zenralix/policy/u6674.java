// Stand-in for the maker's policy SDK (not available): the policy request's settings and their builder.
package com.zenralix.policy;

import java.util.LinkedHashMap;
import java.util.Map;

import policy.PolicyEventCallback;

public class u6674 {
    public final String url;
    public final boolean test;
    public final long delay;
    public final long timeout;
    public final PolicyEventCallback callback;
    public final Map<String, String> params;

    u6674(u7978 builder) {
        url = builder.url;
        test = builder.test;
        delay = builder.delay;
        timeout = builder.timeout;
        callback = builder.callback;
        params = new LinkedHashMap<>(builder.params);
    }

    public static class u7978 {
        String url;
        boolean test;
        long delay;
        long timeout = 20000L;
        PolicyEventCallback callback;
        final Map<String, String> params = new LinkedHashMap<>();

        /** The server URL. */
        public u7978 赛(String url) {
            this.url = url;
            return this;
        }

        /** Whether this is the test server. */
        public u7978 来(boolean test) {
            this.test = test;
            return this;
        }

        /** Delay before the first request, in ms. */
        public u7978 艇(long delay) {
            this.delay = delay;
            return this;
        }

        /** Request timeout, in ms. */
        public u7978 报(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public u7978 结(PolicyEventCallback callback) {
            this.callback = callback;
            return this;
        }

        /** A request parameter; null values are sent as empty text. */
        public u7978 果(String key, Object value) {
            params.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        public u6674 的() {
            return new u6674(this);
        }
    }
}
