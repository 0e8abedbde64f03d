// Stand-in for the Tencent IM SDK (old API): a custom element.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private final String desc;

    TIMCustomElem(String desc) {
        super(TIMElemType.Custom);
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
