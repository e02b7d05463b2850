// Stand-in for MobTech ShareSDK, which no package registry serves: the SMS platform. Its client is
// whatever app handles "smsto:"; without one the share fails with a message, as the SDK's does.
package cn.sharesdk.system.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        android.content.ComponentName handler = intent.resolveActivity(context.getPackageManager());
        return handler == null ? null : handler.getPackageName();
    }

    @Override
    public boolean isClientValid() {
        return getClientPackage() != null;
    }

    @Override
    protected Throwable clientNotExist() {
        return new Throwable("ShortMessage client not found");
    }
}
