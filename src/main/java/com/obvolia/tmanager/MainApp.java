/*
 * At process start, before any activity runs, fills static AppUtils fields. These are the external
 * files folder, four single-character keys, two values passed through decodeBase64Xor, and one
 * plain string. The startup message is logged once, guarded by a static flag.
 */
package com.obvolia.tmanager;

import android.app.Application;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

public class MainApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // where the unpacked resource archive lives (world analyzer tables, icons)
        AppUtils.assetDir = AppUtils.getExternalFilesFolder(this);
        //decoding and storing xorKeys
        AppUtils.xorKey0 = AppUtils.base64Decode(StringDecoder.decode(3650582528406716211L)).charAt(0);
        AppUtils.xorKey1 = AppUtils.base64Decode(StringDecoder.decode(3650582506931879731L)).charAt(0);
        AppUtils.xorKey2 = AppUtils.base64Decode(StringDecoder.decode(3650582485457043251L)).charAt(0);
        AppUtils.xorKey3 = AppUtils.base64Decode(StringDecoder.decode(3650582463982206771L)).charAt(0);
        // These calls run after all four key fields are set.
        AppUtils.decodedFirst = AppUtils.decodeBase64Xor(StringDecoder.decode(3650582442507370291L));
        AppUtils.decodedSecond = AppUtils.decodeBase64Xor(StringDecoder.decode(3650582197694234419L));
        AppUtils.plainValue = StringDecoder.decode(3650579942836404019L);
        // The static flag keeps the startup message from being logged again while it stays true.
        if (!AppUtils.startupLogged) {
            AppUtils.logDebug(StringDecoder.decode(3650579801102483251L));
            AppUtils.startupLogged = true;
        }
    }
}
