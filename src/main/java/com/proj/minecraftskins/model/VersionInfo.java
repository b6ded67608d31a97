/*
 * Four strings, version, updateTitle, updateMessage and marketAppId, each with a getter and setter
 * and null until set. Nothing here parses or compares them; VersionCallback.checkVersion receives
 * an instance along with its isStartLoad flag.
 */
package com.proj.minecraftskins.model;

public class VersionInfo {
    private String version;
    private String updateMessage;
    private String updateTitle;
    private String marketAppId;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public String getMarketAppId() {
        return marketAppId;
    }

    public void setMarketAppId(String marketAppId) {
        this.marketAppId = marketAppId;
    }
}
