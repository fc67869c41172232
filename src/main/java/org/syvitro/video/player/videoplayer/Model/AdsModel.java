/*
 * A plain holder filled by setters and read by getters. Every field is null until set, and nothing
 * here checks, loads or parses the icon URL or the package name.
 */
package org.syvitro.video.player.videoplayer.Model;

/**
 * One entry of the "more apps" feed: store package, name, icon URL and description.
 */
public class AdsModel {
    private String appIcon;
    private String appDescription;
    private String packageName;
    private String appName;

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
