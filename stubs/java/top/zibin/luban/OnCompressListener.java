// Stand-in for Luban's callback interface (top.zibin:Luban): not served on Maven Central.
// No nullability annotations, so Kotlin callers may override with File?/Throwable?.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
