/*
 * Reports whether WRITE_EXTERNAL_STORAGE is granted and asks for it when it is not. Below Android
 * 6.0 it returns true without checking. On later versions a false result means a request was just
 * started; the answer reaches the activity later through its permission-result callback.
 */
package com.elvorix.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class StoragePermission {

    public static boolean checkStoragePermission(Activity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                return true;
            }else
                {
                // The activity's permission-result callback receives 200 as the request code.
                ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},200);
                return false;
            }
        }else
            {
            return true;
        }
    }
}
