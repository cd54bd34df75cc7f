// Replacement (stubs/) for GalleryPick: told when the gallery opens, what was picked, and when it closes.
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
