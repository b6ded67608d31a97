/*
 * Passes a VersionInfo together with the isStartLoad flag to its implementer.
 */
package com.proj.minecraftskins.callbacks;

import com.proj.minecraftskins.model.VersionInfo;

public interface VersionCallback {
    void checkVersion(VersionInfo versionInfo, boolean isStartLoad);
}
