// Stand-in for the Tencent IM SDK (old API): message element types.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Custom
}
