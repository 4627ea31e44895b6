/*
 * Sends download commands to BackDownloadService by starting it with an explicit intent whose
 * action names the operation and whose extras carry task ids or source details. Nothing is held
 * here: each helper is one startService call, so commands reach the service in the order they are
 * issued and the service decides what happens. Single tasks travel under a "vuid" extra and
 * batches under a "vuids" string list, so those keys must match what the service reads.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.content.Intent;

import cn.ixsaren.learningplusnew.service.BackDownloadService;

import java.util.ArrayList;

/**
 * 下载工具类
 */
public class TrainDownloadUtil {
    /**
     * The helpers below put one of these on each intent as its action; the shared prefix keeps
     * them distinct from actions of other components.
     */
    final static public String ACTION_DOWNLOAD_TASK = "cn.ixsaren.learningplus.download.download_task";//下载新的任务
    final static public String ACTION_RESUME_TASK = "cn.ixsaren.learningplus.download.resume_task";//恢复下载
    final static public String ACTION_RETRY_TASK = "cn.ixsaren.learningplus.download.retry_task";//重新下载
    final static public String ACTION_PAUSE_TASK = "cn.ixsaren.learningplus.download.pause_task";//暂停下载
    final static public String ACTION_REMOVE_TASK = "cn.ixsaren.learningplus.download.remove_task";//移除多个下载任务
    final static public String ACTION_REMOVE_ONE_TASK = "cn.ixsaren.learningplus.download.remove_one_task";//移除一个下载任务
    final static public String ACTION_RESUME_ALL_TASKS = "cn.ixsaren.learningplus.download.resume_all_tasks";//恢复所有停止的下载
    final static public String ACTION_AUTO_RESUME_TASKS = "cn.ixsaren.learningplus.download.auto_resume_tasks";//自动恢复服务之前停止的下载
    final static public String ACTION_PAUSE_ALL_TASKS = "cn.ixsaren.learningplus.download.pause_all_tasks";//停止所有下载
    final static public String ACTION_REMOVE_ALL_TASKS = "cn.ixsaren.learningplus.download.remove_all_tasks";//移除所有下载
    final static public String ACTION_STOP = "cn.ixsaren.learningplus.download.stop";//停止下载服务

    /**恢复某个下载任务*/
    public static void resumeTask(Context context,String vuid){
        // An explicit component intent reaches only BackDownloadService; startService creates the
        // service if it is not running and otherwise delivers the intent to the running instance.
        Intent intent = new Intent(context, BackDownloadService.class);
        intent.setAction(ACTION_RESUME_TASK);
        intent.putExtra("vuid",vuid);
        context.startService(intent);
    }

    public static void resumeAllTasks(Context context){
        Intent intent = new Intent(context, BackDownloadService.class);
        intent.setAction(ACTION_RESUME_ALL_TASKS);
        context.startService(intent);
    }

    /**
     * Carries no extras; only the action tells it apart from resumeAllTasks.
     */
    public static void autoResumTasks(Context context){
        Intent intent = new Intent(context, BackDownloadService.class);
        intent.setAction(ACTION_AUTO_RESUME_TASKS);
        context.startService(intent);
    }

    /**
     * Same shape as resumeTask, with the pause action and the task's vuid.
     */
    public static void pasueTask(Context context,String vuid){
        Intent intent = new Intent(context, BackDownloadService.class);
        intent.setAction(ACTION_PAUSE_TASK);
        intent.putExtra("vuid",vuid);
        context.startService(intent);
    }

    public static void pasueALLTasks(Context context){
        Intent intent = new Intent(context, BackDownloadService.class);
        intent.setAction(ACTION_PAUSE_ALL_TASKS);
        context.startService(intent);
    }


    /**
     * The whole list goes into one intent as a string array list under "vuids", so a batch removal
     * is a single command rather than one per id.
     */
    public static void removeTask(Context context,ArrayList<String> vuids){
        Intent intent = new Intent(context, BackDownloadService.class);
        intent.setAction(ACTION_REMOVE_TASK);
        intent.putStringArrayListExtra("vuids",vuids);
        context.startService(intent);
    }

    public static void removeOneTask(Context context,String vuid){
        Intent intent = new Intent(context, BackDownloadService.class);
        intent.setAction(ACTION_REMOVE_ONE_TASK);
        intent.putExtra("vuid",vuid);
        context.startService(intent);
    }

    /**
     * Starts a new download described by five string extras; userKey, definition, uu, vu and title
     * are passed through unchanged for the service to use.
     */
    public static void downloadTask(Context context,String userKey,String definition,String uu,String vu,String title){
        Intent intent = new Intent(context, BackDownloadService.class);
        intent.setAction(ACTION_DOWNLOAD_TASK);
        intent.putExtra("userKey",userKey);
        intent.putExtra("definition",definition);
        intent.putExtra("uu",uu);
        intent.putExtra("vu",vu);
        intent.putExtra("title",title);
        context.startService(intent);
    }

    /**
     * Same shape as resumeTask, with the retry action and a vuid extra.
     */
    public static void retryTask(Context mContext, String vuid) {
        Intent intent = new Intent(mContext, BackDownloadService.class);
        intent.setAction(ACTION_RETRY_TASK);
        intent.putExtra("vuid",vuid);
        mContext.startService(intent);
    }

}
