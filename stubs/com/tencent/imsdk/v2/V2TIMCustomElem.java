// Stand-in for the Tencent IM SDK: the custom element of a message (app-defined bytes, description, extension).
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    private final byte[] data, extension;
    private final String description;

    V2TIMCustomElem(byte[] data, String description, byte[] extension) {
        this.data = data;
        this.description = description;
        this.extension = extension;
    }

    public byte[] getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public byte[] getExtension() {
        return extension;
    }
}
