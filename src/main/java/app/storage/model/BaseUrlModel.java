/*
 * A Room entity for server base URLs: one row per URL, with a flag for the URL in use and a usage
 * time, both of which can be updated in place.
 */
package app.storage.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A server base URL the app may use; currentBaseUrl is 1 for the one in use. */
@Entity
public class BaseUrlModel {

    /**
     * The URL is the primary key, so each URL has one row. There is no setter, so the URL cannot
     * change after construction.
     */
    @PrimaryKey
    @NonNull
    private String url;
    private int currentBaseUrl;
    private long lastTimeUsage;

    public BaseUrlModel(@NonNull String url, int currentBaseUrl, long lastTimeUsage) {
        this.url = url;
        this.currentBaseUrl = currentBaseUrl;
        this.lastTimeUsage = lastTimeUsage;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public int getCurrentBaseUrl() {
        return currentBaseUrl;
    }

    public void setCurrentBaseUrl(int currentBaseUrl) {
        this.currentBaseUrl = currentBaseUrl;
    }

    public long getLastTimeUsage() {
        return lastTimeUsage;
    }

    public void setLastTimeUsage(long lastTimeUsage) {
        this.lastTimeUsage = lastTimeUsage;
    }
}
