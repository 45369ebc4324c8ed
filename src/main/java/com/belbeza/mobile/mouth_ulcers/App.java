/*
 * Configures the LucidPlayer base for this app: the public key comes from a string resource, the
 * salt and expansion-file list are empty, and licensing and expansion-file use are switched off.
 */
package com.belbeza.mobile.mouth_ulcers;

import com.belbeza.lucid.mobile.LucidPlayer;
import com.belbeza.lucid.mobile.app.download.XAPKFile;

public class App extends LucidPlayer {

    @Override
    public final String getAppPublicKey() {
        return getResources().getString(R.string.app_api_key);
    }

    @Override
    public final byte[] getAppSalt() {
        return new byte[] {};
    }

    @Override
    public final boolean getAppNeedsLicense() {
        return false;
    }

    @Override
    public final boolean getAppNeedsExpansionFile() {
        return false;
    }
    
    @Override
    public final boolean isResourceInExpansionFile(String filePath) {
        // Answers false for any path, in line with getAppNeedsExpansionFile.
        return false;
    }
    
    @Override
    public final XAPKFile[] getXAPKFiles() {
    	return new XAPKFile[]{};
    }
    
}
