package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.content.Intent;

import cn.ixsaren.learningplusnew.service.LoadResourceService;

public class UpgradeUtil {

    /**
     * Downloads the new apk: LoadResourceService fetches the URL given as "update_info" into
     * AppConstant.FILE_PATH, shows the progress notification and installs the file when done.
     */
    public static void startDlownload(Context context, String url) {
        Intent intent = new Intent(context, LoadResourceService.class);
        intent.putExtra("update_info", url);
        context.startService(intent);
    }
}
