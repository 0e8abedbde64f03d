// Stand-in for the Tencent IM SDK (old API): offline push switch (there is no push service here).
package com.tencent.imsdk;

public class TIMOfflinePushSettings {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
