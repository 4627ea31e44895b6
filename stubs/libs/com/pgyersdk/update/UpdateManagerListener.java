// Stand-in for the Pgyer SDK update module (com.pgyersdk.update, com.pgyersdk:sdk:3.0.10): a small
// working replacement written for this project; only the members the app calls.
// Pgyer is an app-distribution service. This stand-in has no service behind it: a check always
// answers that no update is available, and nothing is ever downloaded or installed.
package com.pgyersdk.update;

import com.pgyersdk.update.javabean.AppBean;

public interface UpdateManagerListener {

    void onNoUpdateAvailable();

    void onUpdateAvailable(AppBean appBean);

    void checkUpdateFailed(Exception e);
}
