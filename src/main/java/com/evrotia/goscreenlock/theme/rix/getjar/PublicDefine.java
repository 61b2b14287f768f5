/*
 * Constant key strings naming a download URL, a download file name and an install flag, shared
 * across the package.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

public class PublicDefine {

    public static final String DOWNLOAD_URL_KEY = "downloadUrl";
    
    public static final String DOWNLOAD_FILENAME_KEY = "downloadFileName";
    
    public static final String INSTALL_GOLOCKER = "INSTALL_GOLOCKER";
}
