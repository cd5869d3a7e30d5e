/* Stand-in for the store look-up's request and response model (see MarketSession). */
package com.gc.android.market.api.model;

import java.util.List;

public class Market {
    public static class AppsRequest {
        public final String query;

        private AppsRequest(String query) {
            this.query = query;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private String query;

            public Builder setQuery(String query) { this.query = query; return this; }
            /**
             * Start index, entry count and extended info are dropped here, unlike a real protobuf
             * builder, which stores them in the request; only the query reaches MarketSession.
             */
            public Builder setStartIndex(int index) { return this; }
            public Builder setEntriesCount(int count) { return this; }
            public Builder setWithExtendedInfo(boolean extended) { return this; }
            public AppsRequest build() { return new AppsRequest(query); }
        }
    }

    public static class ResponseContext {
    }

    public static class AppsResponse {
        private final List<App> apps;

        public AppsResponse(List<App> apps) {
            this.apps = apps;
        }

        public App getApp(int index) {
            return apps.get(index);
        }
    }

    /** A known app: title and version from the device; the store's own figures are not known here. */
    public static class App {
        private final String title, creator, version;

        public App(String title, String creator, String version) {
            this.title = title;
            this.creator = creator;
            this.version = version;
        }

        public String getTitle() { return title; }
        public String getCreator() { return creator; }
        public String getRating() { return "0"; }
        public int getRatingsCount() { return 0; }
        public String getPrice() { return ""; }
        public String getVersion() { return version; }
    }
}
