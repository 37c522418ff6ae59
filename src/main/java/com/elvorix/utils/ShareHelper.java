package com.elvorix.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton. Each getInstance call hands it the caller's context, which later share
 * calls start their activities from.
 */
public class ShareHelper {

    private static ShareHelper  instance = null;
    private Context context;

    protected ShareHelper(Context context) {
        this.context = context;
    }


    public static ShareHelper getInstance(Context context)
    {
        if (instance == null) {
            instance = new ShareHelper(context);
        }
        instance.context = context;
        return instance;
    }


    /**
     * SEND and EDIT build one explicit intent per app that handles images, leaving out this app.
     * Any other action goes to a plain chooser. Any exception ends in a toast, for example when no
     * other app takes images.
     */
    public void startImageIntent(String intentAction, Uri uri)
    {
        try {
            Intent intent = new Intent(intentAction);

            if (intentAction.equals(Intent.ACTION_SEND))
            {
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
                for(ResolveInfo ri: resInfo){
                    String packageName = ri.activityInfo.packageName;
                    Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                    targetedShareIntent.setType("image/*");
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The shared text is this app's package name followed by a fixed line.
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, context.getPackageName()+"\n"+"Make More Pic like this");
                    targetedShareIntent.setPackage(packageName);
                    // Leaves this app out so it never offers itself as a target.
                    if (!(packageName.trim().equalsIgnoreCase(context.getPackageName().trim())))
                        targetedShareIntents.add(targetedShareIntent);
                }

                // The first target becomes the chooser's main intent and the rest go in as initial
                // intents. If no other app matched, remove(0) throws and the toast below is shown.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                        "Select any app");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                context. startActivity(chooserIntent);
            }
            else if (intentAction.equals(Intent.ACTION_EDIT))
            {
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                intent.setDataAndType(uri, "image/*");
                List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
                for(ResolveInfo ri: resInfo){
                    String packageName = ri.activityInfo.packageName;
                    Intent targetedShareIntent = new Intent(Intent.ACTION_EDIT);
                    targetedShareIntent.setDataAndType(uri,"image/*");
                    targetedShareIntent.setPackage(packageName);
                    if (!(packageName.trim().equalsIgnoreCase(context.getPackageName().trim())))
                        targetedShareIntents.add(targetedShareIntent);
                }

                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                        "Select any app");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                context. startActivity(chooserIntent);
            }
            else
                {
                intent.setDataAndType(uri, "image/*");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                context.startActivity(Intent.createChooser(intent, "Select any app"));
            }

        } catch (Exception e) {
            Toast.makeText(context, "No app found for this picture", Toast.LENGTH_SHORT).show();
        }
    }


}
