/*
 * A downloadable item with a name, a type and a target os, plus a nested Link with its own name
 * and a URL. Neither class has setters or an initializing constructor, so nothing in this code
 * sets the fields.
 */
package com.velnetro.broker.models;

public class DownloadCenterModel {

    private String name;
    private String type;
    private String os;
    private Link link;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getOs() {
        return os;
    }

    public Link getLink() {
        return link;
    }

    public static class Link {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
