// Stand-in for PictureSelector 2.2's bundled RxPermissions Permission (not served): whether one permission was granted.
package com.luck.picture.lib.permissions;

public class Permission {
    public final boolean granted;

    public Permission(boolean granted) {
        this.granted = granted;
    }
}
