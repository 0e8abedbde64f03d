// Stand-in for Huawei's HMSAgent (generated code, not served): HMS is not on this device, so init fails.
package huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

public class HMSAgent {
    public static boolean init(Application application) {
        return false;
    }

    public static boolean init(Activity activity) {
        return false;
    }
}
